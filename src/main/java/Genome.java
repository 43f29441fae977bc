import java.util.Arrays;

/*
 * A Critter's genes: one trait of bitsPerTrait bits for each touch code, read as the
 * index of the action to take when that code is sensed.
 */
public class Genome {

  public static boolean perfect;      // start with the traits that eat, mate and avoid
  public static int     bitsPerTrait;
  public static int     maxTrait;     // 2^bitsPerTrait - 1

  private UI          ui;
  private int         index;          // index of the Critter that holds this genome
  private int         nTraits;
  private boolean[]   bits;
  private GenomeFrame frame = null;

  public Genome(UI ui, World world, int index) { // world unused as yet
    this.ui    = ui;
    this.index = index;
    nTraits    = Touch.nTouchableCells * (Touch.nTextures - 1) + 1;
    bits       = new boolean[nTraits * bitsPerTrait];
    for (int code = 0; code < nTraits; code++) {
      if (perfect)
        setTrait(code, getPerfectTrait(code));
      else
        for (int i = code * bitsPerTrait; i < (code + 1) * bitsPerTrait; i++)
          bits[i] = Utils.getRandomBoolean();
    }
  }

  /** The action that moves into a plant or a mate ahead and turns toward one beside, turns from
    * anything else ahead, and otherwise moves on; turns that no trait can hold become moves.
    */
  private int getPerfectTrait(int code) {
    if (code == 0)
      return Brain.MOVE;
    int texture = (code - 1) % (Touch.nTextures - 1) + 1;
    int side    = (code - 1) / (Touch.nTextures - 1) - Touch.nTouchableCells / 2; // 0 ahead, 1 right
    if (texture == Touch.SOFT || texture == Touch.SPINY) { // plant, or a Critter free to mate
      int turn = (side + 6) % 6;
      return (turn <= maxTrait && turn <= Brain.TURN4) ? turn : Brain.MOVE;
    }
    return (side == 0) ? Brain.TURN1 : Brain.MOVE;
  }

  private void setTrait(int code, int trait) {
    System.arraycopy(Utils.intToBinary(trait, bitsPerTrait), 0, bits, code * bitsPerTrait,
                     bitsPerTrait);
  }

  public int getTrait(int code) {
    return Utils.binaryToInt(Arrays.copyOfRange(bits, code * bitsPerTrait,
                                                (code + 1) * bitsPerTrait), bitsPerTrait);
  }

  public int getNTraits() {
    return nTraits;
  }

  /** The genes themselves, which Evolver reads and writes.
    */
  public boolean[] getBits() {
    return bits;
  }

  /** The trait for the touch code that heads the sense vector.
    */
  public int getBestTrait(int[] senseVector) {
    return getTrait(senseVector[0]);
  }

  public void initFrame() {
    if (frame == null)
      frame = new GenomeFrame(this, ui);
  }

  public String toString() {
    return "Genome " + index;
  }

} // class Genome
