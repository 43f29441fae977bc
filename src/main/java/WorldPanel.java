/*
 * Draws the world and turns mouse clicks into the cell under the pointer. Its fixed size comes
 * from the grid, in which columns are 3 * cellSize wide and odd columns sit half a row lower. The
 * panel registers itself with the world, and paintComponent hands all drawing to world.paint. A
 * click on a cell holding a Critter opens the reinforcer, categorizer or genome frame chosen by
 * the owning WorldFrame.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPanel;

class WorldPanel extends JPanel
	implements MouseListener
{
	protected static final long serialVersionUID = 57L;
	public static final Font FONT = new Font("Monospaced",Font.BOLD,12);
	public static final Color BG_COLOR = Color.black;
	private int width, height;
	private int rows, columns;
	private int cellSize, cellIncr;
	private int charWidth;
	private UI ui; 
	private World world;
	private WorldFrame frame; 
	WorldPanel(World world, WorldFrame frame, UI ui, int cols, int rows, 
			   int cellSize, int cellIncr)
	{
		this.world = world;
		this.frame = frame;
		world.panel = this;
		this.ui = ui;
		this.rows = rows;
		this.columns = cols;
		this.cellSize = cellSize;
		this.cellIncr = cellIncr;
		// For example, 10 columns with cellSize 5 give (3 * 10 + 1) * 5 = 155 pixels of width.
		this.width = (3 * cols + 1) * cellSize;
		this.height = (2 * rows + 1) * cellIncr; 
		setBackground(BG_COLOR);
		setOpaque(true);
		charWidth = (getFontMetrics(FONT)).charWidth('n');
		addMouseListener(this);
		world.addPanel(this); 
	}
	public Dimension getMinimumSize() {
		return new Dimension(width,height);
	}
	public Dimension getPreferredSize() {
		return getMinimumSize();
	}
	public int getWidth() { return this.width; }
	public int getHeight() { return this.height; }
	public int getCharWidth() { return this.charWidth; }
	public Cell getSelectedCell(int x, int y)
	{
		Cell neighbor = null;
		Cell result = null;
		boolean gotONEp = false;
		int col = 0, row = 0;

		// Find the column of selected cell
		if (x < cellIncr)
		{
			// Clicks within the first cellIncr pixels are assigned to the last column.
			col = (columns - 1);
		}
		else col = x / (3 * cellSize); // The column of the selected cell
		// With cellSize 6 each column spans 18 pixels, so x = 40 gives column 2, which is even,
		// and its row is simply y / (2 * cellIncr).
		if (col % 2 == 0) // Even columns have cells with the same row number
		{
			row = y / (2 * cellIncr);
		}
		else // Odd columns have cells 1/2 row displaced
		{
			row = (y - cellIncr) / (2 * cellIncr);
		}

		// Select the cell which matches the mouse click (x,y)
		Cell currCell = world.getCell(col,row);
		// The column and row arithmetic only estimates the cell, so the point is tested against it
		// and then against its six neighbors.
		if (currCell.contains(x,y))
		{
			return currCell;
		}

		// check all 6 neighbor cells of currCell
		for (int i = 0; !gotONEp && i < 6; i++)
		{
			// get i-th neighbor of currCell
			neighbor = currCell.getNeighbor(i);
			// The first neighbor containing the point wins, and gotONEp ends the loop.
			if (neighbor.contains(x,y))
			{
				gotONEp = true;
				result = neighbor;
			}
		}

		if (gotONEp)
		{
			return result;
		}
		// Returned when neither the estimated cell nor any neighbor contains the point.
		return null;
	}
	private Thing getSelectedThing(int x, int y)
	{
		Cell currCell = getSelectedCell(x,y);
		if (currCell != null) return currCell.getContents();
		return null;
	}
	// MOUSE INTERFACE METHODS
	public void mouseClicked(MouseEvent e)
	{
		Thing th = getSelectedThing(e.getX(),e.getY());
		// Only Critters respond, and -1 does nothing.
		if (th != null && th instanceof Critter)
		{
			// A result of -1 matches no case, so the click is ignored.
			switch (frame.mouseShowWhat())
			{
				case WorldFrame.SHOW_REINFORCER : 
					((Critter)th).getBrain().getReinforcer().initFrame(); break;
				case WorldFrame.SHOW_CATEGORIZER : 
					((Critter)th).getBrain().getCategorizer().initFrame(); break;
				case WorldFrame.SHOW_GENOME :
					((Critter)th).getGenome().initFrame(); break;
			}
		}
	}
	public void mousePressed(MouseEvent e) { }
	public void mouseReleased(MouseEvent e) { }
	public void mouseEntered(MouseEvent e) { }
	public void mouseExited(MouseEvent e) { }
	//
	// END MOUSE INTERFACE METHODS
	
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// The superclass call clears the panel to the black background before the world draws
		// itself.
		world.paint(g);
	}

}
