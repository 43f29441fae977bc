import java.awt.Color;
import java.awt.Graphics;

/*
 * Long-lived, hopefully fairly smart, Animal.
 */
public class Critter extends Animal {

  public final static Color COLOR            = Color.red;
  protected static final Color MATABLE_COLOR = Color.magenta;
  protected static final int WEAKNESS_THRESH = 30; // strength below this value categorized as weak

  public static boolean learn;
  public static boolean evolve;
  public static boolean categorize;

  public static boolean hasSonar;
  public static int     matingRefractory;     // minimum number of time quanta between matings

  private Sensor        sensor;
  private Effector      effector;
  private Brain         brain;
  private Genome        genome                  = null;
  private int           timeSinceMating         = 0;          // time since last mating by Critter

  Critter(World world, UI lui, int index) {
    super(world, lui, index); 
    setLabel(index);
    initOrgans(world);
    // Registered only after its organs exist, so the world sees a complete Critter.
    world.addCritter(this);
  }

  Critter(World world, UI lui, int index, Cell cell, int initialHeading) {
    super(world, lui, index, cell, initialHeading); 
    setLabel(index);
    initOrgans(world);
    world.addCritter(this);
  }

  private void initOrgans(World world) {
    this.genome   = new Genome(ui, world, index);
    this.effector = new Effector(ui, world, this);
    this.sensor   = new Sensor(ui, world, this);
    // Built last because Brain needs the sensor's state count, the effector and the genome.
    this.brain    = new Brain(ui, sensor, effector, genome, index);
  }

  protected void initColor() {
    color = Critter.COLOR;
  }

  protected void initTexture() {
    texture = Touch.FUZZY;
  }

  protected void initOdor() {
    odor = 0;
  }

  public int getTexture() {
    // SPINY lets other sensors tell a mate-ready Critter apart, but only under evolve.
    if (this.canMate() && evolve)
      return Touch.SPINY;   // free to mate
    return texture;
  }

  public Brain getBrain() {
    return brain;
  }

  public Effector getEffector() {
    return effector;
  }

  public Sensor getSensor() {
    return sensor;
  }

  public Genome getGenome() {
    return genome;
  }

  protected Color getColor() {
    // Saturation scales with relative strength, so weaker Critters look paler.
    return Utils.replaceSaturation(this.getOriginalColor(), this.getRelativeStrength());
  }

  protected Color getOriginalColor() {
    if (this.canMate() && Critter.evolve) 
      return MATABLE_COLOR;
    return COLOR;
  }

  public boolean isWeak() {
    return this.getStrength() < WEAKNESS_THRESH;
  }

  protected void setLabel(int index) {
    label  = String.valueOf(index);
  }

  public boolean isEdible() {
    return false;
  }

  public boolean canFeedOn(Thing food) {
    return food.isEdible();
  }

  protected boolean canFeed(Thing victim) {
    return (victim instanceof Predator);
  }

  public boolean canMate() {
    // The refractory time must be strictly exceeded. With mateCost -500, strength must exceed 500,
    // so a successful mating leaves it above 0.
    return timeSinceMating > Critter.matingRefractory && strength > -World.mateCost;
  }

  public void setTimeSinceMating(int t) {
    this.timeSinceMating = t;
  }

  protected void paintLabel(Graphics g) {
    if (label != NULL_LABEL) 
      getCell().write(g, this.label, this.LABEL_COLOR); 
  }

  /** Reset reinforcement, let the brain act, pay the step cost, and increment age.
   */
  public void step() {
    // reinforce() accumulates, so the reset keeps this value covering the current step only.
    this.reinforcement = 0;               // need not have lived to see last time step
    this.reinforce(brain.step());         // reinforcement from the brain's chosen action
    // The step cost applies even when the action earned nothing or already killed the Critter.
    this.reinforce(World.stepCost);       // activating Critter muscles to move is demanding
    this.incrementAge();
  }

  /** Increments Age (i.e. lifetime number of time steps taken), and time_since_mating
    */
  protected void incrementAge() {
    super.incrementAge();
    // step() calls this, so the mating timer advances once per step.
    this.timeSinceMating++;
  }

  public void mate(boolean success) {
    // The timer restarts even when mating fails; only success costs strength.
    this.timeSinceMating = 0;             // re-initialize time since last mating to 0
    if (success) 
      this.reinforce(World.mateCost);      // reduce strength for expenditure of resources wooing mate
  }

  public String toString() {
    return "Critter" + index;
  }

} // class Critter
