/*
 * Long-term memory: a single layer of weights from external inputs to output nodes.
 */
abstract public class LTM {

  protected int        index;     // index of the Critter that holds this memory
  protected UI         ui;
  protected int        nExtInputs;
  protected int        nOutputs;
  protected double[]   extInputs;
  protected double[]   outputs;
  protected double[][] weights;   // [output][external input]
  protected NNFrame    frame = null;

  public LTM(int index, UI ui) {
    this.index = index;
    this.ui    = ui;
  }

  /** Activate the outputs from the external inputs through the weights.
    */
  public void getInputs() {
    for (int i = 0; i < nOutputs; i++)
      outputs[i] = Utils.dotProduct(weights[i], extInputs);
  }

  public double getWeight(int to, int from) {
    return weights[to][from];
  }

  public double getOutput(int i) {
    return outputs[i];
  }

  public double getExtInput(int i) {
    return extInputs[i];
  }

} // class LTM
