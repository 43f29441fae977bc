/*
 * Learns the value of each action in each sensed state by linear Q-learning:
 * one output node per action, its value a weighted sum of the inputs.
 */
public class Reinforcer extends LTM {

  public static double learningRate, discountRate, exploitationRate;

  private double[] lastInput     = null; // the state of the pair still waiting for its reinforcement
  private int      lastAction;
  private int      reinforcement = 0;

  public Reinforcer(int index, int nStates, int nActions, Effector effector, UI lui) { // effector unused as yet
    super(index, lui);
    nExtInputs    = nStates;
    nOutputs      = nActions;
    extInputs     = new double[nExtInputs];
    outputs       = new double[nOutputs];
    weights       = new double[nOutputs][nExtInputs];
  }

  private void activate(double[] input) {
    System.arraycopy(input, 0, extInputs, 0, nExtInputs);
    getInputs();
  }

  private int getMaxOutput() {
    int best = 0;
    for (int i = 1; i < nOutputs; i++)
      if (outputs[i] > outputs[best])
        best = i;
    return best;
  }

  /** The action of highest value for this input, except that the young explore: a random action
    * comes with probability 1 / (1 + exploitationRate * age).
    */
  public int getBestAction(double[] input, int age) {
    if (Math.random() < 1 / (1 + exploitationRate * age))
      return Utils.getRandomInt(nOutputs);
    activate(input);
    return getMaxOutput();
  }

  /** Move the value of the previous (input, action) toward its reinforcement plus the discounted
    * best value of this input, then keep this pair for the next reinforcement.
    */
  public void learn(double[] input, int action) {
    activate(input);
    if (lastInput != null) {
      double target = reinforcement + discountRate * outputs[getMaxOutput()];
      double delta  = learningRate * (target - Utils.dotProduct(weights[lastAction], lastInput));
      for (int i = 0; i < nExtInputs; i++)
        weights[lastAction][i] += delta * lastInput[i];
    }
    lastInput  = input.clone();
    lastAction = action;
    if (frame != null && frame.isVisible())
      frame.repaint();
  }

  public void setReinforcement(int reinforcement) {
    this.reinforcement = reinforcement;
  }

  public void initFrame() {
    if (frame == null)
      frame = new NNFrame(this, ui, nExtInputs, nOutputs, index, false, false);
  }

  public String toString() {
    return "Reinforcer " + index;
  }

} // class Reinforcer
