/*
 * A bit of sound made in a Cell during one time step.
 */
public class Sound {

  private Cell cell;
  private int  freq;
  private int  magnitude;

  Sound(Cell cell, int freq, int magnitude, UI ui) { // ui unused as yet
    this.cell      = cell;
    this.freq      = freq;
    this.magnitude = magnitude;
  }

  public String toString() {
    return "sound of frequency " + freq + " and magnitude " + magnitude + " at " + cell;
  }

} // class Sound
