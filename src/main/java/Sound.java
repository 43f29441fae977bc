/*
 * A bit of sound made in a Cell during one time step.
 */
public class Sound {

  private Cell cell;
  private int  freq;
  private int  magnitude;
  private UI   ui;

  Sound(Cell cell, int freq, int magnitude, UI ui) {
    this.cell      = cell;
    this.freq      = freq;
    this.magnitude = magnitude;
    this.ui        = ui;
  }

  public String toString() {
    return "sound of frequency " + freq + " and magnitude " + magnitude + " at " + cell;
  }

} // class Sound
