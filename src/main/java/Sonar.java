/*
 * Sense of distance: rays sent out in sections spread evenly round the heading.
 */
public class Sonar {

  public static int    nSections;         // number of sections, the first centred on the heading
  public static int    nRays;             // rays on each side of a section's centre ray
  public static double maxDistProportion; // range as a proportion of half the world's smaller side
  public static double raySeparation;     // radians between rays

  private World world;

  Sonar(World world) {
    this.world = world;
  }

  /** One value per section: 0 when nothing is in range, otherwise the distance to the nearest
    * thing in cell radii, counting from 1.
    */
  public int[] sense(Cell cell, int heading) {
    int[] s       = new int[nSections];
    int   maxDist = (int) (maxDistProportion * Math.min(world.getWidth(), world.getHeight()) / 2);
    for (int i = 0; i < nSections; i++) {
      double angle = Cell.heading2Angle(heading) + 2 * Math.PI * i / nSections;
      int    dist  = world.getRayDistToThing(cell.getCenterX(), cell.getCenterY(), angle,
                                             nSections, maxDist, nRays, raySeparation);
      s[i] = (dist < 0) ? 0 : dist / world.getCellRadius(); // rays start one radius out
    }
    return s;
  }

} // class Sonar
