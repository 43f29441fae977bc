/*
 * Draws the whole population as a table, one row per critter in world order, with its index, one
 * coloured square per trait of its genome, and its generation. The panel asks the world for its
 * critters at each layout and paint, so the rows follow the current population. GenomeFrame calls
 * traitColor too, so a trait value has the same colour in both windows.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * The genomes frame: one row per critter, showing its index, each trait as a coloured square,
 * and its generation.
 */
class PopulationFrame extends JFrame
{
	protected static final long serialVersionUID = 53L;
	public static final int SQUARE = 10;
	private static final int MARGIN = 6;
	private static final int ROW_HEIGHT = 14;
	private static final int LABEL_WIDTH = 40;
	private static final int GEN_WIDTH = 80;
	private World world;
	PopulationFrame(UI ui, World world)
	{
		super();
		this.world = world;
		setContentPane(new PopulationPanel());
		setTitle("Genomes");
		pack();
		// Shown and hidden by UI and World.
		setVisible(false);
	}
	/**
	 * One distinct colour for each trait value 0..Genome.maxTrait, spread around the hue circle.
	 */
	public static Color traitColor(int trait)
	{
		// The hue is trait / (maxTrait + 1), so with maxTrait 7, trait 2 gets hue 0.25 and no two
		// values share a hue.
		return Color.getHSBColor((float)trait / (Genome.maxTrait + 1),0.9f,1.0f);
	}
	private class PopulationPanel extends JPanel
	{
		protected static final long serialVersionUID = 62L;
		PopulationPanel()
		{
			setBackground(WorldPanel.BG_COLOR);
			setOpaque(true);
		}
		private int getNTraits()
		{
			// With no critters there are no trait columns; otherwise every genome is sized as if
			// it had as many traits as the first critter's.
			if (world.getNCritters() == 0) return 0;
			return world.getCritter(0).getGenome().getNTraits();
		}
		public Dimension getPreferredSize()
		{
			return new Dimension(2 * MARGIN + LABEL_WIDTH + getNTraits() * (SQUARE + 2) + GEN_WIDTH,
								 2 * MARGIN + world.getNCritters() * ROW_HEIGHT);
		}
		public void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			g.setFont(WorldPanel.FONT);
			for (int i = 0; i < world.getNCritters(); i++)
			{
				Critter critter = world.getCritter(i);
				Genome genome = critter.getGenome();
				int y = MARGIN + i * ROW_HEIGHT;
				int x = MARGIN + LABEL_WIDTH;
				g.setColor(Color.white);
				g.drawString(Integer.toString(critter.getIndex()),MARGIN,y + ROW_HEIGHT - 3);
				for (int t = 0; t < genome.getNTraits(); t++)
				{
					g.setColor(traitColor(genome.getTrait(t)));
					g.fillRect(x,y + (ROW_HEIGHT - SQUARE) / 2,SQUARE,SQUARE);
					x += SQUARE + 2;
				}
				g.setColor(Color.white);
				g.drawString("gen " + critter.getGeneration(),x + 6,y + ROW_HEIGHT - 3);
			}
		}
	}
}
