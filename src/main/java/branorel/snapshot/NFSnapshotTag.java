package branorel.snapshot;

import java.util.Hashtable;

/**
 * Only str is set by the constructor. name stays null and param stays empty until assigned.
 */
public class NFSnapshotTag {
    public String str;
    public String name;
    public Hashtable param = new Hashtable();

    public NFSnapshotTag(String str) {
		this.str = str;
    }

	/**
	 * Parses the text between '<' and '>': name is the first word, then attributes k=v, k="v",
	 * k='v' or a bare k (value ""), keys lower-cased, values unquoted.
	 */
	public static NFSnapshotTag parseTag(String text) {
		NFSnapshotTag tag = new NFSnapshotTag(text);
		int n = text.length();
		int i = skip(text, 0, false);
		tag.name = text.substring(0, i);
		while (i < n) {
			int s = skip(text, i, true);
			i = s;
			while (i < n && text.charAt(i) != '=' && !Character.isWhitespace(text.charAt(i)))
				i++;
			String key = text.substring(s, i).toLowerCase();
			String value = "";
			i = skip(text, i, true);
			if (i < n && text.charAt(i) == '=') {
				i = skip(text, i + 1, true);
				char quote = (i < n) ? text.charAt(i) : ' ';
				if (quote == '"' || quote == '\'') {
					int end = text.indexOf(quote, i + 1);
					if (end < 0)
						end = n;
					value = text.substring(i + 1, end);
					i = end + 1;
				} else {
					s = i;
					i = skip(text, i, false);
					value = text.substring(s, i);
				}
			}
			if (key.length() > 0)
				tag.param.put(key, value);
		}
		return tag;
	}

	/** Index of the first character from i on that is not white space (space) or that is (!space). */
	private static int skip(String text, int i, boolean space) {
		while (i < text.length() && Character.isWhitespace(text.charAt(i)) == space)
			i++;
		return i;
	}
}
