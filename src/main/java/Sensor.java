/*
 * A Critter's senses: builds the feature vector its Brain decides on.
 * The type chooses the main sense; every vector ends with what Audition hears.
 */
public class Sensor {

  public static final int TOUCH_CODE = 0;
  public static final int TOUCH      = 1;
  public static final int SONAR      = 2;
  public static final int VISION     = 3;
  public static final int SMELL      = 4;
  /**
   * Three slots, one for each of the odors 0, 1 and 2 that Rock, Plant and Predator give.
   */
  public static final int N_ODORS    = 3;

  /**
   * Static, so every Critter's Sensor uses the same main sense.
   */
  public static int type; // one of the types above

  private World    world;
  private Critter  critter;
  private Touch    touch;
  private Sonar    sonar;
  private Vision   vision;
  private Audition audition;

  Sensor(UI ui, World world, Critter critter) {
    this.world    = world;
    this.critter  = critter;
    this.touch    = new Touch(ui, world);
    this.sonar    = new Sonar(world);
    this.vision   = new Vision(ui);
    this.audition = new Audition(ui, world);
  }

  public Vision getVision() {
    return vision;
  }

  public int getAge() {
    return critter.getAge();
  }

  /** Length of the vector that sense() returns.
    */
  public int getNStates() {
    return getNSenseStates() + Audition.nAudibleSounds;
  }

  private int getNSenseStates() {
    // Counts the values of the main sense for the current type; any type other than the four named
    // falls through to smell's N_ODORS.
    if      (type == TOUCH_CODE) return 1;
    else if (type == TOUCH)      return Touch.nTouchableCells * Touch.nTextures;
    else if (type == SONAR)      return Sonar.nSections;
    else if (type == VISION)     return vision.getRetinaSize() * (Vision.nVisibleColors + 1);
    else                         return N_ODORS;
  }

  public int[] sense() {
    Cell  cell    = critter.getCell();
    int   heading = critter.getHeading();
    int[] s;
    if (type == TOUCH_CODE) {
      // A single touch code, which Genome.getBestTrait reads from the head of the vector.
      s = new int[] { touch.sense1(cell, heading, 0) };
    } else if (type == TOUCH) {
      s = touch.sense(cell, heading);
    } else if (type == SONAR) {
      s = sonar.sense(cell, heading);
    } else if (type == VISION) {
      s = vision.sense(cell, heading);
    } else {
      s = new int[N_ODORS];
      // One-hot: only the slot of the nearby odor is 1, so getNearbyOdor must give a value from 0
      // to N_ODORS - 1.
      s[world.getNearbyOdor(cell)] = 1;
    }
    int[] heard = audition.sense(cell, getAge());
    // The main sense comes first and the heard values after it, so the audition part starts at
    // index s.length; getNStates adds Audition.nAudibleSounds to cover it.
    int[] all   = new int[s.length + heard.length];
    System.arraycopy(s, 0, all, 0, s.length);
    System.arraycopy(heard, 0, all, s.length, heard.length);
    return all;
  }

} // class Sensor
