/*
 * A gray obstacle that feels HARD and has odor 0; each constructor registers it with the world
 * through addRock.
 */
import java.awt.Color;

/*
 * An inedible obstacle.
 */
public class Rock extends Thing {

  public final static Color COLOR = Color.gray;

  Rock(World world, UI lui) {
    super(world, lui);
    world.addRock(this);
  }

  Rock(World world, UI lui, Cell cell) {
    super(world, lui, cell);
    world.addRock(this);
  }

  protected void initColor() {
    color = COLOR;
  }

  protected void initTexture() {
    texture = Touch.HARD;
  }

  protected void initOdor() {
    odor = 0;
  }

} // class Rock
