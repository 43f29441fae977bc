import java.awt.Color;
import java.util.ArrayList;

/**
 *	Vision is part of a Brain.  It may be shown by a RetinaPanel which displays
 *	colored cells which correspond to the positions of patches of different
 *	colors in the visual world.  It also contains the retina which is the array
 *	of integers which represents these colored cells in program memory.  The color of each element
 *	of the retina is an integer: 0 for an empty element, otherwise the 1-based position of
 *	the color in the list of visible colors.  Array COLOR_INTS maps the color constants
 *	BLACK, GREEN, RED, GRAY, BLUE, MAGENTA and YELLOW to these integers.  The size of the
 *	retina is determined by the range of vision.  The retina is filled with one arc of cells
 *	for each distance from 1 up to range around the Critter.
 */

public class Vision
{
	/**
	 * Retina value for a cell with no visible color, and also for any color missing from the
	 * visible list.
	 */
	final static public int EMPTY = 0; // Retina value for an element with no visible color

	final static public int N_VISIBLE_COLORS = 3; // Maximum number of possible visible colors, not including BLACK

	final static public int BLACK = 0;   // Indices into COLOR_INTS identifying the 7 possible colors of world cells
	final static public int GREEN = 1;
	final static public int RED = 2;
	final static public int GRAY = 3;
	final static public int BLUE = 4;
	final static public int MAGENTA = 5;
	final static public int YELLOW = 6;

	public static ArrayList VISIBLE_COLORS;
	
	private static double SHOW_WEIGHT_COLOR_THRESH = 0.8;
	private static double WEIGHT_SCALING_EXP = 0.1;


	public RetinaPanel retinaPanel = null; // Display for Vision values

	static public int[] COLOR_INTS; // Integers corresponding to the 7 different possible cell colors;
	// a color which is not in the visible color list keeps the entry 0

	static public int range; // Number of arcs of cells seen by the retina
	
	static public int nVisibleColors; // The number of colors in the visible color list

	static public int RETINA_SIZE; // The number of elements in the retina

	public int index = 0;
	private int retinaSize; // Number of elements in the retina
	private int nInputsPerPixel;
	private int[] retina; // Array of colors seen.  This is the simplified visual
	// input to the critter
	private double error = 0.0;
	private double maxWeight;
	private Color[][] weightColors;
	private boolean showWeightColors = true;
	private UI ui;

	Vision(UI ui)
	{
		this.ui = ui;
		initRetina();
	}
	public int getRetinaSize()
	{ return retinaSize; }
	public int getRetinaColor(int index) { return retina[index]; }
	public String getStateName(int index)
	{ return "State "+index; }

	/**
	 * Allocates a new retina whose size is the product of (2 * d + 1) for every distance d
	 * from 1 to range, so that each arc can be divided evenly into segments.
	 */

	public void initRetina()
	{
		int  size = 1;
		// With range 0 the loop does not run and the retina has 1 element.
		for (int d = 1; d <= range; d++)
		{
			// The product is divisible by 2r+1 for every arc r, so each arc gets equal whole
			// segments. Range 2 gives 3*5 = 15 elements; range 3 gives 105.
			size *= 2 * d + 1;
		}
		retinaSize = size; // Number of elements in the retina
		retina= new int[retinaSize];
		emptyRetina(); // Initialize the contents of the retina
	}

	/**
	 *             empties the retina by setting all values to zero.
	 */

	private void emptyRetina()
	{
		for (int i = 0; i < retinaSize; i++)
		{
			retina[i] = EMPTY;
		}
	}

	/**
	 * Sets the panel that displays this retina.
	 */

	public void setPanel(RetinaPanel retinaPanel)
	{
		this.retinaPanel = retinaPanel;
	}

	private void paintRetina()
	{
		// Repaint the retina display, if there is one
		if (retinaPanel != null) retinaPanel.paintCritter(index);
	}

	/**
	 * Starting from the position of the Critter, extract arcs of cells starting with the outermost
	 * arc at distance range and ending with the arc immediately around the Critter; nearer arcs
	 * overwrite farther ones.
	 */

	private void getRetinaInput(Cell cell, int direction)
	{
		// setRetinaCells skips invisible colors, so without this, values from the previous call
		// would stay.
		emptyRetina(); // Empty retina before scanning horizon
		// Going from far to near lets nearer arcs overwrite farther ones in the same segments.
		for (int r = Vision.range; r > 0; r--)
		{
			getRetInputArc(cell, direction, r); // Get one arc of cells of sight
		}
	}
	private int[] binaryRetina()
	{
		// One-hot encoding with nVisibleColors+1 slots per element; slot 0 marks EMPTY. With 15
		// elements and 2 colors the result has 45 entries, and value 2 at j=3 sets ret[11].
		int[] ret = new int[getRetinaSize()*(nVisibleColors+1)];
		for (int j = 0; j < getRetinaSize(); j++)
		{
			int val = getRetinaColor(j);
			for (int i = 0; i < nVisibleColors+1; i++)
			{
				if (val == i) ret[j*(nVisibleColors+1)+i] = 1; else ret[j*(nVisibleColors+1)+i] = 0;
			}
		}
		return ret;
	}


	/**
	 * Fills the retina with the arc of cells at distance r.
	 * The first half of the arc is reached by going r - k cells in the side direction
	 * and then k cells in the given direction; the second half by going k cells in the
	 * other side direction and then r - k cells in the given direction.
	 */

	private void getRetInputArc(Cell cell, int direction, int r)
	{
		int j = 0;
		// An arc at distance r has 2r+1 cells. The first loop fills r+1 segments and the second
		// fills r, so together they cover the whole retina.
		int segSize = retinaSize / (2 * r + 1); // Dividing up the array proportionately
		Cell currCell = cell;
		int d = Cell.addDirections(direction, 5);
		// At k=0 the cell is r steps to the side; at k=r it is r steps straight ahead.
		for (int k = 0, jRange = r, jDirect = 0; k <= r; jRange--, jDirect++, k++, j += segSize)
		{
			currCell = cell;
			if (jRange > 0)
			{
				currCell = cell.getNthCell(jRange, d);
			}
			if (currCell != null && jDirect > 0)
			{ // Cells outside the world are null
				currCell = currCell.getNthCell(jDirect, direction);
			}
			// A cell outside the world leaves its segment as it was.
			if (currCell != null)
			{
				setRetinaCells(currCell.getColor(), j, segSize);
			}
			
		}
		d = Cell.addDirections(direction, 1);
		// Continues from the cell beside straight ahead, ending at r steps in the other side
		// direction.
		for (int k = 0, jDirect = 1, jRange = r - 1; k < r; k++, jDirect++, jRange--, j += segSize)
		{
			currCell = cell.getNthCell(jDirect, d);
			if (currCell != null && jRange > 0)
			{ // Cells outside the world are null
				currCell = currCell.getNthCell(jRange, direction);
			}
			if (currCell != null)
			{
				setRetinaCells(currCell.getColor(), j, segSize);
			}
		}
	}

	private void setRetinaCells(int intColor, int j, int segSize)
	{
		// Leaves the segment unchanged, which keeps every retina value in 0..nVisibleColors as
		// binaryRetina requires.
		if ((intColor == EMPTY) || (intColor > nVisibleColors)) return;
		// Now copy the color into each of the segSize entries
		for (int s = j; s < j + segSize; s++)
		{
			retina[s] = intColor;
		}
	}
	/**
	 * Returns a new array of length retinaSize*(nVisibleColors+1) on each call.
	 */
	public int[] sense(Cell cell, int direction)
	{
		getRetinaInput(cell,direction); // Get the next vision array with current critter direction
		return binaryRetina();

	}

	/**
	 * Must run before colorToInt or intToColor. nVisibleColors is static, so it changes the width
	 * of every later sense() result.
	 */
	public static void setVisibleColors(ArrayList colorList)
	{
		VISIBLE_COLORS = colorList;
		COLOR_INTS = new int[7];
		COLOR_INTS[BLACK] = EMPTY;
		// Counts every list entry, including colors that are not among the six mapped below.
		nVisibleColors = colorList.size();
		for (int i = 0; i < colorList.size(); i++)
		{
			Color c = (Color)colorList.get(i);
			// If a color appears twice, the later position wins. Indices follow the GREEN..YELLOW
			// constants.
			if (c.equals(Color.RED)) COLOR_INTS[RED] = i+1;
			else if (c.equals(Color.GREEN)) COLOR_INTS[GREEN] = i+1;
			else if (c.equals(Color.YELLOW)) COLOR_INTS[YELLOW] = i+1;
			else if (c.equals(Color.GRAY)) COLOR_INTS[GRAY] = i+1;
			else if (c.equals(Color.MAGENTA)) COLOR_INTS[MAGENTA] = i+1;
			else if (c.equals(Color.BLUE)) COLOR_INTS[BLUE] = i+1;
		}
	}
	/**
	 * Colors that are not visible or not known map to 0 (EMPTY). A null color throws
	 * NullPointerException.
	 */
	public static int colorToInt(Color color)
	{
		if (color.equals(Color.RED)) return COLOR_INTS[RED];
		if (color.equals(Color.BLACK)) return COLOR_INTS[BLACK];
		if (color.equals(Color.GREEN)) return COLOR_INTS[GREEN];
		if (color.equals(Color.YELLOW)) return COLOR_INTS[YELLOW];
		if (color.equals(Color.GRAY)) return COLOR_INTS[GRAY];
		if (color.equals(Color.MAGENTA)) return COLOR_INTS[MAGENTA];
		if (color.equals(Color.BLUE)) return COLOR_INTS[BLUE];
		return COLOR_INTS[BLACK];
	}
	public static Color intToColor(int i)
	{
		if (i == 0) return Color.BLACK;
		// Valid for 1..nVisibleColors. A larger i makes ArrayList.get throw.
		return (Color)VISIBLE_COLORS.get(i-1);
	}

}
