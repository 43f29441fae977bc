import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Paints one row per critter, each retina element as a small square in the colour it sees.
 * The visions are read from the world at paint time, so the rows follow the current critters.
 */
class RetinaPanel extends JPanel
{
	protected static final long serialVersionUID = 60L;
	private static final int MARGIN = 6;
	private static final int ROW_GAP = 2;
	private World world;
	private int nRows;
	private int retinaSize;
	private int size; // Side of a square
	RetinaPanel(Vision[] visions, World world)
	{
		this.world = world;
		nRows = visions.length;
		retinaSize = (visions.length > 0) ? visions[0].getRetinaSize() : 0;
		size = Math.max(2,Math.min(8,700 / Math.max(1,retinaSize)));
		// Not black, so that empty (black) elements stay visible.
		setBackground(Color.darkGray);
		setOpaque(true);
	}
	public Dimension getPreferredSize()
	{
		return new Dimension(2 * MARGIN + retinaSize * size,
							 2 * MARGIN + nRows * (size + ROW_GAP));
	}
	private int rowY(int index) { return MARGIN + index * (size + ROW_GAP); }
	/**
	 * Repaints the row of one critter only.
	 */
	public void paintCritter(int index)
	{
		repaint(0,rowY(index),getWidth(),size);
	}
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Vision[] visions = world.getVisions();
		int side = (size > 2) ? size - 1 : size;
		for (int row = 0; row < visions.length; row++)
		{
			Vision v = visions[row];
			for (int i = 0; i < v.getRetinaSize(); i++)
			{
				g.setColor(Vision.intToColor(v.getRetinaColor(i)));
				g.fillRect(MARGIN + i * size,rowY(row),side,side);
			}
		}
	}
}
