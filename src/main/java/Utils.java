import java.awt.Color;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Some utility methods for things I (and you) might find useful.
 * Methods:
 * <UL>
 * <LI>getFileIS
 * <LI>getFileURL
 * <LI>intToBinary
 * <LI>binaryToInt
 * <LI>getRandomBoolean
 * <LI>getRandomDbl
 * <LI>getRandomInt
 * <LI>round
 * <LI>dotProduct
 * <LI>chooseByDistribution
 * <LI>scale
 * <LI>dateString
 * <LI>nSpaces
 * <LI>padString
 * <LI>padDouble
 * <LI>booleanString
 * <LI>stringArr2IntArr
 * <LI>getStringArray
 * <LI>getNChars
 * <LI>getRandomColor
 * <LI>getRandomBrightColor
 * <LI>replaceBrightness
 * <LI>replaceSaturation
 * <LI>getDistance
 * </UL>
 */
public class Utils {

	/**
	 * Returns a double array of an int array. Just a cast.
	 */
	public static double[] toDouble( int[] x ) {

		double[] out = new double[x.length];

		for (int i = 0; i < x.length; i++) {
			out[i] = x[i];
		}

		return out;
	}
			
	/**
	 * Converts a series of digits from binary to an integer.
	 */
	public static int binaryToInt( boolean[] x, int n ) {
		
		int out = 0;
		
		for (int i = 0, rightShift = (n - 1); i < n; i ++, rightShift--) {
			// x[0] is the most significant bit and only the first n entries are read. For example,
			// {true, false, true} with n = 3 gives 5.
			out += (x[i] ? 1 : 0) * (int) Math.pow(2, rightShift);
		}
		
		return out;
	}

	/**
	 * Converts an integer to binary.
	 */
	public static boolean[] intToBinary( int x, int n ) {
		boolean[] out = new boolean[n];
		int y = x;
		
		// This fills from the end, so out[n - 1] is the ones place, the same order that
		// binaryToInt reads. Bits above n are dropped. For example, 6 with n = 4 gives false,
		// true, true, false.
		for (int i = n - 1; i >= 0; i--) {
			out[i] = (y % 2 != 0); // This'll be right because y, when odd, will be the
								   // next number to have a 1 in the ones place.
			y /= 2;
		}
		return out;
	}
	
	/**
	 * Either returns true or false.
	 * Basically just to avoid the verbose setup
	 * of <code>(ran.nextDouble() < .5 ? true : false)</code>
	 *
	 */
	public static boolean getRandomBoolean() {
	    return (Math.random() < .5);
	}
	
	/**
	 * Returns a double that's greater than a and less than b.
	 */
	public static double getRandomDbl( double a, double b ) {
		
		// Math.random is in [0, 1), so the result can equal a but never b.
		return a + Math.random() * (b - a);
	}
	
	/**
	 * Picks an int less than i (but possibly 0).
	 */
	public static int getRandomInt( int i ) {
		
		return ((int) (Math.random() * i));
	}

	/**
	 * Rounds to nearest decValue number of decimal places.
	 */
	public static double round( double x, int decValue ) {
		
		double y = Math.pow(10, decValue);
		
		// For example, 3.14159 with decValue 2 gives 314 / 100 = 3.14.
		return Math.round(x * y) / y;
	}
	
	/**
	 * Computes the dot product of a and b (or 0, if the vectors aren't of equal length).
	 */
	public static double dotProduct( double[] a, double[] b ) {
	    
	    // A zero result here cannot be told apart from vectors that are really orthogonal.
	    if (a.length != b.length) return 0;
	    
	    double out = 0;
	    
	    for (int i = 0; i < a.length; i++) {
	        out += a[i] * b[i];
	    }
	    return out;
	}

	/**
	 * Chooses an index, where each entry represents the probability of selecting that index.
	 * 
	 * I.e., double[] probs = {.3, .2, .1, .4}; would
	 * select 0 30% of the time, 1 20% of the time, 2 10% of the time, and 3 40% of the time.
	 */
	public static int chooseByDistribution( double[] probs ) {
		double r = Math.random();
		double last = 0;
		int i = 0;
		
		// This walks the running sum until it reaches r and returns the index whose share contains
		// r. With {.3, .2, .1, .4} and r = .45, the sum reaches .5 at index 1. If the sum stays
		// below r, the last index is returned.
		while (r > last && i < probs.length) {
			last += probs[i];
			i++;
		}
		i--;
		return i;
	}
	
	/**
	 * Scales an array to sum to 1.
	 */
	public static void scale( double[] x ) {

		double tot = 0;
		for (int i = 0; i < x.length; i++) {
			tot += x[i];
		}
		// An all-zero array would divide by zero, so it is left unchanged.
		if (tot != 0) {	
			for (int i = 0; i < x.length; i++) {
				x[i] /= tot;
			}
		}
	}
	
	/**
	 * Returns something like 040405.1630 which would be a date and time of 2004 April 05, 16:30.
	 * Used for timestamping various output files and such.
	 */
	public static String dateString() {
		// The format is two-digit year, month, day, a dot, then 24-hour time, in the default time
		// zone.
		return new SimpleDateFormat("yyMMdd.HHmm").format(new Date());
	}
	
	/**
	 * This is the method used to get the input filestreams.
	 * @return InputStream is the legitimate inputstream of fileName
	 * @param fileName is the name of the file; must be the full resourcename: for example,
	 *        "~/smarts/Migrate/ArrowUp.gif".
	 * @param className is the class that wants some stuff.
	 */
	public static InputStream getFileIS( String fileName, String className ) {
		
		InputStream is = null; // Must be initialized!
		
		try {
			ClassLoader loader = Class.forName(className).getClassLoader();
			is = loader.getResourceAsStream(fileName);
			}
		catch (ClassNotFoundException e) {
			System.err.println("Utils: getFileIS: " + e);
		}

		// The stream is null both when the class is not found and when the resource is missing.
		return is;
	}
	
	/**
	 * Returns the URL of the file with path fileName relative to the current
	 * class directory.
	 */
	public static URL getFileURL( String fileName ) {

		URL url = null;

		try {
			ClassLoader loader = Class.forName("UI").getClassLoader();
			// Resources are resolved through UI's class loader, and the result is null if no
			// resource has that name.
			url = loader.getResource(fileName);
		} catch (ClassNotFoundException e) {
			System.err.println("UI: getFileURL: " + e);
		}

		return url;
	}
	
	/**
	 * Returns n spaces.
	 */
	public static String nSpaces( int n ) {
		String spaces = "";
		// A zero or negative n gives an empty string.
		if (n > 0) for (int i = 0; i < n; i++) spaces += " ";
		return spaces;
	}
	
	/**
	 * Pad a string with spaces so that it is at least size strSize.
	 * If it's larger, it's truncated to the left-most strSize characters.
	 */
	public static String padString( String in, int size ) {
		int n = in.length();
		if (n < size) return nSpaces(size - n) + in;
		else return (in.substring(0, size));
	}
	
	/**
	 * Returns a padded number. Negative signs are preserved.
	 */
	public static String padDouble( double d, int length ) {
		
		// The value is rounded to two places and then right-aligned. For example, -3.14159 with
		// length 7 gives "  -3.14".
		return padString(String.valueOf(round(d, 2)), length);
	}
	
	/**
	 * Returns the string representation of the boolean as 1 or 0.
	 */
	public static String booleanString ( boolean bool ) {
		return (bool ? "1" : "0");
	}
	
	/**
	 * Converts an array of String values to int values.
	 */
	public static int[] stringArr2IntArr( String[] str ) {
		
	    int[] out = new int[str.length];
		
	    for (int i = 0; i < str.length; i++) {
			out[i] = Integer.parseInt(str[i]);
		}
		return out; 
	}
	
	/**
	 * Gets a Stringarray out of a string by splitting on a single char.
	 * 
	 */
	public static String[] getStringArray( String instr, char separator ) {
	    // n separators give n + 1 fields, each trimmed. Empty fields are kept, so "a, ,b" gives
	    // "a", "", "b".
	    String[] arr = new String[getNChars(instr, separator) + 1];
	    int pos, start = 0;
	    
	    for (int i = 0; i < arr.length-1; i++) {
            pos = instr.indexOf(separator, start);
            arr[i] = instr.substring(start, pos).trim();
            start = pos + 1;
        }
	    arr[arr.length - 1] = instr.substring(start).trim();
	    
	    return arr;
	}
	
	/**
	 * Returns the number of times the separator is in instr.
	 */
	public static int getNChars( String instr, char separator ) {

	    int count = 0;
	    for (int i = 0; i < instr.length(); i++) {
	        if (instr.charAt(i) == separator) {
	            count++;
	        }
	    }
	    return count;
	}
	
	/**
	 * Returns a random Color.
	 */
	public static Color getRandomColor() {
	    return new Color((float) Math.random(), (float) Math.random(), (float) Math.random());
	}

	/**
	 * Returns a random bright color.
	 */
	public static Color getRandomBrightColor() {
	    return Color.getHSBColor((float) Math.random(), (float) Math.random(), 1f);
	}

	/**
	 * Gets the complement of an RGBColor for contrasty drawing.
	 */
	public static Color getComplement(Color c) {
	    return new Color(255-c.getRed(),255-c.getGreen(),255-c.getBlue()); // make a contrasting color
	}

	/**
	 * Returns a (presumably DISPLAYABLE) Color with double brightness b.
	 */
	protected static Color replaceBrightness( Color in, double b ) {

		// The three color factors.
		float[] hsb = Color.RGBtoHSB(in.getRed(), in.getGreen(), in.getBlue(), null);

		return Color.getHSBColor(hsb[0], hsb[1], (float) b);
	}

	/**
	 * Returns a (presumably DISPLAYABLE) Color with double saturation s.
	 */
	protected static Color replaceSaturation( Color in, double s ) {

		// The three color factors.
		float[] hsb = Color.RGBtoHSB(in.getRed(), in.getGreen(), in.getBlue(), null);

		return Color.getHSBColor(hsb[0], (float) s, hsb[2]);
	}
	
	/**
	 * Gets the distance between two points.
	 */
	public static int getDistance( int x, int y, int[] p ) {
		
		return getDistance(x, y, p[0], p[1]);
	}
	
    /**
     * Gets the distance between two points.
     */
    public static int getDistance( int[] p, int[] q ) {
		
        return getDistance(p[0], p[1], q[0], q[1]);
    }
    
	/**
	 * Gets the distance between two points.
	 */
	public static int getDistance( int p, int q, int r, int s ) {
		
	    double d1 = r - p;
	    double d2 = s - q;
	    // The distance is truncated toward zero, so (0,0) to (1,1), about 1.41, gives 1.
	    return (int) Math.sqrt(d1 * d1 + d2 * d2);
	}

}
