import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.Timer;

/*
 * Animate each time quantum by calling world copy of step at regular intervals.
 */
public class Animator implements ActionListener { 

  public static int      delay; // milliseconds between steps
  private        Timer   timer;
  private        boolean frozen  = true;
  private        World   world;
  private        JButton button;
  private        int     nTicks = 0;
  private        int     tickLimit = -1;

  Animator(World world, JButton button) {
    this.world  = world;
    this.button = button;
    // delay is read once here, so later changes to it don't affect this timer.
    timer = new Timer(delay, this);
  }

  public boolean isFrozen() {
    return frozen;
  }

  public void freeze() {
    this.frozen = true;
  }

  public void unfreeze() {
    this.frozen = false;
  }

  public synchronized void start(int tickLimit) { 
    // A frozen Animator ignores start(), so unfreeze() must come first.
    if (!isFrozen()) {
      this.tickLimit = tickLimit;
      button.setIcon(UI.PAUSE);
      nTicks = 0;
      timer.start();
    }
  }

  public synchronized void stop() {   
    button.setIcon(UI.PLAY);
    tickLimit = -1;
    timer.stop();
  }

  public void actionPerformed (ActionEvent evt) {
    // A tickLimit of zero or below runs until the world stops. Hitting the limit stops and
    // freezes the Animator, and the world reports the run.
    if (world.runningStopped() || (tickLimit > 0 && nTicks >= tickLimit)) {
      stop();
      freeze();
      world.reportRun();
    } else {
      if (!world.isPausing()) 
        world.step(false); // do not repaint between time steps 
      // Ticks are counted even while the world is pausing.
      nTicks++;
    }
  }

} // class Animator
