/*
 * Reads a character-delimited file from a URL and passes each row of attribute strings to an
 * NFFileObserver. fileInit is called once, then fileRow for each non-empty row with a count
 * starting at 1, then fileDone with the total. The delimiter fields, which set("FileFormat", ...)
 * can replace, decide how a StreamTokenizer splits the input. The shared buf holds the result of
 * doEscapes, insertEscapes and printRow, so each result is turned into a String before the next
 * call reuses it.
 */
package branorel.util;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.StreamTokenizer;
import java.net.URL;
import java.util.Vector;

/**
 * Utility class for generic parsing of files.
 *
 * Data files are character-based. The default file format is:
 * <UL>
 * <PRE>
 * '(' <I>attr1</I> ',' <I>attr2</I> ',' <I>attr3</I> ')'
 * </PRE>
 * </UL>
 * <P>
 * <UL>
 * <LI><I>startDelim</I> and <I>endDelim</I> characters end the current row
 * <LI><I>itemDelim</I> characters separate the attributes in a row
 * </UL>
 */
public class NFFile {

	/** Characters that start a row of attributes. */
	public String startDelim = "(";
	/** Characters separating the attributes. */
	public String itemDelim = ",";
	/** Characters that end a row of attributes. */
	public String endDelim = ")\n";
	/** Characters that quote strings. */
	public String strings = "'\"";
	/** Characters that are treated as whitespace. */
	public String whitespace = " \t";
	/** Characters that start a comment. */
	public String comments = "#";

	/**
	 * Holds the current row's values. The observer receives this same Vector, which is cleared
	 * once fileRow returns.
	 */
	private Vector row = new Vector();
	private StringBuffer buf = new StringBuffer();

	/**
	 * Value indices 0 to 5 map to startDelim, itemDelim, endDelim, whitespace, strings and
	 * comments, with whitespace before strings. A FileFormat vector therefore needs at least six
	 * entries.
	 */
	public void set(String attr, Vector value) {
		if (attr.equalsIgnoreCase("FileFormat")) {
			startDelim = setDelim("startDelim", startDelim, value, 0);
			itemDelim = setDelim("itemDelim", itemDelim, value, 1);
			endDelim = setDelim("endDelim", endDelim, value, 2);
			whitespace = setDelim("whitespace", whitespace, value, 3);
			strings = setDelim("strings", strings, value, 4);
			comments = setDelim("comments", comments, value, 5);
		}
	}

	//------------------------------------------------------------------------
	// File specific routines
	//------------------------------------------------------------------------

	// Set a delimter (called from set)
	private String setDelim(String attr, String oldval, Vector value, int index) {
		String val = (String)value.elementAt(index);
		// A null entry or the word "null" keeps the current value.
		if (val == null ||
		  val.equalsIgnoreCase("null")) return oldval;
		if (NFDebug.enabled(NFDebug.FILE))
			NFDebug.print("NFFile: " + attr + " = <" +
				insertEscapes(val) + ">");
		// Escapes are translated before storing, so the two characters backslash and n become a
		// newline delimiter.
		return doEscapes(val);
	}

	/**
	 * Parse the file.
	 */
	public void parseFile(URL url, NFFileObserver obs,
	  Object userData) throws Exception {
		int n = -1;
		char c;
		boolean expectDelim = false;

		try (InputStream input = url.openStream();
			  InputStream bufis = new BufferedInputStream(input)) {
			StreamTokenizer st = new StreamTokenizer(bufis);
			// Every byte starts as a word character. The calls below then mark delimiters, quotes,
			// whitespace and comments, and a character listed in several fields keeps the setting
			// applied last.
			st.resetSyntax();
			st.wordChars(0, 255);

			if (startDelim != null) {
				for (int i = 0; i < startDelim.length(); i++) {
					c = startDelim.charAt(i);
					st.ordinaryChar(c);
				}
			}
			if (itemDelim != null) {
				for (int i = 0; i < itemDelim.length(); i++) {
					c = itemDelim.charAt(i);
					st.ordinaryChar(c);
				}
			}
			if (endDelim != null) {
				for (int i = 0; i < endDelim.length(); i++) {
					c = endDelim.charAt(i);
					st.ordinaryChar(c);
				}
			}
			if (strings != null) {
				for (int i = 0; i < strings.length(); i++) {
					c = strings.charAt(i);
					st.quoteChar(c);
				}
			}
			if (whitespace != null) {
				for (int i = 0; i < whitespace.length(); i++) {
					c = whitespace.charAt(i);
					st.whitespaceChars(c, c);
				}
			}
			if (comments != null) {
				for (int i = 0; i < comments.length(); i++) {
					c = comments.charAt(i);
					st.commentChar(c);
				}
			}

			expectDelim = false;
			n = 0;
			row.removeAllElements();
			obs.fileInit(url, userData);

			while (st.nextToken() != StreamTokenizer.TT_EOF) {
				// For a quoted string the token type is the quote character itself, so it is
				// accepted through strings.
				if (st.ttype == StreamTokenizer.TT_WORD ||
				  (strings != null && 
				  strings.indexOf(st.ttype) > -1)) {
					// Two values with no item delimiter between them are rejected.
					if (expectDelim) {
						throw new Exception("Expected Delimiter, Found <" +
						  st.sval + ">");
					}
					row.addElement(doEscapes(st.sval));
					expectDelim = true;
					continue;
				}

				// A delimiter that follows a value only resets the state. One with no value before
				// it adds null, so "(a,,b)" gives [a, null, b], while "(a,)" gives just [a].
				if (itemDelim != null &&
				  itemDelim.indexOf(st.ttype) > -1) {
					if (expectDelim) {
						expectDelim = false;
						continue;
					} else row.addElement(null);
				} else if ((endDelim != null &&
				  endDelim.indexOf(st.ttype) > -1) ||
				  (startDelim != null &&
				  startDelim.indexOf(st.ttype) > -1)) {
					// Start and end characters both close the row. Since "\n" is in the default
					// endDelim, each line ends a row. Empty rows such as "()" or blank lines are
					// neither passed on nor counted. A row still open at end of file is not passed
					// on either.
					if (row.size() > 0) {
						n++;
						if (NFDebug.enabled(NFDebug.FILE))
							printRow(n, row);
						obs.fileRow(url, userData, n, row);
					}
					row.removeAllElements();
					expectDelim = false;
				} else {
					throw new Exception("Invalid token = " + st.ttype);
				}
			}

			obs.fileDone(url, userData, n);

		} catch (Exception e) {
			String err = e.getMessage();
			if (err == null || err.length() < 1) err = e.toString();
			// n is -1 only if the failure happened before reading began. Otherwise the prefix
			// points at the row being read and the next attribute, so an extra value after two in
			// the second row reports "Item(2): Attr(3)".
			if (n > -1)
				err = "Item(" + (n + 1) + "): " + "Attr(" +
				  (row.size() + 1) + "): " + err;
			throw new Exception("FILE: " + err);
		}
	}

	/**
	 * Values are joined with the first item delimiter, or a comma if none is set; a null value
	 * shows as nothing.
	 */
	private void printRow(int n, Vector row) {
		char d = ',';
		if (itemDelim != null && itemDelim.length() > 0)
			d = itemDelim.charAt(0);
		int i;
		String val;
		buf.setLength(0);
		buf.append("NFFile: Item(" + n + "): ");
		for (i = 0; i < row.size(); i++) {
			if (i > 0) buf.append(d);
			val = (String)row.elementAt(i);
			if (val != null) buf.append(val);
		}
		NFDebug.print(insertEscapes(buf.toString()));
	}

	//------------------------------------------------------------------------
	// Escape handling routines
	//------------------------------------------------------------------------

	// Translate escapes in strings
	private String doEscapes(String in) {
		int i, len;
		boolean escape = false;
		char c;

		// A backslash before n, r or t gives the matching control character, and before any other
		// character gives that character, so "a\\,b" becomes "a,b". A lone trailing backslash is
		// dropped.
		len = in.length();
		buf.setLength(0);

		for (i = 0; i < len; i++) {
			c = in.charAt(i);
			if (escape) {
				switch (c) {
					case 'n':
						buf.append('\n');
						break;
					case 'r':
						buf.append('\r');
						break;
					case 't':
						buf.append('\t');
						break;
					default:
						buf.append(c);
				}
				escape = false;
			} else {
				if (c == '\\') escape = true;
				else buf.append(c);
			}
		}
		return buf.toString();
	}

	// Replace special characters in strings with escapes
	private String insertEscapes(String in) {
		int i, len;
		char c;

		// Works as the reverse of doEscapes for display, also doubling backslashes so the output
		// reads back unchanged.
		len = in.length();
		buf.setLength(0);

		for (i = 0; i < len; i++) {
			c = in.charAt(i);
			switch (c) {
			case '\n':
				buf.append("\\n");
				break;
			case '\r':
				buf.append("\\r");
				break;
			case '\t':
				buf.append("\\t");
				break;
			case '\\':
				buf.append("\\\\");
				break;
			default:
				buf.append(c);
			}
		}
		return buf.toString();
	}
}
