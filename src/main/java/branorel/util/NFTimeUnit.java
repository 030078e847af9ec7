package branorel.util;

/**
 * A time span of a DATE parameter: a count and a unit, such as "2 DAY" or "WEEK".
 */
public class NFTimeUnit {
	public static final String[] UNITS = { "SECOND", "MINUTE", "HOUR", "DAY", "WEEK", "MONTH",
			"YEAR" };

	/** Number of units. */
	public int count = 1;
	/** Index of the unit in UNITS. */
	public int unit;

	/**
	 * @exception Exception the text is not an optional whole count followed by a unit
	 */
	public void parse(String s) throws Exception {
		String[] words = s.trim().split("\\s+");
		if (words.length > 2)
			throw new Exception("Illegal TIME UNIT <" + s + ">");
		int n = words.length == 2 ? Integer.parseInt(words[0]) : 1;
		String u = words[words.length - 1].toUpperCase();
		for (int i = 0; i < UNITS.length; i++) {
			if (UNITS[i].equals(u)) {
				count = n;
				unit = i;
				return;
			}
		}
		throw new Exception("Illegal TIME UNIT <" + s + ">");
	}

	public String toString() {
		return count + " " + UNITS[unit];
	}
}
