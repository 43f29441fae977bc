/*
 * Opens a window for one genome, listing each touch code with a square in its trait's colour from
 * PopulationFrame.traitColor and the name of the action that the trait indexes in Brain.ACTIONS.
 * The panel reads the genome again on every paint, so a repaint shows the current bits.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Shows one critter's genome: for each touch code, the trait as a coloured square and the name
 * of the action it selects.
 */
class GenomeFrame extends JFrame
{
	protected static final long serialVersionUID = 54L;
	private static final int MARGIN = 6;
	private static final int ROW_HEIGHT = 14;
	private static final int CODE_WIDTH = 30;
	private static final int NAME_WIDTH = 80;
	private Genome genome;
	GenomeFrame(Genome genome, UI ui)
	{
		super();
		this.genome = genome;
		setContentPane(new GenomePanel());
		setTitle(genome.toString());
		pack();
		ui.addWindow(this);
		setVisible(true);
	}
	private class GenomePanel extends JPanel
	{
		protected static final long serialVersionUID = 63L;
		GenomePanel()
		{
			setBackground(WorldPanel.BG_COLOR);
			setOpaque(true);
		}
		public Dimension getPreferredSize()
		{
			// The width holds the code column, one square, an 8-pixel gap and the name column; the
			// height grows by one row per trait.
			return new Dimension(2 * MARGIN + CODE_WIDTH + PopulationFrame.SQUARE + 8 + NAME_WIDTH,
								 2 * MARGIN + genome.getNTraits() * ROW_HEIGHT);
		}
		public void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			g.setFont(WorldPanel.FONT);
			int square = PopulationFrame.SQUARE;
			for (int code = 0; code < genome.getNTraits(); code++)
			{
				int trait = genome.getTrait(code);
				int y = MARGIN + code * ROW_HEIGHT;
				int x = MARGIN + CODE_WIDTH;
				g.setColor(Color.white);
				g.drawString(Integer.toString(code),MARGIN,y + ROW_HEIGHT - 3);
				g.setColor(PopulationFrame.traitColor(trait));
				// Centres the square in its row: with ROW_HEIGHT 14 and SQUARE 10 the square
				// starts 2 pixels below the row top.
				g.fillRect(x,y + (ROW_HEIGHT - square) / 2,square,square);
				g.setColor(Color.white);
				g.drawString(Brain.ACTIONS[trait],x + square + 8,y + ROW_HEIGHT - 3);
			}
		}
	}
}
