package branorel.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A date value of a DATE parameter, written and read as M/d/yyyy H:mm:ss or M/d/yyyy.
 */
public class NFDate extends Date {
	private static final String[] FORMATS = { "M/d/yyyy H:mm:ss", "M/d/yyyy H:mm", "M/d/yyyy" };

	/**
	 * @return the time of the date text in milliseconds
	 * @exception Exception the text is not a date in one of the formats
	 */
	public long parseDate(String s) throws Exception {
		String text = s.trim();
		for (int i = 0; i < FORMATS.length; i++) {
			SimpleDateFormat f = new SimpleDateFormat(FORMATS[i]);
			f.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date d = f.parse(text, pos);
			if (d != null && pos.getIndex() == text.length())
				return d.getTime();
		}
		throw new Exception("Illegal DATE <" + s + ">");
	}

	public String toString() {
		return new SimpleDateFormat(FORMATS[0]).format(this);
	}
}
