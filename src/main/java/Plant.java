import java.awt.Color;

/*
 * Food for Critters; it withers once it reaches its longevity.
 */
public class Plant extends Thing {

  public final static Color COLOR = Color.green;

  public static int longevity; // number of time steps a Plant lives

  Plant(World world, UI lui) {
    super(world, lui);
    world.addPlant(this);
  }

  Plant(World world, UI lui, Cell cell) {
    super(world, lui, cell);
    world.addPlant(this);
  }

  protected void initColor() {
    color = COLOR;
  }

  protected void initTexture() {
    texture = Touch.SOFT;
  }

  protected void initOdor() {
    odor = 1;
  }

  public boolean isEdible() {
    return true;
  }

  /** Age one time step; false once the Plant has lived out its longevity.
    */
  public boolean step() {
    age++;
    return age < longevity;
  }

} // class Plant
