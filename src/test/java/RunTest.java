import static org.junit.Assert.*;

import org.junit.Test;

/**
 * A run started with Play: its steps and its report.
 */
public class RunTest extends WorldTest {

	@Test
	public void aRunEndsWithItsReportCountingTheBumps() throws Exception {
		// The predator moves up to the rock and bumps into it on its second step.
		place("world.rl", "12,10,0, 15,3,0", null, "5,4", "5,6,0", "stochasticPred=false",
				"stepInterval=5", "nTimeSteps=3");
		ui.getRunButton().doClick();
		long end = System.currentTimeMillis() + 10000;
		while (!messages().contains("Mean age") && System.currentTimeMillis() < end)
			Thread.sleep(50);
		String report = messages();
		assertTrue(report.contains("Total steps so far: 3"));
		String bumps = report.substring(report.indexOf("bumpings/critter: ") + 18).split("\n")[0];
		assertTrue(Double.parseDouble(bumps) >= 0.5);
		assertEquals(3, world.getSteps());
	}
}
