/*
 * Each test builds a world through WorldTest's start or place, which load a parameter file and put
 * "key=value" changes over it, then checks counts, cell contents or messages. Plants, predators
 * and the world are stepped by explicit calls, so each result depends on how many steps were taken
 * and in what order.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The world's things and the parameter files they are made from.
 */
public class ThingsTest extends WorldTest {

	@Test
	public void eachParameterFileMakesTheThingsItAsksFor() throws Exception {
		// 17 x 27 cells take proportions: 0.2 of them is 91 plants, 0.1 is 45 rocks.
		start("world.rl");
		assertEquals(10, world.getNCritters());
		assertEquals(91, world.getNPlants());
		assertEquals(45, world.rocks.size());
		assertEquals(1, world.getNPredators());
		assertTrue(messages().contains("Created world with 10 critters, 91 plants, 45 rocks."));
		assertNotNull(window("World"));

		// 12 x 17 cells: 0.3 of them is 61 plants.
		start("world.ga");
		assertEquals(40, world.getNCritters());
		assertEquals(61, world.getNPlants());
		assertEquals(0, world.getNPredators());
		assertTrue(ui.isGA);
	}

	@Test
	public void aPlantDiesAtItsLongevity() throws Exception {
		// With plantLongevity=3 the plant survives two world steps and is gone after the third,
		// and its cell is left empty.
		place("world.rl", "5,5,0", "12,10", null, null, "plantLongevity=3", "maintainPlants=false");
		Plant plant = world.getPlant(0);
		world.step(false);
		world.step(false);
		assertFalse(plant.isGone());
		world.step(false);
		assertTrue(plant.isGone());
		assertEquals(0, world.getNPlants());
		assertTrue(world.getCell(12, 10).isEmpty());
	}

	/**
	 * The timeout makes the test fail rather than hang if fertile placement never finishes.
	 */
	@Test(timeout = 20000)
	public void fertilePlacementPlantsOnlyTheFertileCellsThereAre() throws Exception {
		// The 0.2 of the cells that world.rl asks for is more than the three fertile cells.
		start("world.rl", "plantPlacement=2", "fertile=5,5, 6,6, 7,7");
		assertEquals(3, world.getNPlants());
		for (int i = 0; i < 3; i++)
			assertTrue(world.getPlant(i).getCell().isFertile());
	}

	@Test
	public void aShrinkingWorldRemovesNoMorePlantsThanAreLeft() throws Exception {
		place("world.rl", "5,5,0", "5,4, 12,10", null, null, "initPlants=0.004",
				"incrPlants=-0.004", "changeWorldFreq=1", "maintainPlants=false");
		// The critter at 5,5 heading 0 eats the plant at 5,4, leaving only the one at 12,10.
		world.eat(world.getCritter(0));
		assertEquals(1, world.getNPlants());
		// initPlants=0.004 with incrPlants=-0.004 brings the wanted proportion to zero when the
		// world changes, while one plant is left; the count must stop at zero.
		world.step(false);
		world.step(false); // the world changes: no plants are wanted now
		assertEquals(0, world.getNPlants());
	}

	@Test
	public void aPredatorEatsTheCritterItFacesOnlyWhenItPredates() throws Exception {
		// With predation=0 the predator facing the critter neither eats it nor moves into its
		// cell.
		place("world.rl", "5,5,0", null, null, "5,6,0", "stochasticPred=false", "predation=0");
		Predator predator = world.getPredator(0);
		Critter critter = world.getCritter(0);
		predator.step();
		assertFalse(critter.isGone());
		assertSame(critter, world.getCell(5, 5).getContents());
		assertSame(world.getCell(5, 6), predator.getCell());

		// A second place builds a new world, this time with predation=1, so the same step eats the
		// critter and moves the predator into its cell.
		place("world.rl", "5,5,0", null, null, "5,6,0", "stochasticPred=false", "predation=1");
		predator = world.getPredator(0);
		critter = world.getCritter(0);
		predator.step();
		assertTrue(critter.isGone());
		assertEquals(0, world.getNCritters());
		assertSame(predator, world.getCell(5, 5).getContents());
	}

	@Test
	public void aStraightPredatorMovesOnAndTurnsWhenItBumps() throws Exception {
		// The first step takes the predator from 5,6 to 5,5; the second is blocked by the rock at
		// 5,4, so only its heading changes.
		place("world.rl", "12,10,0", null, "5,4", "5,6,0", "stochasticPred=false");
		Predator predator = world.getPredator(0);
		predator.step();
		assertSame(world.getCell(5, 5), predator.getCell());
		predator.step();
		assertSame(world.getCell(5, 5), predator.getCell());
		assertNotEquals(Cell.N, predator.getHeading());
	}

	@Test
	public void propsGiveDefaultsReadListsAndReportBadValues() throws Exception {
		start("world.rl");
		// Keys missing from this Props fall back to World.propDefaults, which is why worldRows
		// reads 20 from world.rl.
		Props props = new Props(ui, World.propDefaults);
		props.setProperty("list", "1, 2,3");
		props.setProperty("bad", "x1");
		assertEquals(20, props.getInt("worldRows"));
		assertEquals(7, props.getInt("absent", 7));
		assertEquals(0.5, props.getDbl("absent", 0.5), 0);
		assertTrue(props.getBoolean("absent", true));
		assertArrayEquals(new int[] { 1, 2, 3 }, props.getIntArray("list"));
		assertNull(props.getIntArray("absent"));
		assertEquals(0, props.getAnyInt("absent"));
		assertFalse(messages().contains("absent"));

		// Values that are bad or missing give 0, false or the given default, and each is reported
		// in the message frame, unlike absent keys read with a default.
		assertEquals(0, props.getInt("bad"));
		assertEquals(4, props.getInt("bad", 4));
		assertFalse(props.getBoolean("bad"));
		assertEquals(0, props.getInt("missing"));
		assertTrue(messages().contains("bad value \"x1\" for bad"));
		assertTrue(messages().contains("no value for missing"));
	}
}
