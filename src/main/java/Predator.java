import java.awt.Color;

/*
 * Animal that roams the World and eats the Critters it faces.
 */
public class Predator extends Animal {

  public final static Color    COLOR            = Color.blue;
  protected static final double TURN_PROBABILITY = 0.5; // chance of turning rather than moving when stochastic

  public static boolean stochastic; // roam at random rather than straight ahead
  public static int     predation;  // 0 leaves Critters alone

  Predator(World world, UI lui, int index) {
    super(world, lui, index);
    world.addPredator(this);
  }

  Predator(World world, UI lui, int index, Cell cell, int initialHeading) {
    super(world, lui, index, cell, initialHeading);
    world.addPredator(this);
  }

  protected void initColor() {
    color = COLOR;
  }

  protected void initTexture() {
    texture = Touch.SPINY;
  }

  protected void initOdor() {
    odor = 2;
  }

  protected Color getColor() {
    return Utils.replaceSaturation(COLOR, this.getRelativeStrength());
  }

  public boolean canFeedOn(Thing food) {
    return predation > 0 && food instanceof Critter;
  }

  protected boolean canFeed(Thing food) {
    return false;
  }

  /** Eat the Critter ahead, or else move on: at random when stochastic, otherwise straight
    * ahead, turning after a bump.
    */
  public void step() {
    this.reinforcement = 0;
    Cell from = getCell();
    if (canFeedOn(from.getNeighbor(heading).getContents())) {
      this.reinforce(world.eat(this));
    } else if (stochastic) {
      this.reinforce(world.moveOrTurn(this, Utils.getRandomInt(6), TURN_PROBABILITY));
    } else {
      this.reinforce(world.move(this));
      if (getCell() == from)
        this.reinforce(world.turn(this, 1 + Utils.getRandomInt(5)));
    }
    this.incrementAge();
  }

  public String toString() {
    return "Predator" + index;
  }

} // class Predator
