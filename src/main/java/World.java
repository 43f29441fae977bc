/*
 * Holds a wrapping hexagonal grid of cells filled with critters, predators, plants and rocks, and
 * runs the simulation one time step at a time. The constructor reads settings into mostly static
 * fields through setProps, builds the cells and their neighbor links, places the things, then
 * creates the animator, evolver and display frames. Each step may rescale populations, refill
 * plants, step critters, then predators, then plants, and repaint. The move, eat, turn and say
 * methods act for an animal and return an energy cost or reward. Sensing helpers derive textures,
 * odors, feed inputs and ray distances from cell contents and panel pixel positions.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.Vector;

public class World
{
  /**
   * Capacity of the sounds array for one step; addSound logs a message and drops any sound beyond
   * this count.
   */
  private static final int N_SOUNDS = 10;

  /**
   * Caps both the random empty-cell search in getRandomEmptyCell and the run of consecutive failed
   * placements in createInitPlants.
   */
  private static final int TIME_OUT = 100;

  /**
   * Placement codes compared with critterPlacement, plantPlacement, rockPlacement and
   * predatorPlacement: SPECIFIED places things at the coordinates read from props, FERTILE limits
   * plants to fertile cells, and any other value gives random placement.
   */
  private static final int RANDOM = 0;
  private static final int SPECIFIED = 1;
  private static final int FERTILE = 2;

  /**
   * Property keys read in setProps for Animator.delay and the animal strength limits.
   */
  private static final String STEP_INTERVAL = "stepInterval";
  private static final String INIT_STRENGTH = "initStrength";
  private static final String MAX_STRENGTH = "maxStrength";

  public static final Color GRID_COLOR = Color.darkGray;

  /**
   * Multiplied by cellSize to get cellIncr, the vertical offset between neighboring columns.
   */
  public static final double SQRT_THREE = Math.sqrt(3.0);

  /**
   * Upper bound on nCritters read from props; larger values are logged as an error and clamped.
   */
  private static final int MAX_NCRITTERS = 50;
  
  public static final int PIXEL_RADIUS = 1;
  public static final int PIXEL_DIAMETER = 2;
  public static final Color PIXEL_COLOR = Color.yellow;

  // minimum poss distance from critter for sonar to detect objects
  public static final double MIN_SONAR_DISTANCE = 1.0;

  /**
   * setNThings scales proportions so their sum is at most this fraction; for example 0.25 + 0.3 +
   * 0.25 + 0.2 = 1.0 gives a factor of 0.9, so the plant proportion becomes 0.27.
   */
  public static final double MAX_FILLED_CELLS = 0.9;

  /**
   * Static and shared, so each setProps call loads the file into the same defaults before wrapping
   * them in a new Props.
   */
  public static Props propDefaults = new Props();

  /**
   * Grid size is static, so it is shared with every other World and with code that reads these
   * fields.
   */
  protected static  int columns; 
  protected static  int rows;
  /**
   * Interior cell count used to turn proportions into counts; a 20 by 30 grid gives (20 - 3) * (30
   * - 3) = 459.
   */
  protected int nCells;

  /** diameter of hexagonal cells */
  protected static int cellSize;
  /**
   * Set in setProps to 12 * cellSize, so a cellSize of 10 gives 120.
   */
  public static int smellRange;
  
  /**  time in millisecs to pause between steps */
  protected static int stepPause;
  
  /**
   * Number of steps go() passes to the animator.
   */
  protected static int runTimeSteps;

  /**
   * Set by setSonar to MIN_SONAR_DISTANCE * getCellRadius(), and used as the starting distance of
   * each ray in getRayDistToThing.
   */
  protected static int sonarMin; // minimim pixel diameter for sonar to operate

  /** Total number of critters */
  protected static int nCritters; // total
  /**
   * The absolute maxima are set by setNThings as the max fractions times nCells.
   */
  protected static int maxNCritters; // absolute max
  protected static int nPredators; // total
  protected static int maxNPredators; // absolute max
  protected static int nPlants;        // total
  protected static int maxNPlants;     // absolute max

  /**
   * Each holds RANDOM, SPECIFIED or FERTILE as read from props.
   */
  protected static int critterPlacement; // type of cells to put critters
  protected static int plantPlacement;  // type of cells to put plants
  protected static int rockPlacement;  // type of cells to put rocks
  protected static int predatorPlacement; // type of cells to put predators

  // x y coords of cells where critters are to be placed
  protected static int[] critterCells = null; 
  
  // x y coords of cells where things are to be placed
  protected static int[] plantCells = null; 
  protected static int[] rockCells = null; 
  /**
   * critterCells and predatorCells are read as triples (column, row, value passed to the
   * constructor); plantCells and rockCells as (column, row) pairs.
   */
  protected static int[] predatorCells = null; 

  /**
   * Column, row pairs read by fertilize.
   */
  protected static int[] fertileCells = null;

  /** Total number of rocks */
  protected static int nRocks;         // total
  protected static int maxNRocks;     // absolute max

  /**
   * step calls changeWorld only when this is positive and totalTimeSteps is a nonzero multiple of
   * it.
   */
  protected static int changeWorldFreq; // # steps between changes in # things
  // changes in proportions of various "things" in world
  protected static double incrPlants;
  /**
   * Each step of changeWorld adds these to the matching proportion, clamped between zero and the
   * max fraction.
   */
  protected static double incrCritters;
  protected static double incrRocks;
  protected static double incrPredators;
  // fractions of max # things allowed 
  protected static double maxCritters, maxPlants, maxRocks, maxPredators;
  /**
   * Current fractions of nCells per kind; set from the init* keys and changed by setNThings and
   * changeWorld.
   */
  protected static double propCritters, propPlants, propRocks, propPredators;
  
  protected static boolean canRest = false; // critters aren't allowed this action!
  /**
   * When true, move first tries to eat what lies ahead; isEatingExplicit returns the opposite.
   */
  protected static boolean moveToEat;
  /**
   * When true and critters evolve, a critter moving into a mate-ready critter mates instead of
   * bumping.
   */
  protected static boolean moveToMate;
  /**
   * When true, step tops plants back up to nPlants whenever there are fewer.
   */
  protected static boolean maintainPlants; 

  /**
   * Rewards and costs below are what the action methods return to the animal.
   */
  protected static int eatGood; // plant
  protected static int feedReward;
  protected static int feedCost;
  protected static int moveCost;
  protected static int turnCost;
  protected static int speakCost;
  protected static int eatBad;  // rock, critter
  protected static int bump; 
  protected static int stepCost;
  protected static int mateCost;

  // {props key, label} of the values that ParamFrame can change, in learning and evolution modes
  public static Object[][] rlSettable = {
    { "eatGood", "Reward for eating a plant" }, { "eatBad", "Cost of trying to eat a non-plant" },
    { "bump", "Cost of bumping" }, { "moveCost", "Cost of moving" },
    { "turnCost", "Cost of turning" }, { "stepCost", "Cost of a time step" },
    { "learning", "Learning rate" }, { "discount", "Discount rate" },
    { "exploitation", "Exploitation rate" } };

  /**
   * Same {key, label} layout as rlSettable, for the genetic evolution mode.
   */
  public static Object[][] gaSettable = {
    { "eatGood", "Reward for eating a plant" }, { "eatBad", "Cost of trying to eat a non-plant" },
    { "bump", "Cost of bumping" }, { "moveCost", "Cost of moving" },
    { "turnCost", "Cost of turning" }, { "stepCost", "Cost of a time step" },
    { "mateCost", "Cost of mating" }, { "mutation", "Mutation rate" },
    { "crossover", "Crossover rate" }, { "matingRefractory", "Steps between matings" } };

  /**
   * Live things of each kind; addCritter and the like return a vector index, and destroy removes
   * elements, which shifts the indices after them.
   */
  protected Vector<Critter> critters = null;
  protected Vector<Predator> predators = null;
  protected Vector<Plant> plants = null;
  protected Vector<Rock> rocks = null;

  // current fertile cells
  protected Vector<Cell> fertile = null;

  // temporary bits of music being produced now, usually just one
  protected Sound[] sounds = null;
  
  // number of temporary sounds being produced now
  protected int soundsAdded = 0;

  /**
   * Rebuilt by each setProps call over propDefaults.
   */
  private Props props = null;
  private String propsFile = null;

  protected UI ui;
  public WorldFrame frame;

  public WorldPanel panel; 

  // frame showing population plots
  private PopulationFrame popFrame = null;

  // frame showing critter's environment
  private StatsFrame statsFrame = null;
  
  // frame showing critter's retina
  private RetinaFrame retinaFrame = null;

  // number of time steps since begin running
  protected int totalTimeSteps = 0;
  /**
   * Vertical offset between adjacent columns; a row is 2 * cellIncr pixels tall, so with cellSize
   * 10 this is 17 and rows are 34 apart.
   */
  protected int cellIncr;

  /**
   * Indexed [column][row], not [row][column].
   */
  protected Cell[][] cells;

  /**
   * Created by initEvolver only when Critter.evolve is set, and kept across reinit.
   */
  private Evolver evolver = null;

  protected boolean cleanDisplay = false;

  protected String name;

  /**
   * Reset by initRun and averaged per critter by reportRun.
   */
  private int nMatings;
  private int nEatings;
  private int nBumpings;

  /**
   * Static, so a new initAnimator call replaces it for every World.
   */
  private static Animator animator = null;

  /**
   * Set when step finds no living critter; cleared by go.
   */
  private boolean stopped = false;
  private boolean pausing = false;

  /**
   * The order matters: setProps must fill the static grid fields before cellIncr and doCells use
   * them, cells must exist before the things are placed, and the retina frame needs each critter's
   * vision sensor.
   */
  World(UI ui, String propsFile)
  {
    this.ui = ui;

    if (propsFile != null)
      this.propsFile = propsFile;

    name = "World";

    setProps(true, true, propsFile);
    
    // For example cellSize 10 gives (int) (10 * 1.732) = 17.
    cellIncr = (int) (cellSize * SQRT_THREE);

    doCells();

    frame = new WorldFrame(this, ui, name, columns, rows, cellSize, cellIncr);

    initThings();

    initAnimator();

    initEvolver();

    frame.setVisible(true);  // must follow createCritters

    setStatsFrame(new StatsFrame(ui, this));

    setPopFrame(new PopulationFrame(ui, this));
      
    // the vision sensor uses a retina
    if (Sensor.type == Sensor.VISION)
      setRetinaFrame(new RetinaFrame(getVisions(), ui, this));

    ui.write("Created world with " + critters.size() + " critters, " 
      + plants.size() + " plants, " + rocks.size() +  " rocks.");
  }

  /**
   * Wraps each coordinate once, so column -1 with 30 columns becomes 29; callers must stay within
   * one full width or height of the grid, since larger offsets stay out of range.
   */
  public Cell getCell(int column, int row) 
  {
    if (column >= columns)
      column -= columns;
    else if (column < 0)
      column += columns;

    if (row >= rows)
      row -= rows;
    else if (row < 0)
      row += rows;

    return cells[column][row];
  } 
  
  public int getSteps()
  {
    return totalTimeSteps;
  }

  /**
   * Returns a row from 1 to rows - 2, skipping the edge rows; with 20 rows the result lies in
   * 1..18.
   */
  protected int getRandomRow()
  {
    return 1 + (int) (Math.random() * (rows - 2));
  }

  protected int getRandomColumn()
  {
    return 1 + (int) (Math.random() * (columns - 2));
  }

  public static boolean isEatingExplicit()
  {
    return !moveToEat;
  }

  public Cell getRandomEmptyCell(boolean fertileOnly) {
    return getRandomEmptyCell(fertileOnly, 0);
  }

  /**
   * Each attempt picks an independent random interior cell and recurses; it returns the first
   * empty cell (fertile too if asked) or null after TIME_OUT attempts.
   */
  public Cell getRandomEmptyCell(boolean fertileOnly, int attempts)
  {
    if (attempts >= TIME_OUT)
      return null;

    Cell c;

    int randomRow = getRandomRow();

    c = getCell(getRandomColumn(), randomRow);

    if ((c.getContents() == null) && 
       (!fertileOnly || c.isFertile())) 
      return c;

    return getRandomEmptyCell(fertileOnly, attempts + 1);
  }

  /**
   * elementAt throws if n is outside the vector.
   */
  protected Critter getCritter(int n)
  {
    return critters.elementAt(n);
  }

  protected Predator getPredator(int n)
  {
    return predators.elementAt(n);
  }

  protected Plant getPlant(int n)
  {
    return plants.elementAt(n);
  }

  protected Rock getRock(int n)
  {
    return rocks.elementAt(n);
  }

  public WorldFrame getFrame() { return frame; }

  public Graphics getGraphics()
  {
    return panel.getGraphics();
  }

  public int getWidth() { return panel.getWidth(); }
  public int getHeight() { return panel.getHeight(); }

  /**
   * Equals the row pitch used by fill, so 34 pixels with cellSize 10.
   */
  public int getCellRadius() { return 2 * cellIncr; }

  public Evolver getEvolver() { return evolver; }

  public int getNCritters() { return critters.size(); }
  public int getNPredators() { return predators.size(); }
  public int getNPlants() { return plants.size(); }
  /**
   * Returns the stored count, not rocks.size().
   */
  public int getNRocks() { return nRocks; }

  public static int getSonarMin() { return sonarMin; }

  public PopulationFrame getPopFrame() { return popFrame; }

  public StatsFrame getStatsFrame() { return statsFrame; }

  /**
   * Loads the props file into the shared defaults and copies values into static fields here and in
   * other classes. With initProps false, grid size, initial and maximum fractions, allowed
   * actions, traits, sensor and touch settings keep their current values, while counts,
   * placements, rewards and learning rates are reread. initMenus makes menu items follow the file.
   */
  public void setProps(boolean initProps, boolean initMenus, String propsFile)
  {
    // A null argument falls back to the file given to the constructor.
    if (propsFile == null)
      propsFile = this.propsFile;

    propDefaults.load(propsFile);
    
    props = new Props(ui, propDefaults);
      
    if (initProps)
    {
      rows = props.getInt("worldRows");
      columns = props.getInt("worldColumns");
      // Computed before setNThings, which derives counts from it.
      nCells = (rows - 3) * (columns - 3);
      
      cellSize = props.getInt("cellSize"); 
      smellRange = 12 * cellSize;

      stepPause = props.getInt("stepPause");

      runTimeSteps = props.getInt("nTimeSteps");

      // -1 marks an unset count; setNThings then derives it from the initial fraction.
      nCritters = props.getInt("nCritters", -1);
      if (nCritters > MAX_NCRITTERS)
      {
        ui.write("Error in prop file:" +
                 "\n  can't create more than " + MAX_NCRITTERS + " critters!");
        nCritters = MAX_NCRITTERS;
      }

      incrCritters = props.getDbl("incrCritters", 0);
      incrPlants = props.getDbl("incrPlants", 0);
      incrRocks = props.getDbl("incrRocks", 0);
      incrPredators = props.getDbl("incrPredators", 0);
      changeWorldFreq = props.getInt("changeWorldFreq", -1);
      
      maxCritters = props.getDbl("maxCritters", 0.25);
      maxPlants = props.getDbl("maxPlants", 0.3);
      maxRocks = props.getDbl("maxRocks", 0.25);
      maxPredators = props.getDbl("maxPredators", 0.2);
      
      propCritters = props.getDbl("initCritters", 0.25);
      propPlants = props.getDbl("initPlants", 0.3);
      propRocks = props.getDbl("initRocks", 0.25);
      propPredators = props.getDbl("initPredators", 0);
    }
    
    // Reread even without initProps; a value of zero or less is filled in by setNThings.
    nPredators = props.getInt("nPredators", -1);
    nPlants = props.getInt("nPlants", -1);
    nRocks = props.getInt("nRocks", -1);

    critterPlacement = props.getInt("critterPlacement");
    plantPlacement = props.getInt("plantPlacement");
    predatorPlacement = props.getInt("predatorPlacement");
    rockPlacement = props.getInt("rockPlacement");

    critterCells = props.getIntArray("critters");
    plantCells = props.getIntArray("plants");
    rockCells = props.getIntArray("rocks");
    predatorCells = props.getIntArray("predators");

    fertileCells = props.getIntArray("fertile");

    bump = props.getInt("bump");
    eatBad = props.getInt("eatBad");

    feedCost = props.getInt("feedCost");
    moveCost = props.getInt("moveCost");
    turnCost = props.getInt("turnCost");
    speakCost = props.getInt("speakCost");
    stepCost = props.getInt("stepCost");
    mateCost = props.getInt("mateCost");

    feedReward = props.getInt("feedReward");
    eatGood = props.getInt("eatGood");

    if (initProps)
    {
      canRest = props.getBoolean("canRest");

      moveToEat = props.getBoolean("moveToEat");
      moveToMate = props.getBoolean("moveToMate");
      maintainPlants = props.getBoolean("maintainPlants");
    }

    Plant.longevity = props.getInt("plantLongevity");

    Critter.evolve = props.getBoolean("evolve");
    Critter.learn = props.getBoolean("learn");
    // Learning wins: when both are set, evolution is turned off.
    if (Critter.learn)
      Critter.evolve = false;
      
    Critter.categorize = props.getBoolean("categorize", false);

    Animal.decideRandomly = props.getBoolean("decideRandomly");
    // The menu item is only ever switched on here, never off.
    if (initMenus && !Animal.decideRandomly)
      ui.decideMI.setState(true);

    Predator.stochastic = props.getBoolean("stochasticPred", true);
    Predator.predation = props.getInt("predation", 1);

    Animator.delay = props.getInt(STEP_INTERVAL);
    Animal.init_strength = props.getInt(INIT_STRENGTH);
    Animal.max_strength = props.getInt(MAX_STRENGTH);

    Genome.perfect = props.getAnyBoolean("perfectGenomes");
    if (initMenus && !Genome.perfect)
      ui.genomeMI.setState(false);

    Vision.range = props.getAnyInt("visionRange");

    {
      Reinforcer.learningRate = props.getDbl("learning", 0.02);
      Reinforcer.discountRate = props.getDbl("discount", 0.7);
      Reinforcer.exploitationRate = props.getDbl("exploitation", 0.01);

      Categorizer.learningRate = props.getDbl("clLearning", 0.1);
      Categorizer.loserLearningRate = props.getDbl("clLoserLearning", 0);
      Categorizer.loserActivation = props.getDbl("loserActivation", 0);
      Categorizer.nCategories = props.getInt("nCategories", 15);
      
      Critter.matingRefractory = props.getInt("matingRefractory", 5);
    }
    {
      Evolver.mutationRate = props.getDbl("mutation", 0.005);
      Evolver.crossoverRate = props.getDbl("crossover", 1);
    }

    if (initProps)
    {
      Genome.bitsPerTrait = props.getInt("bitsPerTrait", 2);
      // For example 2 bits per trait gives 2^2 - 1 = 3.
      Genome.maxTrait = (int) Math.pow(2, Genome.bitsPerTrait) - 1;
    }
    
    if (initProps)
    {
      Sensor.type = props.getAnyInt("sensor");

      // Sensor limits below are clamped to fixed maxima and the error is logged instead of
      // failing.
      Sonar.nSections = props.getInt("sonarSections");
      if (Sonar.nSections > 6)
      {
        ui.write("Error in prop file:" +
                 "\n  can't have more than 6 sonar sections!");
        Sonar.nSections = 6;
      }

      // number of rays for each of 2* sonar sections
      Sonar.nRays = props.getInt("sonarRays");
      if (Sonar.nRays > 3)
      {
        ui.write("Error in prop file:" +
                 "\n  can't have more than 3 sonar rays!");
        Sonar.nRays = 3;
      }

      // limit as proportion of cell radius
      Sonar.maxDistProportion = props.getDbl("sonarLimit");

      if (Sonar.maxDistProportion > 0.95)
      {
        ui.write("Error in prop file:" +
                 "\n  sonar distance proportion can't be greater than 0.95!");
        Sonar.maxDistProportion = 0.95;
      }
      
      // Clamped in degrees before conversion, so 30 degrees becomes about 0.5236 radians.
      Sonar.raySeparation = props.getDbl("sonarRaySep");
      if (Sonar.raySeparation > 30)
      {
        ui.write("Error in prop file:" +
                 "\n  sonar ray separation can't be more than 30 degrees!");
        Sonar.raySeparation = 30;
      }
      // degrees to radians
      Sonar.raySeparation *= 0.017453292519943295;
    }
      
    if (initProps)
    {
      // Touch settings are likewise clamped to 5 textures and 6 touchable cells.
      Touch.nTextures = props.getInt("nTextures");
      if (Touch.nTextures > 5)
      {
        ui.write("Error in prop file:" +
                 "\n  can't have more than 5 textures!");
        Touch.nTextures = 5;
      }
      
      Touch.nTouchableCells = props.getInt("nTouchableCells");
      if (Touch.nTouchableCells > 6)
      {
        ui.write("Error in prop file:" +
                 "\n  can't have more than 6 touchable cells!");
        Touch.nTouchableCells = 6;
      }
    }
      
    // setNThings must come first: the counts it derives decide which colors are visible.
    setNThings();
    setVisibleColors();    
  }

  // set the thing maxima
  protected void setNThings()
  {
    // Scales the initial and maximum fractions down separately when either sum passes
    // MAX_FILLED_CELLS, then fills counts left unset and computes maxima. For example propPlants
    // 0.3 with 459 cells gives nPlants = 137.
    double maxTotal = maxCritters + maxPlants + maxRocks + maxPredators;  
    double propTotal = propCritters + propPlants + propRocks + propPredators;
    
    if (propTotal > MAX_FILLED_CELLS)
    {
      double fac = MAX_FILLED_CELLS/propTotal;
      
      propCritters *= fac;
      propPlants *= fac;
      propRocks *= fac;
      propPredators *= fac;
    }

    if (maxTotal > MAX_FILLED_CELLS)
    {
      double fac = MAX_FILLED_CELLS/maxTotal;
      
      maxCritters *= fac;
      maxPlants *= fac;
      maxRocks *= fac;
      maxPredators *= fac;
    }

    // if nCritters <= 0 then it wasn't set in parameter file
    if (nCritters <= 0)
      nCritters = (int) (propCritters * nCells);
  
    if (nPlants <= 0)
    nPlants = (int) (propPlants * nCells);
  
    if (nRocks <= 0)
    nRocks = (int) (propRocks * nCells);

    if (nPredators <= 0)
    nPredators = (int) (propPredators * nCells);

    // Computed after scaling; maxCritters 0.25 of 459 cells gives 114.
    maxNCritters = (int) (maxCritters * nCells);
    maxNPlants = (int) (maxPlants * nCells);
    maxNRocks = (int) (maxRocks * nCells);
    maxNPredators = (int) (maxPredators * nCells);
  }

  /**
   * Tells Vision which colors occur: the critter color only when there are at least two critters,
   * every other kind when there is at least one.
   */
  public void setVisibleColors()
  {
    ArrayList<Color> l = new ArrayList<Color>();
    
    if (nPlants > 0) l.add(Plant.COLOR);
    if (nCritters > 1) l.add(Critter.COLOR);
    if (nRocks > 0) l.add(Rock.COLOR);
    if (nPredators > 0) l.add(Predator.COLOR);
    
    Vision.setVisibleColors(l);
  }

  public boolean runningStopped() { return stopped; }
  public boolean isPausing() { return pausing; }

  public void initAnimator()
  {
    // The animator is given the UI's run button.
    animator = new Animator(this, ui.getRunButton());
  }

  private void setSonar()
  {
    // With MIN_SONAR_DISTANCE 1.0 this is the cell radius, for example 34 pixels.
    sonarMin = (int) (MIN_SONAR_DISTANCE * getCellRadius()); 
  }
  
  /**
   * Fertilizing first lets FERTILE plant placement find fertile cells. Plants, rocks, predators
   * and critters are then placed in that order, so each later kind only gets cells still empty.
   */
  private void initThings()
  {
    fertilize();

    setSonar();
    
    createInitPlants();
    createInitRocks();
    createInitPredators();
    createInitCritters();

    createSounds();
  }

  private void createSounds()
  {
    sounds = new Sound[N_SOUNDS];
    for (int i = 0; i < N_SOUNDS; i++)
      sounds[i] = null;
  }

  private Sound getSound(int i)
  {
    return sounds[i];
  }

  /**
   * Stores sounds in order of arrival; soundsAdded is both the count and the next free slot.
   */
  private void addSound(Sound s)
  {
    if (soundsAdded >= N_SOUNDS)
      ui.write("Can't add another sound");
    else
    {
      sounds[soundsAdded] = s;
      ui.write("Producing " + s.toString());
      soundsAdded++;
    }
  }

  /**
   * Called at the start of each step, so sounds last for one step only.
   */
  private void initSounds()
  {
    for (int i = 0; i < N_SOUNDS; i++)
      sounds[i] = null;
    
    soundsAdded = 0;
  }

  private void initEvolver()
  {
    if (Critter.evolve && evolver == null)
      evolver = new Evolver(ui, this);
  }

  // could be restarting World or changing World params
  public void reinit()
  {
    // Animals are killed and every cell emptied before settings are reread, so the new things can
    // be placed on a clear grid.
    killCritters();
    killPredators();

    plants.removeAllElements();
    rocks.removeAllElements();

    for (int row = 0; row < rows; row++)
      for (int column = 0; column < columns; column++)
        getCell(column, row).setContents(null);

    ui.removeWindows("GenomeFrame");

    // initMenus is false so a restart leaves the menu state as the user set it.
    setProps(true, false, propsFile);
    
    ui.setButtonProps();

    initThings();

    initEvolver();

    // A new frame is only made when the old one was closed; otherwise the current one is
    // repainted.
    if (!frame.isShowing())
    {
      frame = new WorldFrame(this, ui, name, columns, rows, cellSize, cellIncr);
      frame.setVisible(true);  // must follow createCritters
    }
    else
      paint();

    // Old population and stats windows are removed before fresh frames replace them, and the new
    // ones are shown only if their menu item is selected.
    if (ui.showPopFMI.isSelected())
      ui.removeWindow(popFrame);
    if (ui.showStatsFMI.isSelected())
      ui.removeWindow(statsFrame);

    popFrame = new PopulationFrame(ui, this);
    if (ui.showPopFMI.isSelected())
    {
      popFrame.setVisible(true);
      ui.addWindow(popFrame);
    }

    statsFrame = new StatsFrame(ui, this);
    if (ui.showStatsFMI.isSelected())
    {
      statsFrame.setVisible(true);
      ui.addWindow(statsFrame);
    }
    
    totalTimeSteps = 0;
  }

  public void setPopFrame(PopulationFrame frame)
  {
    popFrame = frame;
  }

  public void setStatsFrame(StatsFrame frame)
  {
    statsFrame = frame;
  }
  
  public void setRetinaFrame(RetinaFrame frame)
  {
    retinaFrame = frame;
  }
  
  /**
   * One entry per critter in vector order, so every critter's sensor must carry a vision; the
   * constructor calls this only for the VISION sensor type.
   */
  protected Vision[] getVisions()
  {
    Vision[] visions = new Vision[critters.size()];
    for (int i = 0; i < critters.size(); i++)
       visions[i] = getCritter(i).getSensor().getVision();
    
    return visions;
  }
  
  /**
   * fill must run before setCellNeighbors, which reads the cells it creates.
   */
  protected void doCells()
  {
    cells = new Cell[columns][rows];

    // set coords of all cells
    fill();

    setCellNeighbors();
  }

  /**
   * Links each cell to its six hex neighbors, wrapping at the edges. Odd columns sit half a row
   * lower, so the diagonal rows depend on column parity: from (2, 5) NE is (3, 4), while from (3,
   * 5) NE is (4, 5).
   */
  private void setCellNeighbors()
  {
    Cell c;

    for (int row = 0; row < rows; row++)
      for (int column = 0; column < columns; column++)
      {
        c = getCell(column, row);
        setCellNeighbor(c, Cell.N, column, row - 1);
        setCellNeighbor(c, Cell.S, column, row + 1);
        if (column % 2 == 0)
        {
          setCellNeighbor(c, Cell.NE, column + 1, row - 1);
          setCellNeighbor(c, Cell.NW, column - 1, row - 1);
          setCellNeighbor(c, Cell.SE, column + 1, row);
          setCellNeighbor(c, Cell.SW, column - 1, row);
        }
        else
        {
          setCellNeighbor(c, Cell.NE, column + 1, row);
          setCellNeighbor(c, Cell.NW, column - 1, row);
          setCellNeighbor(c, Cell.SE, column + 1, row + 1);
          setCellNeighbor(c, Cell.SW, column - 1, row + 1);
        }
      }
  }

  /**
   * Wraps the target once in each axis before linking, like getCell.
   */
  private void setCellNeighbor(Cell c, int d, int column, int row)
  {
    if (column < 0)
      column += columns;
    else if (column >= columns)
      column -= columns; 
    
    if (row < 0)
      row += rows;
    else if (row >= rows)
      row -= rows; 

    c.setNeighbor(d, getCell(column, row));
  }
  
  /**
   * Sets each cell's pixel position: x moves 3 * cellSize per column and y zigzags by cellIncr, so
   * with cellSize 10 columns 0, 1, 2 of row 0 sit at (0, 0), (30, 17), (60, 0), and row 1 starts
   * at y = 34.
   */
  protected void fill()
  {
    int x0 = 0;
    int y0 = 0;
    int x = x0; 
    int y = y0;

    if (rows > 0 && columns > 0)
      for (int row = 0; row < rows; row++)
        {
          for (int column = 0; column < columns; column++)
          {
            cells[column][row] = new Cell(ui, column, row, x, y, cellSize);
            x += 3 * cellSize;
            if (column % 2 == 0)
              y += cellIncr;
            else
              y -= cellIncr;
          }

          x = x0;
          y = y0 + (row + 1) * 2 * cellIncr;
        }
  }

  /**
   * Reads fertileCells as column, row pairs, marks each cell fertile and collects it in fertile;
   * with no coordinates fertile is left as it is.
   */
  protected void fertilize()
  {
      // x,y coords of fertile cells
    if (fertileCells != null)
    {
      Cell c;

      fertile = new Vector<Cell>();
      for (int i = 0; i < fertileCells.length; i += 2)
      {
        c = getCell(fertileCells[i], fertileCells[i + 1]);
        c.fertilize();
        fertile.add(c);
      }
    }
    
  }

  /**
   * The plants vector is kept if it exists, because step also calls this to top plants back up.
   * The loop ends once plants holds nPlants entries, or once TIME_OUT createPlant calls in a row
   * find no empty cell.
   */
  protected void createInitPlants()
  {
    if (plants == null)
      plants = new Vector<Plant>();
    if (plantPlacement == SPECIFIED)
      createPlants(plantCells);
    else
    {
      // Counts placements in a row that added no plant; any success resets it, so the loop stops
      // after 100 straight misses.
      int misses = 0;
      while (plants.size() < nPlants && misses < TIME_OUT)
      {
        int n = plants.size();
        createPlant(plantPlacement == FERTILE);
        misses = (plants.size() > n) ? 0 : misses + 1;
      }
    }
  }

  /**
   * Always starts a new vector; with random placement the index passed is the loop count.
   */
  protected void createInitCritters()
  {
    critters = new Vector<Critter>();

    if (critterPlacement == SPECIFIED)
      createCritters(critterCells);
    else
    {
      for (int i = 0; i < nCritters; i++)
        createCritter(i);
    }
  }

  protected void createInitPredators()
  {
    predators = new Vector<Predator>();

    if (predatorPlacement == SPECIFIED)
      createPredators(predatorCells);
    else
    {
      for (int i = 0; i < nPredators; i++)
        createPredator(i);
    }
  }

  protected void createInitRocks()
  {
    // Kept if it exists, like plants.
    if (rocks == null)
      rocks = new Vector<Rock>();

    if (rockPlacement == SPECIFIED)
      createRocks(rockCells);
    else
    {
      // Ends only when rocks.size() reaches nRocks, so it depends on each new rock joining the
      // rocks vector.
      while (rocks.size() < nRocks)
        createRock();
    }
  }

  // create particular plants at particular locations
  protected void createPlants(int[] coords)
  {
    // Occupied target cells are skipped and coordinates wrap through getCell; nPlants then becomes
    // the number actually present.
    int x, y;
    
    Cell cell;
    // create plants at particular locations specified by coords
    for (int i = 0; i < coords.length; i += 2)
    {
      x = coords[i];
      y = coords[i + 1];
      cell = getCell(x, y);
      if (cell.isEmpty())
        new Plant(this, ui, cell);
    }
    
    nPlants = plants.size();
  }

  // create particular critters at particular locations
  protected void createCritters(int[] coords)
  {
    // Reads triples; the index passed to Critter is the array offset i (0, 3, 6 ...), and the
    // third value is its last argument.
    int x, y;
    
    Cell cell;

    for (int i = 0; i < coords.length; i += 3)
    {
      x = coords[i];
      y = coords[i + 1];
      cell = getCell(x, y);
      if (cell.isEmpty())
        new Critter(this, ui, i, cell, coords[i + 2]);
    }
    
    nCritters = critters.size();
  }

  // create particular rocks at particular locations
  protected void createRocks(int[] coords)
  {
    int x, y;
    
    Cell cell;
    // create rocks at particular locations specified by coords
    for (int i = 0; i < coords.length; i += 2)
    {
      x = coords[i];
      y = coords[i + 1];
      cell = getCell(x, y);

      if (cell.isEmpty())
        new Rock(this, ui, cell);
    }

    nRocks = rocks.size();
  }

  // create particular predators at particular locations
  protected void createPredators(int[] coords)
  {
    int x, y;
    
    Cell cell;

    for (int i = 0; i < coords.length; i += 3)
    {
      x = coords[i];
      y = coords[i + 1];
      cell = getCell(x, y);
      if (cell.isEmpty())
        new Predator(this, ui, i, cell, coords[i + 2]);
    }
    
    nPredators = predators.size();
  }

  /**
   * Each new rock goes on a random empty cell.
   */
  protected void addRocks(int n)
  {
     for (int i = 0; i < n; i++)
       createRock();
  }

  /**
   * Removes from the end of the vector, so the most recently added rocks go first.
   */
  protected void removeRocks(int n)
  {
    for (int i = 0; i < n; i++)
       destroy(getRock(rocks.size() - 1));
  }

  protected void addPlants(int n)
  {
     for (int i = 0; i < n; i++)
       createPlant(plantPlacement == FERTILE);
  }

  /**
   * Stops early when no plants remain.
   */
  protected void removePlants(int n)
  {
    for (int i = 0; i < n && !plants.isEmpty(); i++)
       destroy(getPlant(plants.size() - 1));
  }

  /**
   * The returned index stays valid only until an earlier plant is destroyed.
   */
  public int addPlant(Plant p)
  {
    plants.addElement(p);

    return plants.size() - 1;
  }

  public int addRock(Rock r)
  {
    rocks.addElement(r);

    return rocks.size() - 1;
  }

  /**
   * Adds nothing when no suitable empty cell is found within TIME_OUT attempts.
   */
  protected void createPlant(boolean fertileOnly)
  {
    Cell c = getRandomEmptyCell(fertileOnly);
    if (c != null)
    {
      Plant p = new Plant(this, ui);
      p.setCell(c);
    }
  }

  /**
   * Places a rock on a random empty cell, fertile or not.
   */
  protected void createRock()
  {
    Rock r = new Rock(this, ui);
    r.setCell(getRandomEmptyCell(false));
  }

  public int addCritter(Critter c)
  {
    critters.addElement(c);

    return critters.size() - 1;
  }

  protected Critter createCritter(int n) 
  {
    Critter c = new Critter(this, ui, n);
    c.setCell(getRandomEmptyCell(false));

    return c;
  }

  // kill all living critters
  protected void killCritters()
  {
    // Each critter is killed before the vector is cleared.
    Critter c;

    for (int i = 0; i < critters.size(); i++)
    {
      c = getCritter(i);
      c.kill();
    }

    critters.removeAllElements();
  }

  /**
   * New critters are numbered from the current size, after the existing ones.
   */
  protected void addCritters(int n)
  {
     for (int i = 0; i < n; i++)
       createCritter(critters.size());
  }

  protected void removeCritters(int n)
  {
    for (int i = 0; i < n && !critters.isEmpty(); i++)
       destroy(getCritter(critters.size() - 1));
  }

  protected Predator createPredator(int n) 
  {
    Predator p = new Predator(this, ui, n);
    p.setCell(getRandomEmptyCell(false));

    return p;
  }

  public int addPredator(Predator p)
  {
    predators.addElement(p);

    return predators.size() - 1;
  }

  // kill all living predators
  protected void killPredators()
  {
    Predator p;

    for (int i = 0; i < predators.size(); i++)
    {
      p = getPredator(i);
      p.kill();
    }

    predators.removeAllElements();
  }

  protected void addPredators(int n)
  {
     for (int i = 0; i < n; i++)
       createPredator(predators.size());
  }

  protected void removePredators(int n)
  {
    for (int i = 0; i < n; i++)
       destroy(getPredator(predators.size() - 1));
  }

  /**
   * For each kind with a nonzero increment, moves its fraction by the increment within zero and
   * its max, recomputes the count and adds or removes the difference from the previous stored
   * count. For example propPlants 0.3 with increment -0.05 and 459 cells drops nPlants from 137 to
   * 114, removing 23 plants.
   */
  protected void changeWorld() {

    if (incrCritters != 0)
    {  
      int nC = nCritters;
      
      propCritters = Math.max(0, Math.min(maxCritters, propCritters + incrCritters));
      nCritters = (int) (propCritters * nCells);
      
      if (nCritters > nC)
        addCritters(nCritters - nC);
      else if (nCritters  < nC)
        removeCritters(nC - nCritters);
    }
  
    if (incrPlants != 0)
    {  
      int nP = nPlants;
      
      propPlants = Math.max(0, Math.min(maxPlants, propPlants + incrPlants));
      nPlants = (int) (propPlants * nCells);
      
      if (nPlants > nP)
        addPlants(nPlants - nP);
      else if (nPlants < nP)
        removePlants(nP - nPlants);
    }
  
    if (incrRocks != 0)
    {  
      int nR = nRocks;
      
      propRocks = Math.max(0, Math.min(maxRocks, propRocks + incrRocks));
      nRocks = (int) (propRocks * nCells);
      
      if (nRocks > nR)
        addRocks(nRocks - nR);
      else if (nRocks < nR)
        removeRocks(nR - nRocks);
    }
  
    if (incrPredators != 0)
    {  
      int nP = nPredators;
      
      propPredators = Math.max(0, Math.min(maxPredators, propPredators + incrPredators));
      nPredators = (int) (propPredators * nCells);
      
      if (nPredators > nP)
        addPredators(nPredators - nP);
      else if (nPredators < nP)
        removePredators(nP - nPredators);
    }
  }

  /**
   * Every cell gets the panel, which the cells need for drawing.
   */
  public void addPanel(WorldPanel panel) 
  {
    for (int column = 0; column < columns; column++)
      for (int row = 0; row < rows; row++)
        getCell(column, row).panel = panel;
  }

  /**
   * The grid is drawn first so things appear on top of fertile cells.
   */
  public void paint(Graphics g) 
  {
    paintGrid(g);
    paintThings(g);
  }

  /**
   * Only asks the frame to repaint; drawing happens later through the frame.
   */
  public void paint()
  {
    getFrame().repaint();
  }

  public void paintThings(Graphics g) 
  {
      for (int i = 0; i < critters.size(); i++)
        getCritter(i).paint(g);

      for (int i = 0; i < predators.size(); i++)
        getPredator(i).paint(g);
    
    for (int i = 0; i < plants.size(); i++)
      getPlant(i).paint(g);
    
    for (int i = 0; i < rocks.size(); i++)
      getRock(i).paint(g);
  }
  
  /**
   * Only fertile cells are filled here, in brown.
   */
  public void paintGrid(Graphics g) 
  {
    if (fertile != null)
      for (int i = 0; i < fertile.size(); i++)
        fertile.get(i).fill(g, Cell.BROWN);

  }

  public void paintPixel(int[] coords)
  {
     paintPixel(coords, getGraphics(), PIXEL_COLOR);
  }

  /**
   * Draws a dot PIXEL_DIAMETER wide centered on coords[0], coords[1].
   */
  public void paintPixel(int[] coords, Graphics g, Color c)
  {
    g.setColor(c);
    
    g.fillOval(coords[0] - PIXEL_RADIUS, coords[1] - PIXEL_RADIUS, 
      PIXEL_DIAMETER, PIXEL_DIAMETER);
  }

  public void describe()
  {
    ui.write(name + ":");
    ui.write("  " + columns + " columns");
    ui.write("  " + rows + " rows");
  }

  /**
   * Called when a run starts so counts and critter reinforcement cover that run only.
   */
  private void initRun()
  {
    nMatings = 0;
    nEatings = 0;
    nBumpings = 0;

    for (int i = 0; i < getNCritters(); i++)
        getCritter(i).initReinforcement();
  }

  public void incrEatings()  { nEatings++; }

  public void incrMatings() { nMatings++; }

  public void incrBumpings() { nBumpings++; }

  /**
   * Sums reinforcement, age and strength over live critters, and prints per-critter averages only
   * when more than one critter remains.
   */
  void reportRun()
  {
    double meanMean = 0;
    double meanStrength = 0;
    int meanAge = 0;

    ui.write("\nTotal steps so far: " + totalTimeSteps);

    for (int i = 0; i < getNCritters(); i++)
    {
      Critter c = getCritter(i);

      meanMean += c.getMeanReinforcement();

      meanAge += c.getAge();

      meanStrength += c.getStrength();
    }

    if (critters.size() > 1)
    {
      ui.write("Number of matings/critter: " + (double) nMatings / getNCritters());
      ui.write("Number of eatings/critter: " + (double) nEatings / getNCritters());
      ui.write("Number of bumpings/critter: " + (double) nBumpings / getNCritters());
      ui.write("Mean reinforcement: " + meanMean / getNCritters());
      ui.write("Mean strength: " + meanStrength / getNCritters());

      ui.write("Mean age: " + (double) meanAge / getNCritters());
    }
  }

  /**
   * Sleeps one second only when the UI is verbose and pause was asked for.
   */
  private void showStep(boolean pause)
  {
    if (ui.isVerbose() && pause) 
    {
      try 
      { Thread.sleep(1000); }
      catch (InterruptedException e) {
        System.err.println("pause: " + e); }
    }

    if (statsFrame != null && statsFrame.isShowing())
      statsFrame.repaint();

    if (retinaFrame != null && retinaFrame.isShowing())
      retinaFrame.repaint();
      
    paint();
  }

  /**
   * Does nothing but mark the world stopped once no critter is alive.
   */
  public void step(boolean pause) 
  {  
    if (anyLivingCritter())
    {
      ui.write("\nTIME STEP", 1);

      initSounds();
      
      // Step zero is skipped; with a frequency of 50 the world changes at steps 50, 100 and so on.
      if (changeWorldFreq > 0 && totalTimeSteps > 0 
          && totalTimeSteps % changeWorldFreq == 0)
        changeWorld();

      if (maintainPlants && plants.size() < nPlants)
        createInitPlants();

      // Size is reread on each pass, so critters added or removed during the loop change the
      // count.
      for (int i = 0; i < getNCritters(); i++)
      {
        getCritter(i).step();
      }

      for (int i = 0; i < getNPredators(); i++)
      {
        getPredator(i).step();
      }

      // Runs backwards because destroy removes plants from the vector; going down keeps the
      // indices not yet visited in place.
      for (int i = getNPlants() - 1; i >= 0; i--)
        if (!getPlant(i).step())
          destroy(getPlant(i));

      showStep(pause);
      totalTimeSteps++;
    }
    else
      stopped = true;
  } 

  /**
   * Acts as a toggle: a frozen animator starts a new run of the given steps, otherwise the running
   * one is frozen and stopped.
   */
  public void go(int steps)
  {
    if (anyLivingCritter()) 
    {
      stopped = false;
      pausing = false;

      if (animator.isFrozen())
      {
        initRun();
        animator.unfreeze();
        animator.start(steps);
      }
      else
      {
        animator.freeze();
        animator.stop();
      }
    }
  }

  public void go() 
  {
    go(runTimeSteps);
  }

  /**
   * Stops at the first live critter.
   */
  private boolean anyLivingCritter()
  {
    boolean found = false;

    int i = 0;

    while (i < getNCritters() && !found)
    {
      if (getCritter(i).isAlive())
        found = true;
      i++;
    }

    return found;
  }

  /**
   * The old cell is cleared before the animal takes the new one.
   */
  private void reallyMove(Animal a, Cell from, Cell to)
  {
    from.clearContents();
    a.setCell(to);
  }

  public int move(Animal a)
  {
    if (a.isAlive())
      return move(a, a.getCell(), a.getHeading());
    return 0;
  }

  /**
   * For example a turnProb of 0.3 turns about 30% of the time and moves otherwise.
   */
  public int moveOrTurn(Animal a, int dir, double turnProb)
  {
    if (Math.random() < turnProb)
      return turn(a, dir);
    else
      return move(a);
  }

  // determine what to do if move to an occupied cell. Returns punishment(s)
  public int move(Animal traveler, Cell fromCell, int dir)
  {
    // Tries in order eating, mating, stepping into an empty cell, and finally bumping. Eating only
    // counts when it returns a positive value; eat gives -1 for an empty cell and eatBad for
    // inedible contents, so those fall through to the later checks.
    int energy = 0;

    if (moveToEat)
      energy = eat(traveler, fromCell, dir);
    if (energy > 0)
    {
      incrEatings();

      return energy;
    }

    boolean mate = false;
    
    if (moveToMate && Critter.evolve && traveler instanceof Critter)
      mate = mate((Critter) traveler, fromCell, dir);
    
    if (mate)
    {
      incrMatings();

      return mateCost;
    }

    Cell targetCell = fromCell.getNeighbor(dir);

    if (targetCell.isEmpty())
    {
      reallyMove(traveler, fromCell, targetCell);

      return moveCost;
    }

    incrBumpings();
    return bump;
  } 

  /**
   * True only when critters evolve, both critters can mate and the target holds a critter; the
   * evolver then handles the pairing.
   */
  public boolean mate(Critter traveler, Cell fromCell, int dir)
  {
    if (Critter.evolve && traveler.canMate())
    {
      Cell targetCell = fromCell.getNeighbor(dir);

      if (targetCell.isEmpty())
        return false;
      
      Thing t = targetCell.getContents();
  
      if (t instanceof Critter && ((Critter) t).canMate())
      {
        getEvolver().mate(traveler, (Critter) t);
  
        return true;
      }

      else
        return false;
    }

    else
      return false;
  }

  public int eat(Animal a)
  {
    if (a.isAlive())
      return eat(a, a.getCell(), a.getHeading());
    return 0;
  }

  // try to eat the thing in front of the animal
  public int eat(Animal a, Cell fromCell, int dir)
  {
    Thing t;
    Cell targetCell = fromCell.getNeighbor(dir);

    if (targetCell.isEmpty())
      return -1;

    t = targetCell.getContents();

    if (a.canFeedOn(t))
    {
      destroy(t); // remove from life
      reallyMove(a, fromCell, targetCell);

      return eatGood;
    }

    return eatBad;
  }

  public int turn(Animal turner, int dir)
  {
    // Dead animals do not turn and pay nothing.
    if (turner.isAlive())
    {
      turner.turn(dir);
      return turnCost;
    }
    return 0;
  }
  
  public int turnAway(Animal turner, double d)
  {
    // Adds three of six directions to face the opposite way and truncates d, so d = 1 gives 4 and
    // d = 4.7 gives (int) 7.7 % 6 = 1.
    return turn(turner, ((int) (d + 3)) % 6);
  }

  public int rest(Animal a)
  {
    if (a.isAlive())
      return 0;
    return 0;
  }

  /**
   * Speaking costs speakCost only for a live critter.
   */
  public int say(Critter c, String message)
  {
    if (c.isAlive())
    {
      ui.write(message);
      return speakCost;
    }

    return 0;
  }

  public int sayWord(Critter c, String message)
  {
    if (c.isAlive())
    {
      ui.writeString(message, 0);
      return speakCost;
    }

    return 0;
  }

  /**
   * The sound is placed at the critter's cell and kept for the rest of the step.
   */
  public int say(Critter c, int freq, int magnitude)
  {
    if (c.isAlive())
    {
      Sound s = new Sound(c.getCell(), freq, magnitude, ui);
      addSound(s);

      return speakCost;
    }

    return 0;
  }

  /**
   * Sums the input from the heading and, when useAllSenses is set, from the other five directions.
   */
  private int getNeighboringInputs(Critter t, Cell cell, int heading, 
      boolean useAllSenses, boolean extended)
  {
    int input = getNeighboringInput(t, cell, heading, extended);
    if (useAllSenses)
      for (int dir = 1; dir < 6; dir++)
        input += getNeighboringInput(t, cell, Cell.addDirections(heading, dir), extended);

    return input;
  }

  // register paid/rewarded perception of immediately neighboring cells
  private int getNeighboringInput(Critter t, Cell cell, int dir, boolean extended)
  {
    // Adds feedReward when the critter can feed on the neighbor and feedCost when the neighbor can
    // feed on the critter. The extended mode adds half those values for the cell beyond and the
    // cell beside it, using integer division, so a feedReward of 5 adds 2.
    int input = 0;
    Cell nearbyCell;
    Thing nearby;

    nearbyCell = cell.getNeighbor(dir);
    Cell adjacentCell = nearbyCell;

    if (!nearbyCell.isEmpty())
    {
      nearby = nearbyCell.getContents();
      if (t.canFeedOn(nearby))
        input += feedReward;
      if (t.canFeed(nearby))
        input += feedCost;
    }

    if (extended)
    {
      // one cell further in the same direction
      nearbyCell = adjacentCell.getNeighbor(dir);
      if (!nearbyCell.isEmpty())
      {
        nearby = nearbyCell.getContents();
        if (t.canFeedOn(nearby))
          input += feedReward / 2;
        if (t.canFeed(nearby))
          input += feedCost / 2;
      }

      // to the side of the adjacent cell
      nearbyCell = adjacentCell.getNeighbor(Cell.addDirections(dir, 1));
      if (!nearbyCell.isEmpty())
      {
        nearby = nearbyCell.getContents();
        if (t.canFeedOn(nearby))
          input += feedReward / 2;
        if (t.canFeed(nearby))
          input += feedCost / 2;
      }
    }

    return input;
  }

  /**
   * The thing's own destroy runs first, then it is removed from the vector that matches its type.
   */
  protected void destroy(Thing t)
  {
    t.destroy();
    if (t instanceof Critter)
      critters.removeElement(t);
    else if (t instanceof Predator)
      predators.removeElement(t);
    else if (t instanceof Plant)
      plants.removeElement(t);
    else if (t instanceof Rock)
      rocks.removeElement(t);
  }
  
  // TO DO: do better than this poor ray approx!!
  public int getRayDistToThing(int x, int y, double heading, int sections, 
                               int maxDist, int nRays, double separation)
  {
    // Marches outward from sonarMin in steps of getCellRadius() / sections, probing the center
    // ray, then nRays on each side. It returns the distance of the first hit or -1. For example
    // radius 34 and 4 sections give a step of 8; a hit at the first probe (34) returns 42 - 8 =
    // 34.
    Thing t = null;
    
    int distIncr = getCellRadius() / sections;
    
    int dist = sonarMin;

    while (t == null && dist < maxDist)
    {
      t = getThing(x, y, dist, heading, ui.isVerbose());
      
      if (t == null)
      {
        t = getRayHalfThing(x, y, dist, heading, nRays, separation, 1);
        if (t == null)
          t = getRayHalfThing(x, y, dist, heading, nRays, separation, -1);
      }
      
      dist += distIncr;
    }
    
    // nothing found along any ray within maxDist
    if (t == null)
      return -1;
    
    else 
      return dist - distIncr;
  }
  
  /**
   * Probes angles heading + sign * k * separation for k from 1 to nRays, stopping at the first
   * thing found; sign 1 and -1 cover the two sides.
   */
  private Thing getRayHalfThing(int x, int y, int dist, double heading, 
      int nRays, double separation, int sign)
  {
    Thing t = null;
  
    double angle = heading + sign * separation;
    
    for (int j = 0; j < nRays && t == null; j++)
    {
      t = getThing(x, y, dist, angle, ui.isVerbose());
    
      angle += sign * separation;
    }
    
    return t;
  }
  
  /**
   * Maps a pixel to a cell through the panel; pixels outside any cell give null.
   */
  private Thing getThing(int x, int y)
  {
    Cell cell = panel.getSelectedCell(x, y);
      
    if (cell != null)
      return cell.getContents();
    
    return null;
  }
  
  private Thing getThing(int x, int y, double dist, double angle, boolean showPixel)
  {
    int[] coords = getPixCoords(x, y, dist, angle);
    Thing t = getThing(coords[0], coords[1]); 
    // Verbose mode marks each probe point that found nothing.
    if (t == null && showPixel)
      paintPixel(coords);
    
    return t;
  }

  /**
   * Angle is measured clockwise from straight up, so angle 0 and dist 10 give (x, y - 10); each
   * coordinate then wraps once onto the panel.
   */
  private int[] getPixCoords(int x, int y, double dist, double angle)
  {
    int[] coords = new int[2];
    
    coords[0] = x + (int) (dist * Math.sin(angle));
    coords[1] = y - (int) (dist * Math.cos(angle));
    
    if (coords[0] < 0)
      coords[0] += getWidth();
    else if (coords[0] > getWidth())
      coords[0] -= getWidth();
    
    if (coords[1] < 0)
      coords[1] += getHeight();
    else if (coords[1] > getHeight())
      coords[1] -= getHeight();

    return coords;
  }

  /**
   * Empty cells report Touch.EMPTY.
   */
  public int getTexture(Cell c)
  {
    int texture;
    
    Thing t = c.getContents();
    
    if (t == null)
      texture = Touch.EMPTY;
    else
      texture = t.getTexture();
    
    return texture;
  }

  public int[] getNeighboringTextures(Cell c, int heading)
  {
    // textures[0] is the cell ahead, and later entries go round the hex by adding one direction
    // mod 6.
    int[] textures = new int[6];
    
    int direction = heading;
    
    for (int i = 0; i < 6; i++)
      {
        textures[i] = getTexture(c.getNeighbor(direction));
        direction = (direction + 1) % 6;
      }
    
    return textures;
  }

  public int getOdor(Cell c)
  {
    // Empty cells have odor 0.
    int odor;
    
    Thing t = c.getContents();
    if (t == null)
      odor = 0;
    else
      odor = t.getOdor();
    
    return odor;
  }

  // odor 2 is bad and overrides odor 1
  public int getNearbyOdor(Cell c)
  {
    // For each direction it checks the neighbor, the cell beyond it and that neighbor's
    // next-direction neighbor, 18 checks in all. Once a 2 is found the result stays 2 and later
    // checks stop; otherwise any 1 gives 1.
    boolean badOdor = false;
    int nOdor = 0;
    int odor;
    Cell c2;
    
    for (int dir = 0; dir < 6; dir++)
      {
        c2 = c.getNeighbor(dir);
        odor = getOdor(c2);
        if (odor == 2)
          {
            badOdor = true;
            nOdor = 2;
          }
        else if (odor == 1 && !badOdor)
            nOdor = 1;
        
        if (!badOdor)
          {
            odor = getOdor(c2.getNeighbor(dir));
            if (odor == 2)
              {
                badOdor = true;
                nOdor = 2;
              }
            else if (odor == 1)
                nOdor = 1;
          }
        
        if (!badOdor)
          {
            // get next pos cell smell
            odor = getOdor(c2.getNeighbor((dir + 1) % 6));
            if (odor == 2)
              {
                badOdor = true;
                nOdor = 2;
              }
            else if (odor == 1)
                nOdor = 1;
          }
      }
    
    return nOdor;
  }   

}
