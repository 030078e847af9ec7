package branorel.util;

import java.awt.Label;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Utility class for debugging.
 */
public class NFDebug {

	/** Select all possible debugging output. */
	public static final long ALL = -1L;
	/** Display license-related debugging. */
	public static final long LICENSE = 0x00000001;
	/** Display parameter-related debugging. */
	public static final long PARAM = 0x00000002;	
	/** Display server-related debugging. */
	public static final long SERVER = 0x00000004;	
	/** Display JDBC-related debugging. */
	public static final long JDBC = 0x00000008;
	/** Display dwell-related debugging. */
	public static final long DWELL = 0x00000010;
	/** Display symbol-related debugging. */
	public static final long SYMBOL = 0x00000020;
	/** Display file-related debugging. */
	public static final long FILE = 0x00000040;

	/** Label to set with debugging text. */
	public static Label statusLabel = null;
	/** PrintStream for debugging text. */
	public static PrintStream printStream = System.out;

	private static long mask = 0;

	//----------------------------------------------------------------------

	/**
	 * Enable debugging to the actual setting. Debugging is accumulative.
	 *
	 * @param which The type of debugging to enable.  Multiple types may be
	 *              enabled by ORing debug values together.
	 */
	public static void set(long which) {
		mask |= which;
		if (mask == ALL)
			NFDebug.print("NFDebug: set " + which);
	}

	/**
	 * Enable debugging to the actual setting. Debugging is accumulative.
	 *
	 * @param list A vector containing individual debugs to enable.
	 */
	public static void set(Vector list) {
		if (list == null) return;
		for (Enumeration e = list.elements(); e.hasMoreElements(); ) {
			Number n = (Number)e.nextElement();
			mask |= n.longValue();
			if (mask == ALL)
				NFDebug.print("NFDebug: set " + n.longValue());
		}
	}

	/**
	 * Disable the actual setting from debugging. 
	 *
	 * @param which The type of debugging to disable.
	 */
	public static void clear(long which) {
		if (mask == ALL)
			NFDebug.print("NFDebug: clear " + which);

		mask &= (~which);
	}

	/**
	 * Disable the actuals settings from debugging.
	 *
	 * @param list A vector containing individual debugs to disable.
	 */
	public static void clear(Vector list) {
		if (list == null) return;
		for (Enumeration e = list.elements(); e.hasMoreElements(); ) {
			Number n = (Number)e.nextElement();
			if (mask == ALL)
				NFDebug.print("NFDebug: clear " + n.longValue());
			mask &= (~n.longValue());
		}
	}

	/**
	 * Returns true if the actual setting is enabled, false otherwise. 
	 *
	 * @param which The type of debugging to check.
	 * @return True if <I>which</I> type of debugging is enabled.
	 */
	public static boolean enabled(long which) {
		return ((mask & which) != 0);
	}

	/**
	 * Print debugging statement.  Uses the current <I>printStream</I>
	 * value.
	 *
	 * @param s The debugging statement.
	 */
	public static void print(String s) {
		print(printStream, s);
	}

	/** 
	 * Print debugging statement.  Uses the current <I>printStream</I> value.
	 *
	 * @param which The type of debugging to check.  If enabled, prints
	 *              the <I>value</I> statement. 
	 * @param value The statement to print if <I>which</I> debugging enabled.
	 */
	public static void print(long which, String value) {
		if (enabled(which))
			print(printStream, value);
	}

	/** 
	 * Print debugging <I>value</I>.
	 *
	 * @param p The output stream (may be null).
	 * @param value The debugging value to print on <I>p</I>.
	 */
	public static void print(PrintStream p, String value) {
		if (p != null) p.println(value);
	}

	/**
	 * Send <I>value</I> to current <I>statusLabel</I>.  If the
	 * <I>statusLabel</I> is null, the value is printed rather than
	 * statused.
	 *
	 * @param value The string to which the statusLabel is set.
	 */
	public static void status(String value) {
		if (statusLabel != null) {
			statusLabel.setText(value);
			statusLabel.repaint();
		} else {
			print("STATUS: " + value);
		}
	}

	//----------------------------------------------------------------------

	public static void defineDebug(NFParam p, String attr) {
		Hashtable debugSym = new Hashtable();
		debugSym.put("ALL", new Long(ALL));
		debugSym.put("LICENSE", new Long(LICENSE));
		debugSym.put("PARAM", new Long(PARAM));
		debugSym.put("SERVER", new Long(SERVER));
		debugSym.put("JDBC", new Long(JDBC));
		debugSym.put("DWELL", new Long(DWELL));
		debugSym.put("SYMBOL", new Long(SYMBOL));
		debugSym.put("FILE", new Long(FILE));
		p.defineVector(attr,
		  p.defineSymbol(attr + "Item", debugSym, new Integer(0)));
	}
}
