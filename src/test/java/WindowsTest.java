/*
 * The tests open windows with buttons, menu items and mouse clicks and look them up by title. find
 * walks the component tree, button uses it to find a button by its text, and click sends a mouse
 * click to a critter's cell.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The windows that the buttons, menus and clicks open.
 */
public class WindowsTest extends WorldTest {

	/**
	 * Depth first: each component is added before its children are searched, so the list is in
	 * tree order, the order that fields.get(0) and fields.get(1) rely on.
	 */
	private static <T extends Component> List<T> find( Container c, Class<T> type, List<T> found ) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) found.add(type.cast(k));
			if (k instanceof Container) find((Container) k, type, found);
		}
		return found;
	}

	/**
	 * Returns the first button in tree order with exactly this text, or null.
	 */
	private static AbstractButton button( Container c, String text ) {
		for (AbstractButton b : find(c, AbstractButton.class, new ArrayList<AbstractButton>()))
			if (text.equals(b.getText())) return b;
		return null;
	}

	private void click( Critter critter ) throws Exception {
		Cell cell = critter.getCell();
		// invokeAndWait runs the click on the event thread and waits, so any window it opens
		// exists before the next assertion looks for it.
		SwingUtilities.invokeAndWait(() -> world.panel.mouseClicked(new MouseEvent(world.panel,
				MouseEvent.MOUSE_CLICKED, 0, 0, cell.getCenterX(), cell.getCenterY(), 1, false)));
	}

	@Test
	public void changedParamsReachTheWorldAndBadOnesAreReported() throws Exception {
		place("world.rl", "5,5,0", "5,4", null, null);
		button(ui.getContentPane(), "Change params").doClick();
		ParamFrame frame = (ParamFrame) window("Change params");
		List<JTextField> fields = find(frame.getContentPane(), JTextField.class,
				new ArrayList<JTextField>());
		fields.get(0).setText("55"); // eatGood
		fields.get(1).setText("ten"); // eatBad
		button(frame.getContentPane(), "OK").doClick();
		assertFalse(frame.isDisplayable());
		// eatGood=55 is accepted, while the bad "ten" leaves eatBad at -10 in propDefaults and is
		// reported.
		assertEquals(55, world.eat(world.getCritter(0)));
		assertEquals("-10", World.propDefaults.getProperty("eatBad"));
		assertTrue(messages().contains("bad value for Cost of trying to eat a non-plant: \"ten\""));

		world.reinit(); // the changed value outlives a new world
		assertEquals("55", World.propDefaults.getProperty("eatGood"));
	}

	@Test
	public void aClickOnACritterOpensTheWindowOfTheMouseEffect() throws Exception {
		// The default mouse effect opens the Reinforcer window; choosing Categorizer in the first
		// menu makes the next click open the Categorizer window.
		place("world.rl", "5,5,0", null, null, null, "categorize=true");
		Critter critter = world.getCritter(0);
		click(critter);
		assertNotNull(window("Reinforcer 0"));
		assertNull(window("Categorizer 0"));
		JMenu mouseMenu = world.frame.getJMenuBar().getMenu(0);
		for (int i = 0; i < mouseMenu.getItemCount(); i++)
			if (mouseMenu.getItem(i).getText().equals("Categorizer")) mouseMenu.getItem(i).doClick();
		click(critter);
		assertNotNull(window("Categorizer 0"));

		place("world.ga", "5,5,0", null, null, null);
		click(world.getCritter(0));
		assertNotNull(window("Genome 0"));
		// Reinitialize closes the Genome window opened by the click.
		button(ui.getContentPane(), "Reinitialize").doClick();
		assertNull(window("Genome 0"));
	}

	@Test
	public void theOptionsMenuShowsTheStrengthsAndGenomesWindows() throws Exception {
		start("world.ga");
		ui.showStatsFMI.doClick();
		ui.showPopFMI.doClick();
		assertTrue(world.getStatsFrame().isShowing());
		assertTrue(world.getPopFrame().isShowing());
		// The stats window stays showing after reinit, and a second click on its menu item hides
		// it.
		world.reinit();
		assertTrue(world.getStatsFrame().isShowing());
		ui.showStatsFMI.doClick();
		assertFalse(world.getStatsFrame().isShowing());
	}
}
