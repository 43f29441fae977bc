import java.awt.Color;
import java.awt.Graphics;

/*
 * Anything that occupies a Cell of the World: Animals, Plants and Rocks.
 */
abstract public class Thing {

  protected World   world;
  protected UI      ui;
  protected boolean dead    = false;
  protected int     age     = 0;
  protected Color   color;
  protected int     texture;
  protected int     odor;
  private   Cell    cell    = null;
  private   boolean gone    = false;

  Thing(World world, UI ui) { // construct a Thing that is not yet placed
    this.world = world;
    this.ui    = ui;
    initColor();
    initTexture();
    initOdor();
  }

  Thing(World world, UI ui, Cell cell) { // construct a Thing in a specific Cell
    this(world, ui);
    setCell(cell);
  }

  abstract protected void initColor();

  abstract protected void initTexture();

  abstract protected void initOdor();

  public Cell getCell() {
    return cell;
  }

  public void setCell(Cell cell) {
    this.cell = cell;
    cell.setContents(this);
  }

  public boolean isGone() {
    return gone;
  }

  /** Remove from the World for good.
    */
  public void destroy() {
    gone = true;
    if (cell != null)
      cell.clearContents();
  }

  public boolean isEdible() {
    return false;
  }

  public int getTexture() {
    return texture;
  }

  public int getOdor() {
    return odor;
  }

  public void paint(Graphics g) {
    if (!isGone())
      getCell().circleFill(g, color);
  }

} // class Thing
