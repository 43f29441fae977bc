import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

public class Cell { 
  
  public  static final Color   BROWN         = new Color(100, 60, 20); 
  /**
   * Directions run clockwise from N as 0..5 and index neighbors[].
   */
  public  static final int     N             = 0;
  public  static final int     NE            = N + 1;
  public  static final int     SE            = N + 2;
  public  static final int     S             = N + 3;
  public  static final int     SW            = N + 4;
  public  static final int     NW            = N + 5;
  public  static final Color   HEADING_COLOR = Color.black;
  private              int     x;
  private              int     y;           // upper left hand corner
  private              int     column;
  private              int     row;
  private              int     radius;      // radius of hexagon
  private              int     height;      // height of the cell
  private              int     centerX;
  private              int     centerY;     // center of cell
  private              int     circleRad;
  private              int     circleDiam;
  private              int[]   hexX;
  private              int[]   hexY; 
  private              int     yText; // y coord for text
  
  public       WorldPanel panel;        // place where Cell is painted
  private      UI         ui;
  private      Polygon    hex = null;
  private      Thing      contents = null;
  private      Cell[]     neighbors;
  private      boolean    fertile = false;
  
  Cell(UI ui, int col, int row, int x, int y, int radius) { 
    this.x          = x;
    this.y          = y;
    this.column     = col;
    this.row        = row;
    this.radius     = radius;
    this.ui         = ui;
    this.neighbors  = new Cell[6];
    setCoords();
    setTextCoords();
  }

  public Thing getContents() {
    return contents;
  }

  public Cell getNeighbor(int orientation) {
    return neighbors[orientation];
  }
  
  public int getCenterX(){
    return centerX;
  }
  
  public int getCenterY(){
    return centerY;
  }
  
  /*
   * Returns -  0 if the cell is officially empty
   *            R,G,B integer representation of contents of the cell, otherwise.
   */
  public int getColor() {
    // 0 means empty; otherwise the checks run in this order and the first match decides.
    if (this.contents == null) {                 
      return 0;
    } else if (this.contents instanceof Rock) {
      return Vision.colorToInt(Rock.COLOR);
    } else if (this.contents instanceof Plant) {
      return Vision.colorToInt(Plant.COLOR);
    } else if (this.contents instanceof Critter) {
      return Vision.colorToInt(Critter.COLOR);
    } else if (this.contents instanceof Predator) {
      return Vision.colorToInt(Predator.COLOR);
    } else {
      return Vision.colorToInt(Color.BLACK);
    }
  }

  public String getName() {
    return "Cell " + x + "/" + y;
  }
  
  public Graphics getGraphics() {
    return panel.getGraphics();
  }

  public boolean contains(int a, int b) {
    return hex.contains(a, b);
  }

  public int getColumn() {
    return column;
  }

  public int getRow() {
    return row;
  }

  public boolean isEmpty() {
    return contents == null;
  }

  public boolean isFertile() {
    return fertile;
  }

  public void setContents(Thing contents) {
    this.contents = contents;
  }

  public void setNeighbor(int orientation, Cell cell) {
    neighbors[orientation] =  cell;
  }

  private void setTextCoords() {
    // The text baseline sits below the centre.
    yText = centerY + radius/2 + 1;  /// semi-arbitrary
  }
  
  public void fertilize() {
    fertile = true;
  }
  
  /** Return pointer to Cell found by going 'n' steps in 'direction'.
    * If there is no such Cell, return null.
    */
  public Cell getNthCell(int n, int direction) {
    Cell result = this;
    // n of 0 returns this cell. A negative n is reported and also returns this cell. Walking off
    // the grid returns null.
    if (n < 0) {
      ui.write("There's no such thing as a negative distance");
    } else {
      for(int i = 0; i < n && result != null; i++, result = result.getNeighbor(direction)); 
    }
    return result;
  }
  
  public Cell getRandomEmptyNeighbor() {
    Cell result  = null;
    // The scan starts after a random direction so the same neighbour isn't always chosen; the
    // result is null if none of the six neighbours is empty.
    int  heading = (int) (6.0 * Math.random());
    for (int i = (heading + 1) % 6, n = 0; 
         result == null && n < 6; 
         i = ++i % 6, n++) {
      result = this.getNeighbor(i);
      if (result != null && result.getContents() != null) {
        result = null;
      } 
    }
    return result;
  }
  
  public void clearContents() {
    contents = null;
  }

  public void describe() {
    ui.write("  Cell: column " + column + ", row " + row);
  }

  /** Filled circle in cell. 
    */
  public void circleFill(Color color) {
    circleFill(this.getGraphics(), color);
  }
  public void circleFill(Graphics g, Color color)  {
    g.setColor(color);
    g.fillOval(centerX - circleRad, centerY - circleRad, circleDiam, circleDiam);
  }

  /** Filled arc in cell, normally used to draw the mouth.
    * Without a color, the background color is used.
    */
  public void arcFill(int my_heading) 
  { 
    this.arcFill(WorldPanel.BG_COLOR, my_heading);
  }
  public void arcFill(Color color, int my_heading) 
  { 
    arcFill(getGraphics(), color, my_heading);
  }
  public void arcFill(Graphics g, int my_heading)
  {
    arcFill(g, WorldPanel.BG_COLOR, my_heading);
  }
  public void arcFill(Graphics g, Color color, int my_heading) 
  {
    // Java arcs start at east and run counter-clockwise, while headings run clockwise from north.
    // N (0) gives 60, an arc of 60..120 centred on up; S (3) gives 240..300.
    int  start = 60 * ((7 - my_heading) % 6); // diff heading measures map to start angles

    g.setColor(color);
    g.fillArc(centerX - circleRad, centerY - circleRad, circleDiam, circleDiam, start, 60);  
  }
  /** Fill interior of cell with given color.  Outline same as interior.
    */
  public void fill(Color color) {
    fill(panel.getGraphics(), color);
  }
  public void fill(Graphics g, Color color) {
    g.setColor(color);
    g.fillPolygon(hex);
  }
  public void fill(Graphics g) {
    g.fillPolygon(hex);
  }

  public void outline(Color color) {
    outline(panel.getGraphics(), color);
  }

  public void outline(Graphics g) {
    g.drawPolygon(hex);
  }

  public void outline(Graphics g, Color color) { 
    g.setColor(color);
    this.outline(g);
  }

  /** Write string centered in cell with given color.
    */
  public void write(Graphics g, String content, Color color) {
    g.setColor(color);
    g.setFont(panel.FONT);
    // Centring uses the panel's per-character width estimate.
    g.drawString(content, centerX - (content.length() * panel.getCharWidth() / 2 + 1), this.yText);
  }

  public void write(String content, Color color) { 
    write(getGraphics(), content, color);
  }

  /** Repaint this single cell.
    */
  public void repaint() {
    // Covers the hexagon's 4*radius by height box plus a one-pixel border.
    panel.repaint(x - 1, y - 1, 4 * radius + 3, height + 3);
  }
  
  /** Compute the pixel coordinates used for painting the cell
    */ 
  private void setCoords() { // allow a single pixel border around cell drawing
    // The top edge is 2*radius long. For radius 10: width 40, height 34, yOffset 17, centre (x+20,
    // y+17), circleRad 16, circleDiam 31.
    int        yOffset = (int)(World.SQRT_THREE * radius);
    height             = (int)(World.SQRT_THREE * 2 * radius);
    centerX            = x + 2 * radius;
    centerY            = y + yOffset;
    circleRad          = 5 * radius / 3;      // graphics drawing parameter (used in drawOval())

    // Small cells shrink the circle by a pixel; radius 5 gives circleRad 7 and diam 14.
    if (radius < 6) {
      circleRad--;
      circleDiam       = 2 * circleRad;
    } else {
      circleDiam       = 2 * circleRad - 1;   // different diameter for larger Cells
    }

    hexX           = new int[6];
    hexY           = new int[6];
    hexX[0]        = x + radius;
    hexX[1]        = x + 3 * radius;
    hexX[2]        = x + 4 * radius;
    hexX[3]        = x + 3 * radius;
    hexX[4]        = x + radius;
    hexX[5]        = x;
    hexY[0]        = y;
    hexY[1]        = y;
    hexY[2]        = y + yOffset;
    hexY[3]        = y + height;
    hexY[4]        = y + height;
    hexY[5]        = y + yOffset;
    hex            = new Polygon(hexX, hexY, 6); 
  }

  public String toString() {
    return "cell x: " + x + ", y: " + y;
  }

  /** Calculate distance between two points on a toroidal map of width 'maxX' and height 'maxY' 
    */
  public static double getDistance(int x1, int x2, int y1, int y2, int maxX, int maxY)
  {
    // Takes the shorter way around the torus; maxX 10, x1 1 and x2 9 give dx 2. Coordinates must
    // lie in 0..max-1, and a zero size throws.
    int dx = Math.min((x2 - x1 + maxX) % maxX, (x1 - x2 + maxX) % maxX);
    int dy = Math.min((y2 - y1 + maxY) % maxY, (y1 - y2 + maxY) % maxY);
    return Math.sqrt(dx * dx + dy * dy);
  }
  
  /** Calculate the angle between Cell1 and a compass line in direction <heading>
    * (in units of 1/6 turn, i.e. moving NE is 1 unit, etc).
    */
  public static double getRelativeAngle(int x1, int x2, int y1, int y2, int heading, int maxX, int maxY) {
    double a1 = getAngle(x1, x2, y1, y2, maxX, maxY);
    // For a1 1.5 and heading 3 this gives 4.5; the result stays in [0,6) for headings 0..5.
    double a2 = (a1 - heading + 6.) % 6.;
    return a2;
  }
  /** Calculate the compass angle from point 1 to point 2 on a toroidal map
    * (in units of 1/6 turn, i.e. moving NE is 1 unit, etc).
    */
  public static double getAngle(int x1, int x2, int y1, int y2, int maxX, int maxY) {
    // The result lies in [0,6) with 0 at north, increasing clockwise. A point due east gives 1.5,
    // and identical points also give 1.5.
    int dx = Math.min((x2 - x1 + maxX) % maxX, (x1 - x2 + maxX) % maxX);
    int dy = Math.min((y2 - y1 + maxY) % maxY, (y1 - y2 + maxY) % maxY);
    // A tie at exactly half the width counts as east.
    boolean dxPos = ((x2 - x1 + maxX) % maxX) <= ((x1 - x2 + maxX) % maxX); // x2 on east side of x1
    boolean dyPos = ((y2 - y1 + maxY) % maxY) <  ((y1 - y2 + maxY) % maxY); // y2 on south side of y1
    
    // dy == 0 would divide by zero, so a due east or west point is given a quarter turn directly.
    double angle = (dy == 0) ? Math.PI/2. : Math.atan(((double)dx)/dy);
    if (dxPos && dyPos) {
      angle = Math.PI - angle;
    } else if (!dxPos && dyPos) {
      angle = Math.PI + angle;
    } else if (!dxPos && !dyPos) { 
      angle = 2*Math.PI - angle;
    }
    return ((3 * angle) / (Math.PI)); // convert to 1/6 turns, and return it
  }
  
  
  /** Add two quantities measured with the compass modulo smallest representable angle 
    */
  public static int addDirections(int dir1, int dir2) {
    // Expects non-negative directions; Java's % keeps the sign of a negative sum.
    return (dir1 + dir2) % 6;
  }

  /** Convert a compass direction to an angle in radians
    */
  public static double heading2Angle(int heading) {
    // Each unit is 60 degrees, so heading 3 gives pi.
    return Math.PI * heading / 3.;
  }

} // class Cell
