/*
 * Layer that classifies old stimuli into old categories or new stimuli into new or existing categories
 */
public class Categorizer extends LTM {

  private static final double MAX_INIT_WT = 0.5;
  public  static       double learningRate, loserLearningRate, loserActivation;
  public  static       int    nCategories;
  private              int    winner;

  public Categorizer (int index, int nExtInputs, UI lui) {
    super(index, lui);
    this.nExtInputs = nExtInputs;
    this.init();
  }

  /** Half the time move, otherwise choose an action at random.
    * Use this until have more interesting means of deciding what to do.
    */
  public int decide() {
    // Action 0 is MOVE, so it comes up about 0.5 + 0.5/7, roughly 57% of the time.
    if (Math.random() < 0.5) 
      return Brain.MOVE;  /// obviously may need to do something more meaningfull here
    else 
      return Utils.getRandomInt(Brain.getNActions());
  }

  /*
   * Init weights from inputs to nodes
   */
  private void init() { 
    // The size comes from the static nCategories at construction, so it must be set before any
    // Categorizer is built.
    nOutputs  = nCategories;
    extInputs = new double[nExtInputs];
    outputs   = new double[nOutputs];
    weights   = new double[nOutputs][nExtInputs];
    for(int j = 0; j < nOutputs; j++) 
      outputs[j] = 0;
    for (int i = 0; i < nExtInputs; i++) {
      extInputs[i] = 0;
      for(int j = 0; j < nOutputs; j++) 
        weights[j][i] = Utils.getRandomDbl(0, MAX_INIT_WT);
    }
  }

  /** clamp then activate nodes.
    */
  public void activate(double[] inValues) { 
    // max starts at 0, so if no output is positive, node 0 wins.
    double max = 0;                                         // activation of strongest-responding category node
    int i, winner = 0;
    clamp(inValues);
    getInputs();
    for(i = 0; i < nOutputs; i++)                           // find arg max
      if (outputs[i] > max) {
        winner = i;
        max    = outputs[i];
      }
    // Winner-take-all: only these set values reach updateWeights().
    for(i = 0; i < nOutputs; i++)                           // winner gets full activation, losers receive loserActivation
      if (i == winner) outputs[i] = 1; 
      else             outputs[i] = loserActivation;
    this.winner = winner;
  }

  /**
   * CHECK no external inputs can be negative, else inputs should be scaled by their natural range first
   */
  public void clamp(double[] extInput) {
    // Copies the first nExtInputs values; a shorter array throws.
    for (int i = 0; i < nExtInputs; i++) 
      this.extInputs[i] = extInput[i]; 
  }

  /*
   * Updates the weights one at a time.
   */
  protected void updateWeights() {
    for(int i = 0; i < nOutputs; i++) {
      for(int j = 0; j < nExtInputs; j++)
        updateWeight(j, i);
    }
  }

  private void updateWeight(int from, int to) {
    double wt    = getWeight(to,from);
    // Pulls the weight toward the input in proportion to the node's output. Rate 0.1, output 1,
    // input 1 and weight 0.4 give delta 0.06; losers move at loserActivation times that.
    double delta = learningRate * getOutput(to) * (getExtInput(from) - wt);
    weights[to][from] += delta;
    ui.write("Weight change for " + from + "->" + to + ": " + delta, 2);
  }

  /*
   * Model channel for other entities in system to run this NN
   */ 
  public void run(double[] externalInputs) {
    // Must run before updateWeights(), which scales each change by these outputs.
    activate(externalInputs);                                // set internal activation
    updateWeights();                                         // update cat rep weight vectors
    showNN();
  }

  public void showNN() {
    if (frame != null && frame.isVisible()) {                // NN display
      frame.repaint();
    } 
  }

  public NNFrame getFrame() {
    return frame;
  }

  public void initFrame() {
    if (frame == null) 
      frame = new NNFrame(this, ui, nExtInputs, nOutputs, index, false, false); 
  }

  public String toString() {
    return "Categorizer " + index;
  }
} // class Categorizer
