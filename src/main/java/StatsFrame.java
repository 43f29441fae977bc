/*
 * Draws a bar chart of critter strengths: one row per critter in world order, with its index and a
 * bar in Critter.COLOR. The frame starts hidden, and the panel reads the world on each paint, so
 * the rows and bar lengths follow the current critters.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The strengths frame: one bar per critter, as long as the critter's relative strength.
 */
class StatsFrame extends JFrame
{
	protected static final long serialVersionUID = 52L;
	private static final int MARGIN = 6;
	private static final int ROW_HEIGHT = 14;
	private static final int LABEL_WIDTH = 40;
	private static final int BAR_LENGTH = 200; // Length of a bar at full strength
	private World world;
	StatsFrame(UI ui, World world)
	{
		super();
		this.world = world;
		setContentPane(new StatsPanel());
		setTitle("Strengths");
		pack();
		// Shown and hidden by UI and World.
		setVisible(false);
	}
	private class StatsPanel extends JPanel
	{
		protected static final long serialVersionUID = 61L;
		StatsPanel()
		{
			setBackground(WorldPanel.BG_COLOR);
			setOpaque(true);
		}
		public Dimension getPreferredSize()
		{
			return new Dimension(2 * MARGIN + LABEL_WIDTH + BAR_LENGTH,
								 2 * MARGIN + world.getNCritters() * ROW_HEIGHT);
		}
		public void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			g.setFont(WorldPanel.FONT);
			for (int i = 0; i < world.getNCritters(); i++)
			{
				Critter critter = world.getCritter(i);
				int y = MARGIN + i * ROW_HEIGHT;
				double strength = critter.getRelativeStrength();
				g.setColor(Color.white);
				g.drawString(Integer.toString(critter.getIndex()),MARGIN,y + ROW_HEIGHT - 3);
				g.setColor(Critter.COLOR);
				// The bar length is strength times BAR_LENGTH, truncated, so strength 0.5 gives
				// 100 pixels; the bar is inset 2 pixels at the top and bottom of its 14-pixel row.
				g.fillRect(MARGIN + LABEL_WIDTH,y + 2,(int)(strength * BAR_LENGTH),ROW_HEIGHT - 4);
			}
		}
	}
}
