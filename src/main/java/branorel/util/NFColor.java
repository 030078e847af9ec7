package branorel.util;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The named colours BranoRel parameters accept. The table is read from the resource
 * NFColor.txt beside this class.
 */
public class NFColor {
	private static Hashtable colors = new Hashtable();
	private static Vector names = new Vector();

	static {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					NFColor.class.getResourceAsStream("NFColor.txt")));
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0 || line.charAt(0) == '#')
					continue;
				int sp = line.indexOf(' ');
				String name = line.substring(0, sp);
				colors.put(name, new Color(Integer.parseInt(line.substring(sp + 1).trim(), 16)));
				names.addElement(name);
			}
			in.close();
		} catch (Exception e) {
			NFDebug.print("NFColor: unable to read the colour table: " + e);
		}
	}

	public NFColor() {
	}

	/**
	 * @param name lower case colour name
	 * @return the colour, or null when the name is not in the table
	 */
	public static Color get(String name) {
		return (Color) colors.get(name);
	}

	/**
	 * @return the name of the colour, or of the nearest colour of the table; "null" for null
	 */
	public static String toString(Color c) {
		if (c == null)
			return "null";
		String best = null;
		int bestDist = Integer.MAX_VALUE;
		for (Enumeration e = names.elements(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			Color t = (Color) colors.get(name);
			int dr = t.getRed() - c.getRed(), dg = t.getGreen() - c.getGreen(),
					db = t.getBlue() - c.getBlue();
			int dist = dr * dr + dg * dg + db * db;
			if (dist < bestDist) {
				best = name;
				bestDist = dist;
			}
		}
		return best;
	}
}
