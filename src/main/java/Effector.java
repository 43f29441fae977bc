/*
 * Tool used to do stuff in world, move, turn, eat, say, etc
 * Each action requesting tool returns a "reinforcement" level
 * measuring the quality of the action in terms of whether or not
 * it produces stimuli that will result in pleasure to whatever
 * brain is running the robot who holds this effector.
 */
public class Effector {

  private Critter critter;
  private UI      ui;
  private World   world;

  public Effector(UI ui, World world, Critter critter) {
    this.ui      = ui;
    this.world   = world;
    this.critter = critter;
  }

  private Critter getCritter() {
    return critter;
  }

  private World getWorld() {
    return world;
  }

  public int rest() {
    // Resting earns nothing, but Critter.step still charges the step cost.
    return 0;
  }

  public int move() {
    // Every action returns the world's reinforcement, which Critter.step feeds into strength.
    return getWorld().move(this.getCritter());
  }

  /** Move or turn: if can move in direction dir, then move with 
    * probability <probabilityMove>, otherwise turn to dir
    */
  public int moveOrTurn(int direction, double probabilityMove) {
    return getWorld().moveOrTurn(this.getCritter(), direction, probabilityMove);
  }

  public int turn() {
    // A random amount 0..5; 0 leaves the heading unchanged.
    return turn(Utils.getRandomInt(6));
  }

  public int turn(int amount) {
    return getWorld().turn(getCritter(), amount);
  }

  public int eat() {
    return getWorld().eat(this.getCritter());
  }

  public int say(String message) {
    return getWorld().say(this.getCritter(), message);
  }

  public int say(int index, int value) {
    return getWorld().say(this.getCritter(), index, value);
  }

  public int sayWord(String word) {
    return getWorld().sayWord(this.getCritter(), word);
  }
} // class Effector
