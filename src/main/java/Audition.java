import java.awt.Color;

/*
 * Hearing sense; currently a stub
 */
public class Audition {

  public static final Color[] VALUE_COLORS = { Color.black, Color.green, Color.magenta, Color.blue };

  protected UI    ui;
  protected World world;

  public static int nSounds        = 0; 
  public static int nAudibleSounds = 0; 
  
  Audition(UI ui, World world) {
    this.ui    = ui;
    this.world = world;
  }

  public int[] sense(Cell cell, int age) { // stub returns silence for now
    // The length follows nAudibleSounds at call time, and every entry is zero.
    return new int[nAudibleSounds];
  }

  /** Get the valueIndex'th component of Audition feature vector for cell
    */
  public int sense1(Cell cell, int age, int valueIndex) { // stub returns silence for now
    return 0;
  }

  public static Color getValueColor(int value) {
    // value must be 0..3, or the array access throws.
    return VALUE_COLORS[value];
  }

} // class Audition
