import java.awt.Color;

/**
 * This makes possible perceiving the world as a set of cells.
 * 
 * It expects to be able to access the texture of the world.
 */
public class Touch {
    
    public static final int MAX_TEXTURES = 5;
    
    /**
     * These names, VALUE_COLORS and the constants below must stay in the same index order, since a
     * texture value is used directly as an index.
     */
    public static final String[] TEXTURES = {"EMPTY", "HARD", "SOFT", "FUZZY", "SPINY"};

    public static final int EMPTY = 0;
    public static final int HARD = 1;
    public static final int SOFT = 2;
    public static final int FUZZY = 3;
    public static final int SPINY = 4;
    
    // The colors that the values of the various textures are drawn.
    public static final Color[] VALUE_COLORS = {Color.BLACK, Color.GRAY, Color.GREEN, Color.RED,
            Color.BLUE};
    
    /** The number of textures in Touch. */
    public static int nTextures;
    
    /**
     * The number of touch cells.
     */
    public static int nTouchableCells;

    protected UI ui;
    protected World world;

    Touch(UI gui, World w) {
        ui = gui;
        world = w;
    }

    /**
     * Gets sense information that includes multiple cells. For each touchable neighbor,
     * one entry per texture is set to 1 if that neighbor has the texture, and 0 otherwise.
     * 
     * @param cell The cell to sense the neighbors of.
     * @param heading The base heading to sense around.
     */
    public int[] sense( Cell cell, int heading ) {

        // The result is one-hot per cell: nTextures entries for each cell, in scan order, and
        // exactly one of them is 1, at the index of the cell's texture.
        int[] s = new int[nTouchableCells * nTextures];

        int h = heading;
        int j = 0;
        for (int i = 0; i < nTouchableCells; i++) {
            int tex = world.getTexture(cell.getNeighbor(h));
            for (int k = 0; k < nTextures; k++) {
                if (tex == k) {
                    s[j] = 1;
                } else {
                    s[j] = 0;
                }
                j++;
            }
            // Prevent backwards senses.
            if (i == nTouchableCells / 2) {
                // The step after the middle cell is 6 - nTouchableCells + 1 rather than 1, so the
                // cells behind the heading are skipped. With 3 cells and heading 0 the cells read
                // are 0 and 1, and then the step is 4.
                h = Cell.addDirections(h, 6 - nTouchableCells + 1);
            } else {
                h = Cell.addDirections(h, 1);
            }
        }
        return s;
    }

    /*
     * Returns a single code for the first non-empty neighbor found while scanning the
     * touchable cells, combining its position and texture (0 if all are empty).
     */
    public int sense1( Cell cell, int heading, int extraTouch ) {
        // The scan starts nTouchableCells / 2 steps before the heading so that the heading sits in
        // the middle. A negative start is wrapped back into 0..5 below.
        int h = heading - nTouchableCells / 2;
        int dist = 0;
        int tex;
        int offset = 1;
        int out = 0;
        boolean allGone = false;

        if (h < 0) h += 6;

        // get the information from each neighbor I'm aware of.
        while (!allGone && dist < nTouchableCells) {
            tex = world.getTexture(cell.getNeighbor(h));
            if (tex != EMPTY) {
                // Each earlier cell takes up nTextures - 1 codes, because EMPTY is never encoded.
                // With 5 textures the first cell gives 1..4 and the second gives 5..8, so 0 can
                // only mean that every cell is empty.
                out = offset + tex - 1;
                allGone = true;
            }
            dist++;
            h = Cell.addDirections(h, 1);
            offset += nTextures - 1;
        }

        return out;
    }

    /**
     * Gets the true color a value is drawn with.
     */
    public static Color getValueColor( int t ) {
        // A t outside 0..4 throws ArrayIndexOutOfBoundsException.
        return VALUE_COLORS[t];
    }

    /**
     * Used when the heading determines the direction to sense.
     */
    public static int getHeading( int heading ) {
        // Past the middle cell, skip over the directions that are not sensed.
        if (nTouchableCells != 6 && heading > (nTouchableCells / 2))
            return heading + (6 - nTouchableCells);
        else
            return heading;
    }
    
    
}
