import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Properties;

/**
 * Parameters read from a props file on the class path. The typed getters report a missing or
 * malformed value in the message window and give 0 or false, or the default where one is given.
 */
public class Props extends Properties {

	protected static final long serialVersionUID = 59L;

	private UI ui = null;

	// Files already read. They are not read again, so values changed since survive.
	private HashSet<String> loaded = new HashSet<String>();

	public Props() {
		super();
	}

	public Props( UI ui, Props defaults ) {
		super(defaults);
		this.ui = ui;
	}

	/**
	 * Reads the props file name, unless it has been read already.
	 */
	public void load( String name ) {
		if (loaded.contains(name)) return;
		InputStream is = Utils.getFileIS(name, "Props");
		if (is == null) {
			System.err.println("Props: can't find props file " + name);
			return;
		}
		try {
			load(is);
			is.close();
			loaded.add(name);
		} catch (IOException e) {
			System.err.println("Props: load: " + e);
		}
	}

	private void report( String key, String value ) {
		String s = "Error in prop file: " + (value == null ? "no value" : "bad value \"" + value
				+ "\"") + " for " + key;
		if (ui != null) ui.write(s);
		else System.err.println(s);
	}

	public int getInt( String key ) {
		if (getProperty(key) == null) report(key, null);
		return getInt(key, 0);
	}

	/**
	 * The default is given for an absent value, and for a malformed one after the report.
	 */
	public int getInt( String key, int def ) {
		String value = getProperty(key);
		if (value == null) return def;
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			report(key, value);
			return def;
		}
	}

	public double getDbl( String key ) {
		if (getProperty(key) == null) report(key, null);
		return getDbl(key, 0);
	}

	public double getDbl( String key, double def ) {
		String value = getProperty(key);
		if (value == null) return def;
		try {
			return Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			report(key, value);
			return def;
		}
	}

	public boolean getBoolean( String key ) {
		if (getProperty(key) == null) report(key, null);
		return getBoolean(key, false);
	}

	public boolean getBoolean( String key, boolean def ) {
		String value = getProperty(key);
		if (value == null) return def;
		value = value.trim();
		if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false"))
			return Boolean.parseBoolean(value);
		report(key, value);
		return def;
	}

	/**
	 * A comma separated list of ints, or null when the key is absent.
	 */
	public int[] getIntArray( String key ) {
		String value = getProperty(key);
		if (value == null) return null;
		try {
			return Utils.stringArr2IntArr(Utils.getStringArray(value, ','));
		} catch (NumberFormatException e) {
			report(key, value);
			return null;
		}
	}

	public int getAnyInt( String key ) {
		return getInt(key, 0);
	}

	public boolean getAnyBoolean( String key ) {
		return getBoolean(key, false);
	}
}
