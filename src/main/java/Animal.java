import java.awt.Color;
import java.awt.Graphics;

/*
 * An Animal is a Thing that can eat, move, turn, and reproduce.
 * The world has a list of these guys, and steps them around from time to time.
 */
abstract public class Animal extends Thing { 

  public   static final int AGING_STRENGTH_DECREMENT = -1;
  protected static final double REINF_SCALING        = 0.2;
  protected static final Color  LABEL_COLOR          = Color.white;
  protected static final String NULL_LABEL           = "@";

  public static int init_strength    = 3000;
  public static int max_strength     = 3000;
  public static boolean decideRandomly = false; // true for control condition (i.e generate random action on each timestep)
  protected      int     heading;
  protected      int     strength       = init_strength; // health, i.e. food supply used for sustenance and mating
  protected      int     index;          // used for getting to stored info about an Animal

  protected      int     reinforcement       = 0; // total reinforcement at each time step
  protected      int     totalReinforcement  = 0; // total reinforcement over the lifetime of the critter
  protected      String  label               = NULL_LABEL; // text displayed on creature's body
  protected      boolean mouthOpen           = true;
  private        int     generation          = 0;

  Animal(World world, UI lui, int index) { // construct a randomly placed Animal
    super(world, lui);
    this.index = index;
    this.initHeading();
  }

  Animal(World world, UI lui, int index, Cell cell, int initialHeading) { // construct Animal in a specific Cell
    super(world, lui, cell);
    this.index = index;
    this.initHeading(initialHeading);
  }

  public int getIndex() {
    return index;
  }

  protected int getHeading() {
    return heading;
  }

  public boolean isAlive() {
    // Alive needs both a positive strength and the dead flag unset; kill() clears both.
    return getStrength() > 0 && !dead;
  }

  public int getReinforcement() {
    return reinforcement;
  }

  public double getMeanReinforcement() {
    // Divides by World.runTimeSteps rather than by age. Floating division means zero run steps
    // yields NaN or infinity instead of throwing.
    return ((double)totalReinforcement) / World.runTimeSteps;
  }

  abstract protected Color getColor();

  public int getStrength() {
    return strength;
  }

  public double getRelativeStrength() {
    return ((double)strength) / max_strength;
  }

  public int getAge() {
    return age;
  }

  public int getGeneration() {
    return generation;
  }

  public void setHeading(int heading) {
    this.heading = heading;
  }

  protected void initHeading() {
    initHeading(Utils.getRandomInt(6));
  }

  protected void initHeading(int newHeading) {
    // A negative heading asks for a random one in 0..5.
    if (newHeading < 0) 
      newHeading = Utils.getRandomInt(6);
    this.setHeading(newHeading);
  }

  public void initReinforcement() {
    this.totalReinforcement = 0;
  }

  /** Increment/Decrement strength, but don't allow strength < 0 or > max_strength
    */
  protected void changeStrength(int amount) {
    // Strength is clamped to 0..max_strength, and reaching 0 kills the Animal. For example,
    // strength 40 changed by -100 ends at 0 and dead.
    this.strength += amount;
    if (this.strength < 0) {
      this.strength = 0;
    } else if (this.strength > this.max_strength) {
      this.strength = this.max_strength;
    }
    if (this.strength == 0)
      this.kill();
  }

  abstract public boolean canFeedOn(Thing food);

  abstract protected boolean canFeed(Thing food);

  public void paint(Graphics g) {
    if (!isGone()) {
      paintBody(g);
      if (mouthOpen) 
        paintMouth(g, heading); 
      paintLabel(g);
      // The mouth reopens after every paint, so a closed mouth is left out of one paint only.
      openMouth(); // open for next paint
    }
  }

  public void repaint() {
    if (!isGone())
      getCell().repaint();
  }

  protected void paintBody(Graphics g) {
    getCell().circleFill(g, getColor()); 
  }

  protected void paintMouth(Graphics g, int direction) {
    if (this.mouthOpen) {
      getCell().arcFill(g, direction);
    }
  }

  protected void paintLabel(Graphics g) {
    // This is a reference comparison, so only the default NULL_LABEL object hides the label.
    if (label != NULL_LABEL) 
      getCell().write(g, this.label, this.LABEL_COLOR);
  }

  /** Take the actions appropriate for one time step in the current time quantum.
    * This method will include sensor updates, updates of neural networks and other internal
    * brain decision-making structures, and setting of effectors.
    */
  abstract public void step();

  protected void incrementAge() {
    this.age++;
  }

  /** Some sort of input is designed to please, some to displease the Animal.
    * This input is delivered to the Animal to let it update its memory of 
    * what's good to do or avoid in a given situation.
    */
  public void reinforce(int reinforcement) {
    this.reinforcement  += reinforcement;
    this.totalReinforcement += reinforcement;
    // Reinforcement is counted in strength units, so rewards feed the Animal and punishments can
    // kill it.
    this.changeStrength(reinforcement);
    if (reinforcement != 0) 
      ui.write(toString() + " received reinforcement: " + reinforcement, 2);
  }
  
  /** Turn by the given number of sixths of a full circle
    */
  public void turn(int amount) {
    // The turn wraps modulo 6 and amount is in sixths; heading 4 turned by 3 gives 1.
    this.setHeading(Cell.addDirections(heading, amount));
  }
  
  public void closeMouth() {
    mouthOpen = false;
  }

  public void openMouth() {
    mouthOpen = true;
  }

  public void kill() {
    dead     = true;
    strength = 0;
    closeMouth(); 
  }

  public void destroy() {
    super.destroy();
    closeMouth();
  }

  public void reincarnate() {
    // Heading and the reinforcement totals are kept; only strength, dead, age and generation
    // change.
    strength = init_strength;
    dead     = false;
    age      = 0;
    generation++;
  }

} // class Animal
