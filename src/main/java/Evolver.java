/*
 * Breeds Critters: a child's genome is a crossover of its parents' with some bits mutated,
 * and the child takes the body of a dead Critter beside its parents.
 */
public class Evolver {

  public static double mutationRate;  // chance of flipping each bit
  public static double crossoverRate; // chance of crossing the parents' genomes rather than copying the first

  private UI    ui;
  private World world;

  public Evolver(UI ui, World world) {
    this.ui    = ui;
    this.world = world;
  }

  private Critter getDeadCritter() {
    for (int i = 0; i < world.getNCritters(); i++)
      if (!world.getCritter(i).isAlive())
        return world.getCritter(i);
    return null;
  }

  /** One-point crossover of the parents' bits, or a copy of the first's, then mutation.
    */
  private void breed(boolean[] mother, boolean[] father, boolean[] child) {
    int point = (Math.random() < crossoverRate) ? 1 + Utils.getRandomInt(child.length - 1)
                                                : child.length;
    for (int i = 0; i < child.length; i++) {
      child[i] = (i < point) ? mother[i] : father[i];
      if (Math.random() < mutationRate)
        child[i] = !child[i];
    }
  }

  public void mate(Critter c1, Critter c2) {
    Critter child = getDeadCritter();
    Cell    cell  = null;
    if (child != null) {
      cell = c1.getCell().getRandomEmptyNeighbor();
      if (cell == null)
        cell = c2.getCell().getRandomEmptyNeighbor();
    }
    boolean success = (cell != null);
    if (success) {
      breed(c1.getGenome().getBits(), c2.getGenome().getBits(), child.getGenome().getBits());
      child.getCell().clearContents();
      child.setCell(cell);
      child.reincarnate();
      ui.write(c1 + " and " + c2 + " begat " + child, 1);
      if (world.getPopFrame() != null)
        world.getPopFrame().repaint();
    }
    c1.mate(success);
    c2.mate(success);
  }

} // class Evolver
