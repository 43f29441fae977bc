import java.awt.Frame;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;

/**
 * Starts the program on one of its parameter files, with some values changed, and reaches the
 * parts that the tests look at.
 */
public abstract class WorldTest {

	private static final String[] KINDS = { "Critter", "Plant", "Rock", "Predator" };

	protected UI ui;
	protected World world;

	/**
	 * Starts the program on file, with each "key=value" of changes put over the file's values.
	 */
	protected World start( String file, String... changes ) throws Exception {
		World.propDefaults = new Props();
		World.propDefaults.load(file);
		for (String change : changes) {
			String[] pair = change.split("=", 2);
			World.propDefaults.setProperty(pair[0], pair[1]);
		}
		ui = new UI(file);
		world = (World) get(ui, "world");
		return world;
	}

	/**
	 * Starts with nothing but the things listed, each list as the props file gives it (critters
	 * and predators as column,row,heading); null places none of that kind.
	 */
	protected World place( String file, String critters, String plants, String rocks,
			String predators, String... changes ) throws Exception {
		String[] lists = { critters, plants, rocks, predators };
		List<String> all = new ArrayList<String>();
		for (int i = 0; i < KINDS.length; i++) {
			if (lists[i] == null) {
				all.add("init" + KINDS[i] + "s=0");
				all.add("n" + KINDS[i] + "s=0");
			} else {
				all.add(KINDS[i].toLowerCase() + "Placement=1");
				all.add(KINDS[i].toLowerCase() + "s=" + lists[i]);
			}
		}
		all.addAll(Arrays.asList(changes));
		return start(file, all.toArray(new String[0]));
	}

	protected static Object get( Object o, String name ) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	protected String messages() throws Exception {
		return ((MessageFrame) get(ui, "messageFrame")).getTA().getText();
	}

	/**
	 * The open window with this title, or null.
	 */
	protected static Frame window( String title ) {
		for (Frame f : Frame.getFrames())
			if (f.isDisplayable() && f.getTitle().equals(title)) return f;
		return null;
	}

	@After
	public void closeWindows() {
		for (Frame f : Frame.getFrames()) f.dispose();
	}
}
