import static org.junit.Assert.*;

import org.junit.Test;

/**
 * A critter's organs: its senses, its learning, its genes and its breeding.
 */
public class OrgansTest extends WorldTest {

	@Test
	public void eachSenseReportsAPlantAheadAndARockToTheRight() throws Exception {
		// The plant count is a proportion of the cells, so plants are visible only once it is known.
		place("world.rl", "5,5,0", "5,4", "6,5", null);
		Sensor sensor = world.getCritter(0).getSensor();
		// Touch scans from the left front: the plant is the second cell, SOFT its second texture.
		int[][] expected = { { 6 }, { 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0 },
				{ 1, 1, 0, 0 }, new int[15 * 4], { 0, 1, 0 } };
		// Retina: the left front cell empty, then the plant (colour 1), then the rock (colour 3).
		for (int j = 0; j < 15; j++)
			expected[Sensor.VISION][4 * j + (j < 5 ? 0 : j < 10 ? 1 : 3)] = 1;
		for (int type = 0; type < expected.length; type++) {
			Sensor.type = type;
			assertArrayEquals("type " + type, expected[type], sensor.sense());
			assertEquals(expected[type].length, sensor.getNStates());
		}
	}

	@Test
	public void aPredatorsSmellOutweighsAPlantsWhereverEachLies() throws Exception {
		place("world.rl", "5,5,0", "5,6", null, "5,4,0");
		Sensor.type = Sensor.SMELL;
		assertArrayEquals(new int[] { 0, 0, 1 }, world.getCritter(0).getSensor().sense());
	}

	@Test
	public void aReinforcerComesToChooseTheRewardedAction() throws Exception {
		start("world.rl");
		Reinforcer.learningRate = 0.1;
		Reinforcer.exploitationRate = 0.05;
		Reinforcer reinforcer = new Reinforcer(0, 2, Brain.NACTIONS, null, ui);
		double[] input = { 1, 0 };
		for (int age = 0; age < 500; age++) {
			int action = reinforcer.getBestAction(input, age);
			reinforcer.learn(input, action);
			reinforcer.setReinforcement(action == Brain.TURN2 ? 10 : -1);
		}
		assertEquals(Brain.TURN2, reinforcer.getBestAction(input, Integer.MAX_VALUE));
	}

	@Test
	public void aPerfectGenomeEatsThePlantAheadAndTurnsFromARock() throws Exception {
		place("world.ga", "5,5,0", "5,4", "6,5", null, "perfectGenomes=true");
		Critter critter = world.getCritter(0);
		critter.step();
		assertSame(world.getCell(5, 4), critter.getCell());
		assertEquals(0, world.getNPlants());

		critter.setHeading(Cell.SE); // the rock
		critter.step();
		assertSame(world.getCell(5, 4), critter.getCell());
		assertNotEquals(Cell.SE, critter.getHeading());
	}

	@Test
	public void matingPutsTheChildIntoADeadCritterBesideItsParents() throws Exception {
		place("world.ga", "5,5,0, 5,4,3, 12,10,0", null, null, null, "mutation=0",
				"crossover=1", "matingRefractory=0", "initStrength=1000", "mateCost=-50");
		Critter mother = world.getCritter(0), father = world.getCritter(1), child = world.getCritter(2);
		mother.setTimeSinceMating(1);
		father.setTimeSinceMating(1);
		child.kill();
		assertTrue(world.mate(mother, mother.getCell(), Cell.N));
		assertTrue(child.isAlive());
		assertEquals(1, child.getGeneration());
		assertTrue(world.getCell(12, 10).isEmpty());
		assertSame(child, child.getCell().getContents());
		boolean beside = false;
		for (int dir = 0; dir < 6; dir++)
			beside |= mother.getCell().getNeighbor(dir) == child.getCell()
					|| father.getCell().getNeighbor(dir) == child.getCell();
		assertTrue(beside);
		boolean[] m = mother.getGenome().getBits(), f = father.getGenome().getBits(),
				c = child.getGenome().getBits();
		for (int i = 0; i < c.length; i++)
			assertTrue(c[i] == m[i] || c[i] == f[i]);
		assertEquals(950, mother.getStrength());

		// No dead critter is left to take a child: the mating fails and costs nothing.
		Cell childCell = child.getCell();
		mother.setTimeSinceMating(1);
		father.setTimeSinceMating(1);
		assertTrue(world.mate(mother, mother.getCell(), Cell.N));
		assertEquals(950, mother.getStrength());
		assertSame(childCell, child.getCell());
		assertEquals(1, child.getGeneration());
	}
}
