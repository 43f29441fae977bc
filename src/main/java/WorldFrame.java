/*
 * Builds the window that shows the world: a non-resizable frame, hidden when built, whose content
 * is a WorldPanel. It is placed at the top of the screen, just right of the UI window. When at
 * least two of the Critter flags learn, evolve and categorize are set, a "Mouse effect" menu
 * offers one grouped radio button per set flag. WorldPanel calls mouseShowWhat on a click to learn
 * which view of a critter to open.
 */
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRadioButtonMenuItem;

class WorldFrame extends JFrame implements ActionListener
{
	protected static final long serialVersionUID = 55L;
	public static final int SHOW_CATEGORIZER = 0;
	public static final int SHOW_GENOME = 1;
	public static final int SHOW_REINFORCER = 2;
	private UI ui;
	private World world;
	private WorldPanel panel;
	private JMenuBar menuBar = new JMenuBar();
	private JMenu mouseMenu = new JMenu("Mouse effect");
	private ButtonGroup mouseGroup = new ButtonGroup();
	private JRadioButtonMenuItem genomeButton;
	private JRadioButtonMenuItem reinforcerButton;
	private JRadioButtonMenuItem categorizerButton;
	WorldFrame(World world, UI ui, String name, int cols, int rows,
			   int cellSize, int cellIncr)
	{
		super();
		Rectangle r = ui.getBounds();
		this.world = world;
		this.ui = ui;
		if (makeMouseMenuQ())
		{
			this.setJMenuBar(menuBar);
			menuBar.add(mouseMenu);
			// Exactly one created button starts selected: Reinforcer if learn is set, otherwise
			// Genome if evolve is set, otherwise Categorizer.
			if (Critter.learn) reinforcerButton = makeRadioButton("Reinforcer",mouseGroup,mouseMenu,true,this);
			if (Critter.evolve) genomeButton = makeRadioButton("Genome",mouseGroup,mouseMenu,!Critter.learn,this);
			if (Critter.categorize)
				categorizerButton = makeRadioButton("Categorizer",mouseGroup,mouseMenu,(!Critter.learn && !Critter.evolve),this);
		}
		panel = new WorldPanel(world,this,ui,cols,rows,cellSize,cellIncr);
		setContentPane(panel);
		// The frame's left edge is the UI window's right edge, x plus width.
		setLocation((int)(r.getX()+r.getWidth()),0);
		setResizable(false);
		setTitle(name);
		pack();
		setVisible(false);
	}
	protected boolean makeMouseMenuQ()
	{
		// True only when two or more flags are set; with a single flag there is no choice to
		// offer, so no menu is built.
		return (Critter.learn && Critter.evolve) || (Critter.learn && Critter.categorize) || (Critter.evolve && Critter.categorize);
	}
	public JRadioButtonMenuItem makeRadioButton(String s,ButtonGroup g, JMenu m, boolean q, ActionListener act)
	{
		JRadioButtonMenuItem but = new JRadioButtonMenuItem(s,q);
		but.addActionListener(act);
		m.add(but);
		g.add(but);
		return but;
	}
	public void actionPerformed(ActionEvent e) { this.repaint(); }
	public int mouseShowWhat()
	{
		// Buttons that were never created stay null, hence the checks. Selected buttons are tested
		// first. Without a menu the fallback order is learn, categorize, evolve, and -1 means no
		// flag is set.
		if ((genomeButton != null) && genomeButton.isSelected()) return SHOW_GENOME;
		if ((categorizerButton != null) && categorizerButton.isSelected())
			return SHOW_CATEGORIZER;
		if ((reinforcerButton != null) && reinforcerButton.isSelected()) return SHOW_REINFORCER;
		if (Critter.learn) return SHOW_REINFORCER;
		if (Critter.categorize) return SHOW_CATEGORIZER;
		if (Critter.evolve) return SHOW_GENOME;
		return -1;
	}
}
