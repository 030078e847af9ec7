package branorel.util;

import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

/** General utilities: a font cache, sorting, component lookups
	and printf-style formatting.
*/
public class NFUtil implements NFCompare {
	private static Hashtable fonts = null;

	/** font cache.
	*/
	public static Font getFont(String name, int style, int size) {
		if (fonts == null) fonts = new Hashtable();

		// The key joins name, style and size. Entries are never removed, so each distinct
		// combination stays cached for the life of the class.
		String s = name + "." + style + "." + size;

		Font f = (Font)fonts.get(s);

		if (f == null) {
			f = new Font(name, style, size);
			fonts.put(s, f);
		}

		return f;
	}

	/** @exception ArrayIndexOutOfBoundsException
	*/
	private static void swap(Vector list, int i, int j)
	{
		Object o = list.elementAt(i);

		list.setElementAt(list.elementAt(j),i);
		list.setElementAt(o, j);
	}

	public int compare(Object o1, Object o2) {
		return o1.toString().compareTo(o2.toString());
	}

	/** A null NFCompare compares elements by their toString().
	*/
	public static void qsort(Vector list, int left, int right, NFCompare compare) {
		// Falling back to NFUtil compares elements by toString(), so a null element throws
		// NullPointerException.
		if (compare == null) compare = new NFUtil();

		if (left >= right) return;

		// The middle element is used as the pivot and parked at left. Elements that compare below
		// it are gathered just after it, and then the pivot is swapped into its final slot at
		// last. Bounds are inclusive, and equal elements may change order.
		int mid = (left + right) / 2;

		swap(list, left, mid);

		int last = left;

		for (int i=left+1; i<=right; i++) {
			if (compare.compare(list.elementAt(i),
					list.elementAt(left)) < 0) {
				++last;

				swap(list, last, i);
			}
		}

		swap(list, left, last);

		qsort(list, left, last-1, compare);
		qsort(list, last+1, right, compare);
	}

	/** Finds the nearest enclosing Frame, or null if there is none.
	 */
	public static Frame getFrame(Component c) {
		if (c == null) return null;

		if (c instanceof Frame) return (Frame)c;

		return getFrame(c.getParent());
	}

	/** Keep going up containers until you hit one with parent null.
	 * @param c BranoRel component
	 * @return the top level component
	 */
	public static Component getTopLevelComponent(Component c) {
		if (c == null) return null;

		// A component without a parent is its own top level.
		if (c.getParent() == null) return c;
		else return getTopLevelComponent(c.getParent());
	}

	//------------------------------------------------------------------------

	/** Handle absolute file names on Windows, UNIX.
	 * @param filename URL, relative file name, or absolute file name
	 * @return URL that points to the file
	 */
	public static final URL getFileURL(String filename) throws Exception {
		// A colon beyond index 2 is treated as a URL scheme, such as "http:". A colon at index 1
		// is treated as a drive letter.
		if (filename.indexOf(':') > 2) return new URL(filename);

		String sep = System.getProperty("file.separator");
		String abs;

		// An empty file name throws StringIndexOutOfBoundsException here.
		if (filename.charAt(0) == sep.charAt(0)) {  // UNIX
			abs = "file:" + filename;
		} else if (filename.length() > 1 && filename.charAt(1) == ':') {
			abs = "file:" + filename;  // Windows
		} else {
			String dir = System.getProperty("user.dir");
			// Relative names are resolved against the working directory of the process.
			abs = "file:" + dir + sep + filename;
		}

		return new URL(abs);
	}

	/** format a string without values.
	 * @param format the format string
	 * @return the string.
	 */
	public static String sprintf(String format) {
		return sprintf(format, null);
	}

	/** format a value for output.
	 * @param format one or more %s, %d, %f; use %% for a %; specifiers support widths
	 * @param value value to format
	 * @return the string.
	 */
	public static String sprintf(String format, Object value) {
		Object vals[] = new Object[1];

		vals[0] = value;

		return sprintf(format, vals);
	}

	/** format  a value for output.
	 * @param format one or more %s, %d, %f; use %% for a %; specifiers support widths
	 * @param value1 first value to format
	 * @param value2 second value to format
	 * @return the string.
	 */
	public static String sprintf(String format, Object value1, Object value2) {
		Object vals[] = new Object[2];

		vals[0] = value1;
		vals[1] = value2;

		return sprintf(format, vals);
	}

	/** format  a value for output.
	 * @param format one or more %s, %d, %f; use %% for a %; specifiers support widths
	 * @param value1 first value to format
	 * @param value2 second value to format
	 * @param value3 third value to format
	 * @return the string.
	 */
	public static String sprintf(String format, Object value1, Object value2, Object value3) {
		Object vals[] = new Object[3];

		vals[0] = value1;
		vals[1] = value2;
		vals[2] = value3;

		return sprintf(format, vals);
	}

	/** format  a value for output.
	 * @param format one or more %s, %d, %f; use %% for a %; specifiers support widths
	 * @param value1 first value to format
	 * @param value2 second value to format
	 * @param value3 third value to format
	 * @param value4 fourth value to format
	 * @return the string.
	 */
	public static String sprintf(String format, Object value1, Object value2, Object value3, Object value4) {
		Object vals[] = new Object[4];

		vals[0] = value1;
		vals[1] = value2;
		vals[2] = value3;
		vals[3] = value4;

		return sprintf(format, vals);
	}

	/** format  a value for output.
	 * @param format one or more %s, %d, %f; use %% for a %; specifiers support widths
	 * @param value1 first value to format
	 * @param value2 second value to format
	 * @param value3 third value to format
	 * @param value4 fourth value to format
	 * @param value5 fifth value to format
	 * @return the string.
	 */
	public static String sprintf(String format, Object value1, Object value2, Object value3, Object value4, Object value5) {
		Object vals[] = new Object[5];

		vals[0] = value1;
		vals[1] = value2;
		vals[2] = value3;
		vals[3] = value4;
		vals[4] = value5;

		return sprintf(format, vals);
	}

	/**
	 * format a value for output.
	 * @param format one or more %s, %d, %f; use %% for a %; specifiers support widths
	 * @param values values to format
	 * @return the string.
	 */
	public static String sprintf(String format, Object values[]) {
    final int JUSTIFY = 1;
    final int ZEROFILL = 2;
    final int WIDTH = 3;
    final int DECIMAL = 4;
    final int FORMAT = 5;

		StringBuffer sb = new StringBuffer("");
		StringBuffer fields = new StringBuffer("");
		int vIndex = 0;
		int state;
		final int formatLength = format.length();

		for (int i=0;  i<formatLength;  ) {
			// Once values is null or every value has been used, each '%' is copied as it stands,
			// so "%%" is then also left doubled.
			if (format.charAt(i) == '%' &&
					(values != null && vIndex < values.length)) {
				if (i < formatLength - 1 && format.charAt(i+1) == '%') {
					sb.append('%');

					i += 2;

					continue;
				}

				int width = 0;
				int precision = -1;
				boolean leftJustify = false;
				boolean zeroFill = false;

				// parse %s, %d -- allow %nnns and %nnnd

				state = JUSTIFY;

				int j;

				// Flags are read in a fixed order: '-', then '0', then width digits, then '.' and
				// precision digits. "%-8.3f" parses, but "%0-8f" does not take the '-' as a flag.
				for (j=i+1;  j<formatLength && state != FORMAT;  ) {
					char c = format.charAt(j);

					switch (state) {
					case JUSTIFY:
						if (c == '-') {
							leftJustify = true;
							++j;
						}

						state = ZEROFILL;

						break;

					case ZEROFILL:
						if (c == '0') {
							zeroFill = true;
							++j;
						}

						state = WIDTH;

						break;

					case WIDTH:
						if (Character.isDigit(c)) {
							width = (width * 10) + Character.digit(c, 10);
							++j;
						} else if (c == '.') {
							state = DECIMAL;
							++j;
						} else {
							state = DECIMAL;
						}

						break;

					case DECIMAL:
						if (Character.isDigit(c)) {
							if (precision < 0) precision = 0;

							precision = (precision * 10) + Character.digit(c, 10);
							++j;
						} else {
							state = FORMAT;
						}

						break;
					}
				}

				// If the format ends inside a specifier, the '%' and the rest of the text are
				// copied literally.
				if (state == FORMAT && j != formatLength) {
					fields.setLength(0);

					switch (format.charAt(j)) {
					case 's':
						fields.append(values[vIndex]);

						++vIndex;
						i = j + 1;

						if (leftJustify) padRight(fields, width, ' ');
						else padLeft(fields, width, ' ');

						break;

					case 'd':
						if (values[vIndex] instanceof Number) {
							Number v = (Number)values[vIndex];

							fields.append(v.longValue());

							++vIndex;
							i = j + 1;

							// Zero fill takes precedence over '-', so "%-05d" pads with zeros on
							// the left.
							if (zeroFill) padLeft(fields, width, '0');
							else if (leftJustify) padRight(fields, width, ' ');
							else  padLeft(fields, width, ' ');
						} else {
							// A value that is not a Number is left unused. Only the '%' is
							// emitted, and scanning resumes after it, so the specifier text
							// appears as written.
							sb.append('%');

							++i;

							continue;
						}

						break;

					case 'f':
						if (values[vIndex] instanceof Number) {
							Number f = (Number)values[vIndex];

							// Without an explicit precision, %f shows two decimals. "%.0f" rounds
							// to a whole number.
							if (precision < 0) precision = 2;  // set to default

							if (precision != 0) {
								double v = f.doubleValue();
								long val;

								for (int k=0; k<precision; ++k) {
									v *= 10;  // scale by 10**precision
								}

								// Math.rint rounds halves to even, so 0.125 at precision 2 gives
								// 12 and prints "0.12".
								val = (long)Math.rint(v);  // round

								boolean isNegative = val < 0 ? true : false;

								// The sign is taken off before padding and put back afterwards, so
								// -1.5 becomes "150", then "1.50", then "-1.50".
								if (isNegative) val = -val;

								fields.append(val);

								// Padding to precision+1 digits guarantees a digit before the
								// point, so 0.05 at precision 2 becomes 5, then "005", then
								// "0.05".
								padLeft(fields, precision + 1, '0');

								fields.insert(fields.length()-precision, '.');

								if (isNegative) fields.insert(0, "-");
							} else {
								fields.append((long)Math.rint(f.doubleValue()));
							}

							++vIndex;
							i = j + 1;

							if (zeroFill) padLeft(fields, width, '0');
							else if (leftJustify) padRight(fields, width, ' ');
							else  padLeft(fields, width, ' ');
						} else {
							sb.append('%');

							++i;

							continue;
						}

						break;

					// g: the number's own toString()
					case 'g':
						if (values[vIndex] instanceof Number) {
							Number f = (Number)values[vIndex];

							fields.append(f.toString());

							++vIndex;
							i = j + 1;

							if (zeroFill) padLeft(fields, width, '0');
							else if (leftJustify) padRight(fields, width, ' ');
							else  padLeft(fields, width, ' ');
						} else {
							sb.append('%');

							++i;

							continue;
						}

						break;

					default:
						sb.append('%');

						++i;

						continue;
					}

					sb.append(fields);

					continue;
				}
			}

			sb.append(format.charAt(i++));  // default code
		}

		return sb.toString();
	}

	private static void padLeft(StringBuffer sb, int width, char c) {
		for (int i=sb.length(); i<width; ++i) {
			// With zero fill, the zeros go after a leading minus, so -5 at width 4 gives "-005".
			if (sb.length() > 0 && sb.charAt(0) == '-' && c == '0') sb.insert(1, c); // minus is left
			else sb.insert(0, c);
		}
	}

	private static void padRight(StringBuffer sb, int width, char c) {
		for (int i=sb.length(); i<width; ++i) {
			sb.append(c);
		}
	}
}
