/*
 * Decides a Critter's action on each time step from its sensor input.
 */
public class Brain {

  private        static final int       showFreq = 100; // how often (in terms of critter activations) to show Categorizer network
  public  static       final int       NACTIONS = 7; // ? do this differently
  public  static       final int       MOVE     = 0;
  public  static       final int       TURN1    = 1;
  public  static       final int       TURN2    = 2;
  public  static       final int       TURN3    = 3;
  public  static       final int       TURN4    = 4;
  public  static       final int       TURN5    = 5;
  public  static       final int       REST     = 6;
  /**
   * The order must match the action constants above, and NACTIONS must equal the length.
   */
  public  static       final String[]  ACTIONS  = { "Move", "Turn1", "Turn2", "Turn3", "Turn4", "Turn5", "Rest" };

  private UI          ui;
  private Sensor      sensor;
  private Effector    effector;
  private int         index;      // used for getting to stored info about this brain's critter
  private Reinforcer  memory;     // Reinforcer takes in (sensor states, action) pairs, responds appropriately to 
  //                                 future queries with similar inputs ... i.e. provide action for given sensor state
  private Categorizer categorizer = null; // does unsupervised learning to reduce dimensionality of sensor input space
  private Genome      genome;


  public Brain(UI ui, Sensor sensor, Effector effector, Genome genome, int index) {
    this.ui           = ui; 
    this.sensor       = sensor;
    this.effector     = effector;
    this.index        = index;
    this.genome       = genome;
    // Memory is always built because it is the fallback decider in step().
    this.memory       = new Reinforcer(index, sensor.getNStates(), NACTIONS, effector, ui);
    if (Critter.categorize) {
      // categorizer stays null unless categorize is set here. step() relies on that flag keeping
      // this value.
      this.categorizer = new Categorizer(index, sensor.getNStates(), ui);
    }
  }

  static public int getNActions() {
    return NACTIONS;
  }

  public Reinforcer getReinforcer() {
    return memory;
  }

  public Categorizer getCategorizer() {
    return categorizer;
  }

  public String toString() {
    return "brain" + index;
  }

  private int[] sense() { 
    return sensor.sense();
  }

  private int act(int action) { 
    if        (action    == MOVE) {
      return effector.move();
    } else if (action    == TURN1) {
      return effector.turn(1);
    } else if (action    == TURN2) {
      return effector.turn(2);
    } else if (action    == TURN3) {
      return effector.turn(3);
    } else if (action    == TURN4) {
      return effector.turn(4);
    } else if (action    == TURN5) {
      return effector.turn(1); // wait until code supports strength = +- 2
    } else if (action    == REST) {
      return effector.rest();
    } else {
      effector.say(toString() + " \"something wrong, impossible action index: " + action  + "\"");
      // An unknown index yields -1, which Critter.step applies as a strength loss of 1.
      return -1;
    }
  }

  private int getRandomAction() { 
    return Utils.getRandomInt(getNActions());
  }

  public int step() {

    int[]    senseVector = sense();                          // must get action from brain inputs
    double[] input       = Utils.toDouble(senseVector);
    // When enabled, the categorizer runs and learns every step, even when another branch picks the
    // action.
    if (Critter.categorize) 
      categorizer.run(input);                                // activate categorizer NN, update weights and show it in a window ...
    int  action         = 0;

    // Priority is random control, then genome, then categorizer, then Reinforcer memory; only the
    // first flag that is set counts.
    if (Animal.decideRandomly)                               // control condition - generate random action for each time step
      action = this.getRandomAction();                       // get random action if are in control condition
    else if (Critter.evolve) 
      action = genome.getBestTrait(senseVector);             // evolve traits
    else if (Critter.categorize) 
      action = categorizer.decide();
    else
      action = memory.getBestAction(input, sensor.getAge()); // instance look-up with various back-channels

    // learn() gets the action before it is carried out, and setReinforcement() gets the result
    // afterwards, so both refer to the same input and action.
    if (Critter.learn) 
      memory.learn(input, action);
    int reinforcement = act(action);                        // to get brain hooked up to effector

    if (Critter.learn)
      memory.setReinforcement(reinforcement);               // feed back reinforcement to memories manager object

    return reinforcement;
  }
} // class brain
