package branorel.util;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StreamTokenizer;
import java.io.StringBufferInputStream;
import java.net.Socket;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Stack;
import java.util.Vector;

/**
 * The NFParam class maintains a database of BranoRel predefined string
 * attributes. BranoRel uses this class to load attributes from a string, URL
 * or socket stream. This class also maintains the continuous mode
 * infrastructure, allowing applets to respond to external data in real-time.
 */
public class NFParam extends Observable implements Runnable, NFJdbcObserver,
		NFFileObserver {

	public static final int PARAM = 0;
	public static final int NUMBER = 1;
	public static final int STRING = 2;
	public static final int SYMBOL = 3;
	public static final int COLOR = 4;
	public static final int TUPLE = 5;
	public static final int VECTOR = 6;
	public static final int IMAGE = 7;
	public static final int DATE = 8;
	public static final int JDBC = 9;
	public static final int FILE = 10;
	static final boolean DEBUG = false;

	private Applet app;
	private Hashtable params;
	private Vector servers = new Vector();
	private MediaTracker mediaTracker;
	private boolean stopped = true;
	private NFJdbc jdbc;
	private NFFile file;
	private StringBuffer cmd = new StringBuffer();

	/**
	 * Create an NFParam object that can be used to load attribute values.
	 */
	public NFParam() {
		app = null;
		params = new Hashtable();
		defineJdbcParams();
	}

	/**
	 * Create an NFParam object that can be used to load attribute values from
	 * the specified applet.
	 * 
	 * @param app
	 *            Applet from which parameters are to be loaded.
	 */
	public NFParam(Applet app) {
		this.app = app;
		this.params = new Hashtable();
		mediaTracker = new MediaTracker(app);
		defineJdbcParams();
		defineFileParams();
	}

	/**
	 * Each define call registers its key in params. Tuple components and the element tuple of a
	 * vector are therefore parameters in their own right and can be set by name.
	 */
	private void defineJdbcParams() {
		Vector v = new Vector();
		v.addElement(defineString("JdbcLoginName"));
		v.addElement(defineString("JdbcLoginValue"));
		v.addElement(defineString("JdbcLoginLabel"));
		v.addElement(defineString("JdbcLoginMode"));
		defineVector("JdbcLogin", defineTuple("JdbcLoginTuple", v));

		v = new Vector();
		v.addElement(defineColor("JdbcColorLabelBG", null));
		v.addElement(defineColor("JdbcColorLabelFG", null));
		v.addElement(defineColor("JdbcColorFieldBG", null));
		v.addElement(defineColor("JdbcColorFieldFG", null));
		defineTuple("JdbcColor", v);

		v = new Vector();
		v.addElement(defineString("JdbcLabelFont", null));
		v.addElement(defineNumber("JdbcLabelSize", null));
		v.addElement(defineString("JdbcFieldFont", null));
		v.addElement(defineNumber("JdbcFieldSize", null));
		defineTuple("JdbcFont", v);

		v = new Vector();
		v.addElement(defineString("JdbcTitleText", null));
		v.addElement(defineColor("JdbcTitleColor", null));
		v.addElement(defineString("JdbcTitleFont", null));
		v.addElement(defineNumber("JdbcTitleSize", null));
		defineTuple("JdbcTitle", v);

		v = new Vector();
		v.addElement(defineString("JdbcMenuProp"));
		v.addElement(defineString("JdbcMenuName"));
		v.addElement(defineString("JdbcMenuURL"));
		defineVector("JdbcMenu", defineTuple("JdbcMenuTuple", v));

		defineJDBC("JdbcQuery");
	}

	private void defineFileParams() {
		Vector v = new Vector();
		v.addElement(defineString("FileStartDelim", null));
		v.addElement(defineString("FileItemDelim", null));
		v.addElement(defineString("FileEndDelim", null));
		v.addElement(defineString("FileWhiteSpace", null));
		v.addElement(defineString("FileStrings", null));
		v.addElement(defineString("FileComments", null));
		defineTuple("FileFormat", v);
	}

	/**
	 * Set the applet from which parameters are to be loaded.
	 * 
	 * @param app
	 *            Applet from which parameters are to be loaded.
	 */
	public void setApp(Applet app) {
		this.app = app;
	}

	/**
	 * Add an observer to the observer list. Observers are notified whenever an
	 * NFParam object has loaded new parameter values.
	 * 
	 * @see #update()
	 * 
	 * @param o
	 *            Observer to add.
	 */
	public void addObserver(Observer o) {
		super.addObserver(o);
	}

	/**
	 * Create a STRING parameter. The initial value is set to null. This type of
	 * parameter is used for strings, labels and other text based information.
	 * 
	 * @param key
	 *            Parameter key (name).
	 * 
	 * @return BranoRel parameter definition (NFParamDef) object.
	 */
	public NFParamDef defineString(String key) {
		return defineString(key, null);
	}

	/**
	 * Create a STRING parameter.This type of parameter is used for strings,
	 * labels and other text based information.
	 * 
	 * @param key
	 *            Parameter key (name).
	 * 
	 * @param val
	 *            Initial value for the parameter.
	 * 
	 * @return BranoRel parameter definition (NFParamDef) object.
	 */
	public NFParamDef defineString(String key, String val) {
		NFParamDef ndp;
		params.put(key, ndp = new NFParamDef(key, STRING));
		ndp.val = val;
		return ndp;
	}

	/**
	 * Create a NUMBER parameter. The initial value is set to null. This type of
	 * parameter is used for any scalar real number (such as counts or values).
	 * Dates, coordinates and colors have specialized types.
	 * 
	 * @param key
	 *            Parameter key (name).
	 * 
	 * @return BranoRel parameter definition (NFParamDef) object.
	 */
	public NFParamDef defineNumber(String key) {
		return defineNumber(key, null);
	}

	/**
	 * Create a NUMBER parameter. This type of parameter is used for any scalar
	 * real number (such as counts or values). Dates, coordinates and colors
	 * have specialized types.
	 * 
	 * @param key
	 *            Parameter key (name).
	 * 
	 * @param val
	 *            Initial value for the parameter.
	 * 
	 * @return BranoRel parameter definition (NFParamDef) object.
	 */
	public NFParamDef defineNumber(String key, Number val) {
		NFParamDef ndp;
		params.put(key, ndp = new NFParamDef(key, NUMBER));
		ndp.val = val;
		return ndp;
	}

	/**
	 * Create a COLOR parameter. The initial value is set to white. This type of
	 * parameter is used to specify colors.
	 * 
	 * @param key
	 *            Parameter key (name).
	 * 
	 * @return BranoRel parameter definition (NFParamDef) object.
	 */
	public NFParamDef defineColor(String key) {
		return defineColor(key, java.awt.Color.white);
	}

	/**
	 * Create a COLOR parameter. This type of parameter is used to specify
	 * colors.
	 * 
	 * @param key
	 *            Parameter key (name).
	 * 
	 * @param val
	 *            Initial value for the parameter.
	 * 
	 * @return BranoRel parameter definition (NFParamDef) object.
	 */
	public NFParamDef defineColor(String key, Color val) {
		NFParamDef ndp;
		params.put(key, ndp = new NFParamDef(key, COLOR));
		ndp.val = val;
		return ndp;
	}

	/**
	 * Create a SYMBOL parameter. The initial value is set to null. This type of
	 * parameter is a number or string which maps to a set of standard keywords.
	 * Typical usage includes specification of mode parameters that control
	 * specific behavorial characteristics (for example linear or logarithmic
	 * interpolation).
	 * 
	 * @param key
	 *            Parameter key (name).
	 * 
	 * @param st
	 *            Hashtable containing the symbol =&gt; value pairs.
	 * 
	 * @return BranoRel parameter definition (NFParamDef) object.
	 */
	public NFParamDef defineSymbol(String key, Hashtable st) {
		return defineSymbol(key, st, null);
	}

	/**
	 * Create a SYMBOL parameter. This type of parameter is a number or string
	 * which maps to a set of standard keywords. Typical usage includes
	 * specification of mode parameters that control specific behavorial
	 * characteristics (for example linear or logarithmic interpolation).
	 * 
	 * @param key
	 *            Parameter key (name).
	 * 
	 * @param st
	 *            Hashtable containing the symbol =&gt; value pairs.
	 * 
	 * @param val
	 *            Initial value for the parameter.
	 * 
	 * @return BranoRel parameter definition (NFParamDef) object.
	 */
	public NFParamDef defineSymbol(String key, Hashtable st, Object val) {
		NFParamDef ndp;
		params.put(key, ndp = new NFParamDef(key, SYMBOL));
		ndp.symtable = st;
		ndp.val = val;
		return ndp;
	}

	/**
	 * Create a JDBC parameter. This is used for parameters which load
	 * information from a JDBC connection.
	 * 
	 * @param key
	 *            Parameter key (name).
	 * 
	 * @return BranoRel parameter definition (NFParamDef) object.
	 */
	public NFParamDef defineJDBC(String key) {
		NFParamDef ndp;
		params.put(key, ndp = new NFParamDef(key, JDBC));
		return ndp;
	}

	/**
	 * Create a TUPLE parameter. This type is composed of other types and is
	 * similar to C language structures.
	 * 
	 * @param key
	 *            Parameter key (name).
	 * 
	 * @param def
	 *            Parameter definitions of the components (Vector of
	 *            NFParamDef).
	 * 
	 * @return BranoRel parameter definition (NFParamDef) object.
	 */
	public NFParamDef defineTuple(String key, Vector def) {
		NFParamDef ndp;
		params.put(key, ndp = new NFParamDef(key, TUPLE));
		ndp.tuple_def = def;
		ndp.tuple_val = new Vector();
		return ndp;
	}

	/**
	 * Create a VECTOR parameter. This type is composed of other types and is
	 * similar to C language arrays.
	 * 
	 * @param key
	 *            Parameter key (name).
	 * 
	 * @param pdef
	 *            Parameter definition of the components (NFParamDef).
	 */
	public void defineVector(String key, NFParamDef pdef) {
		NFParamDef ndp;
		params.put(key, ndp = new NFParamDef(key, VECTOR));
		ndp.vector_def = pdef;
		ndp.vector_val = new Vector();
	}

	/**
	 * Create an IMAGE parameter. The initial value is set to null. This type of
	 * parameter specifies a URL or filename from where images are to be loaded.
	 * 
	 * @param key
	 *            Parameter key (name).
	 * 
	 * @return BranoRel parameter definition (NFParamDef) object.
	 */
	public NFParamDef defineImage(String key) {
		return defineImage(key, null);
	}

	/**
	 * Create an IMAGE parameter. This type of parameter specifies a URL or
	 * filename from where images are to be loaded.
	 * 
	 * @param key
	 *            Parameter key (name).
	 * 
	 * @param val
	 *            Initial value for the parameter.
	 * 
	 * @return BranoRel parameter definition (NFParamDef) object.
	 */
	public NFParamDef defineImage(String key, URL val) {
		// An image is fetched only when both a URL and an applet are present. The empty label
		// makes toString report UNDEFINED.
		NFParamDef ndp;
		params.put(key, ndp = new NFParamDef(key, IMAGE));
		if (val != null && app != null) {
			ndp.val = app.getImage(val);
			ndp.imageLabel = val.toString();
		} else {
			ndp.val = null;
			ndp.imageLabel = "";
		}
		return ndp;
	}

	/**
	 * Create a DATE parameter. The initial value is set to null. This type of
	 * parameter specifies a date value.
	 * 
	 * @param key
	 *            Parameter key (name).
	 * 
	 * @return BranoRel parameter definition (NFParamDef) object.
	 */
	public NFParamDef defineDate(String key) {
		return defineDate(key, null);
	}

	/**
	 * Create a DATE parameter. This type of parameter specifies a date value.
	 * 
	 * @param key
	 *            Parameter key (name).
	 * 
	 * @param val
	 *            Initial value for the parameter (String/Number).
	 * 
	 * @return BranoRel parameter definition (NFParamDef) object.
	 */
	public NFParamDef defineDate(String key, Object val) {
		NFParamDef ndp;
		params.put(key, ndp = new NFParamDef(key, DATE));
		ndp.val = val;
		return ndp;
	}

	private NFParamDef getParamDef(String key) throws Exception {
		NFParamDef ndp = (NFParamDef) params.get(key);
		if (ndp == null) {
			throw new Exception("get: Undefined parameter " + '<' + key + '>');
		}
		return ndp;
	}

	/**
	 * Test if the specified parameter exists.
	 * 
	 * @param key
	 *            Parameter key (name).
	 * 
	 * @return <code>true</code> if the specifed parameter has been defined.
	 *         Otherwise, return <code>false</code>.
	 */
	public boolean exists(String key) {
		try {
			getParamDef(key);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Retrieve the changed "flag" value for the specified parameter. The
	 * "changed" flag is set whenever new values are loaded. The "changed" flag
	 * is automatically cleared by the get() method.
	 * 
	 * @param key
	 *            Parameter key (name).
	 * 
	 * @return If the "changed" flag is <code>true</code>, return
	 *         <code>true</code>. If the "changed" flag is <code>false</code>,
	 *         return <code>false</code>. If an error occurs (i.e., the key
	 *         cannot be found), return <code>false</code>.
	 */
	public boolean changed(String key) {
		NFParamDef ndp;
		try {
			ndp = getParamDef(key);
		} catch (Exception e) {
			return false;
		}
		return ndp.changed;
	}

	/**
	 * Set the changed "flag" for the specified parameter.
	 * 
	 * @param key
	 *            Parameter key (name).
	 */
	public void setChanged(String key) {
		NFParamDef ndp;
		try {
			ndp = getParamDef(key);
		} catch (Exception e) {
			return;
		}
		ndp.changed = true;
	}

	/**
	 * Get the value of the specified parameter.
	 * 
	 * @param key
	 *            Parameter key (name).
	 * 
	 * @return Parameter value. If the key cannot be found, an exception is
	 *         thrown.
	 */
	public Object get(String key) throws Exception {
		NFParamDef ndp;
		ndp = getParamDef(key);
		// Reading a value clears its changed flag.
		ndp.changed = false;
		return getValue(ndp);
	}

	/**
	 * Remove the specified parameter.
	 * 
	 * @param key
	 *            Parameter key (name).
	 */
	public void remove(String key) {
		params.remove(key);
	}

	/**
	 * Return an Enumeration of the defined parameter keys.
	 * 
	 * @return Enumeration of the defined parameter keys.
	 */
	public Enumeration getKeys() {
		return params.keys();
	}

	/**
	 * Return a Vector of the child keys of the specified parameter.
	 * 
	 * @return Vector of child keys.
	 * 
	 * @param key
	 *            Parameter key (name).
	 * 
	 */
	public Vector getChildKeys(String key) throws Exception {
		Vector v = new Vector();
		NFParamDef ndp = getParamDef(key);
		if (ndp.type != TUPLE && ndp.type != VECTOR) {
			throw new Exception("Argument must be the name of a tuple or vector");
		}
		// Tuples list their component names in order; a vector lists only its element definition's
		// name.
		if (ndp.type == TUPLE) {
			int i, n;
			n = ndp.tuple_def.size();
			for (i = 0; i < n; i++) {
				v.addElement(((NFParamDef) ndp.tuple_def.elementAt(i)).param);
			}
			return v;
		} else {
			v.addElement(ndp.vector_def.param);
			return v;
		}
	}

	/**
	 * Return a Color object that corresponds to the name string.
	 * 
	 * @param label
	 *            Name of the color to retrieve.
	 * 
	 * @return The requested color.
	 */
	public Color getColor(String label) {
		return NFColor.get(label.toLowerCase());
	}

	/**
	 * Return the parameter type for the specified parameter.
	 * 
	 * @param key
	 *            Name of parameter.
	 * 
	 * @return The parameter type. If the key cannot be found, an exception is
	 *         thrown.
	 */
	public int getType(String key) throws Exception {
		return getParamDef(key).type;
	}

	/**
	 * Return an Enumeration of the keys of a SYMBOL parameter.
	 * 
	 * @param key
	 *            Parameter key (name).
	 * 
	 * @return Enumeration of the symbol keys.
	 */
	public Enumeration getSymbolKeys(String key) throws Exception {
		NFParamDef ndp;
		ndp = getParamDef(key);
		if (ndp.type != SYMBOL) {
			throw new Exception("Argument must be the name of a symbol");
		}
		return ndp.symtable.keys();
	}

	/**
	 * Convert a key/value pair for a SYMBOL parameter to the string key which
	 * would generate the specified symbol value.
	 * 
	 * @param key
	 *            Parameter key (name).
	 * 
	 * @param val
	 *            Symbol value.
	 * 
	 * @return Symbol string.
	 */
	public Object valueToKey(String key, Object val) throws Exception {
		// The symbol table is inverted. If several symbols share a value, which one is returned
		// depends on hashtable order.
		Hashtable ht = new Hashtable();
		NFParamDef ndp;
		ndp = getParamDef(key);
		Enumeration e = ndp.symtable.keys();
		while (e.hasMoreElements()) {
			Object k = e.nextElement();
			ht.put(ndp.symtable.get(k), k);
		}
		return ht.get(val);
	}

	/**
	 * Given a parameter key and a value for the parameter, this function
	 * returns a string that represents the parameter value specified.
	 * 
	 * @param key
	 *            Parameter key (name).
	 * 
	 * @param o
	 *            Parameter value.
	 * 
	 * @return String representation of the value specified.
	 */
	public String toString(String key, Object o) throws Exception {
		NFParamDef ndp = getParamDef(key);
		return toString(ndp, o);
	}

	/**
	 * Given a parameter key, this function returns a string that represents the
	 * parameter.
	 * 
	 * @param key
	 *            Parameter key (name).
	 * 
	 * @return String representation of the specified parameter.
	 */
	public String toString(String key) throws Exception {
		NFParamDef ndp = getParamDef(key);
		return toString(ndp, getValue(ndp));
	}

	/**
	 * Given a parameter definition and a value for the parameter, this function
	 * returns a string that represents the parameter value specified.
	 * 
	 * @param ndp
	 *            Parameter definition.
	 * 
	 * @param o
	 *            Parameter value.
	 * 
	 * @return String representation of the value specified.
	 */
	public String toString(NFParamDef ndp, Object o) {
		switch (ndp.type) {
		case NUMBER:
			if (o == null) {
				return "UNDEFINED";
			}
			return o.toString();
		// Strings are quoted with double quotes unless they contain one, in which case single
		// quotes are used.
		case STRING:
			if (o == null) {
				return "UNDEFINED";
			}
			String s;
			s = o.toString();
			if (s.indexOf('"') < 0)
				return '"' + s + '"';
			return '\'' + s + '\'';
		case SYMBOL: {
			if (ndp.symtable == null) {
				return "UNDEFINED";
			}
			Enumeration ek = ndp.symtable.keys();
			while (ek.hasMoreElements()) {
				String key = (String) ek.nextElement();
				if (ndp.symtable.get(key).equals(o))
					return key;
			}
			return "UNDEFINED";
		}
		case COLOR:
			return NFColor.toString((Color) o);
		case TUPLE: {
			Vector v;
			v = (Vector) o;
			if (ndp.tuple_def == null || v == null) {
				return "UNDEFINED";
			}
			// A tuple prints only when it has one value per component, as "(a, b)".
			if (v.size() != ndp.tuple_def.size())
				return "UNDEFINED";
			String sv = "(";
			for (int i = 0; i < v.size(); i++) {
				NFParamDef pdk = (NFParamDef) ndp.tuple_def.elementAt(i);
				if (i > 0) {
					sv += ", ";
				}
				sv += toString(pdk, v.elementAt(i));
			}
			sv += ")";
			return sv;
		}
		case VECTOR: {
			Vector v;
			v = (Vector) o;
			if (ndp.vector_def == null || v == null) {
				return "UNDEFINED";
			}
			// An empty vector prints as UNDEFINED; items are comma-separated without brackets.
			if (v.size() < 1)
				return "UNDEFINED";
			String sv = "";
			for (int i = 0; i < v.size(); i++) {
				if (i > 0)
					sv += ", ";
				sv += toString(ndp.vector_def, v.elementAt(i));
			}
			return sv;
		}
		// Images print their stored URL label, not the passed value.
		case IMAGE:
			if (ndp.imageLabel == null)
				return "UNDEFINED";
			if (ndp.imageLabel.length() < 1)
				return "UNDEFINED";
			return '"' + ndp.imageLabel + '"';
		case DATE:
			if (o == null) {
				return "UNDEFINED";
			}
			return o.toString();
		}
		return "UNDEFINED";
	}

	private Object getValue(NFParamDef ndp) {
		return getValue(ndp, false);
	}

	/**
	 * tmp selects the in-progress buffer filled while parsing. The committed value is untouched
	 * until the closing token swaps the buffers, so a parse error leaves the last committed value
	 * in place.
	 */
	private Object getValue(NFParamDef ndp, boolean tmp) {
		switch (ndp.type) {
		case NUMBER:
		case STRING:
		case SYMBOL:
		case COLOR:
		case IMAGE:
		case DATE:
			return ndp.val;
		case TUPLE:
			if (tmp)
				return ndp.tuple_tmp;
			return ndp.tuple_val;
		case VECTOR:
			if (tmp)
				return ndp.vector_tmp;
			return ndp.vector_val;
		}
		return null;
	}

	private void setValue(NFParamDef ndp, Object o) {
		setValue(ndp, o, false);
	}

	/**
	 * Scalars replace the value and set changed. Tuples and vectors append, so a caller must clear
	 * the buffer first.
	 */
	private void setValue(NFParamDef ndp, Object o, boolean tmp) {
		switch (ndp.type) {
		case NUMBER:
		case STRING:
		case SYMBOL:
		case COLOR:
		case IMAGE:
		case DATE:
			ndp.val = o;
			ndp.changed = true;
			return;
		case TUPLE:
			if (tmp)
				ndp.tuple_tmp.addElement(o);
			else
				ndp.tuple_val.addElement(o);
			return;
		case VECTOR:
			if (tmp)
				ndp.vector_tmp.addElement(o);
			else
				ndp.vector_val.addElement(o);
			return;
		}
		return;
	}

	private static void loadError(String module, String errstr)
			throws NFParamException {
		throw new NFParamException(module + ": " + errstr);
	}

	/**
	 * Load parameters. Parameters are scanned from applet parameter tags, and
	 * external scripts and servers. The applet parameter is set by the Java
	 * applet param tag. The URL parameter is "NFParamURL". The String parameter
	 * is "NFParamScript". The socket parameter is "NFParamServer".
	 * 
	 * <dl>
	 * <li><i>applet parameter&gt; - </i>&lt;applet parameter&gt;=value
	 * <li><i>NFParamScript - </i>lines of parameter = value
	 * <li><i>NFParamURL - </i>lines of parameter = value
	 * <li><i>NFParamServer - </i>host:port/client-string
	 * </dl>
	 * 
	 * @return true - The parameters loaded without an error. false - The
	 *         applet context could not be obtained.
	 */
	public boolean loadParams() throws Exception {
		// Sources are read in this order, each overriding values set earlier: applet tags,
		// NFParamURL, NFParamScript, NFParamServer.
		Enumeration e;
		e = params.keys();
		if (app == null) {
			loadError("ERROR", "No applet has been assigned");
		}
		try {
			app.getAppletContext();
		} catch (Exception err) {
			NFDebug.print(NFDebug.PARAM, "NFParam: getAppletContext() failed");
			return false;
		}
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			String val = app.getParameter(key);
			if (val == null)
				continue;
			NFParamDef ndp = getParamDef(key);
			// STRING tags are stored verbatim without parsing, so quotes and commas in them stay
			// literal.
			if (ndp.type == STRING) {
				setValue(ndp, val);
				continue;
			}
			// Use the string input stream parser.
			try {
				// Other types are parsed as the statement "key value", so the tag value uses the
				// same syntax as a script.
				parseStream(new StringBufferInputStream(key + " " + val));
			} catch (Exception err) {
				loadError("ERROR", err.getMessage());
			}
		}
		String scriptURL = app.getParameter("NFParamURL");
		if (scriptURL != null)
			loadParams(new URL(app.getDocumentBase(), scriptURL));

		String script = app.getParameter("NFParamScript");
		if (script != null) {
			try {
				parseStream(new StringBufferInputStream(script));
			} catch (Exception err) {
				loadError("ERROR", err.getMessage());
			}
		}

		String server = app.getParameter("NFParamServer");
		String args = "";
		if (server != null) {
			// "host:port/client-string" is split at the first '/' and then at the first ':'. For
			// "h:9000/abc" this gives host "h", port 9000 and client string "abc". A non-numeric
			// port throws NumberFormatException.
			int sp = server.indexOf("/");
			if (sp < 0) {
				args = "";
			} else {
				args = server.substring(sp + 1);
				server = server.substring(0, sp);
			}
			sp = server.indexOf(":");
			if (sp < 0)
				loadError("ERROR", "No port specified");
			loadParams(server.substring(0, sp),
					Integer.parseInt(server.substring(sp + 1)), args);
		}
		waitForImage();
		return true;
	}

	/**
	 * Load parameters from a String. The parameter list is scanned for
	 * parameters. The following is the format for the String parameter:
	 * 
	 * <dl>
	 * <li><i>lines of parameter = value</i>
	 * </dl>
	 * 
	 * @return true - The parameters loaded without an error.
	 */
	public boolean loadParams(String script) throws Exception {
		try {
			parseStream(new StringBufferInputStream(script));
		} catch (Exception err) {
			loadError("ERROR", err.getMessage());
		}
		waitForImage();
		return true;
	}

	/**
	 * Load parameters from an URL. The parameter list is scanned for
	 * parameters. The following is the format for the URL parameter:
	 * 
	 * <dl>
	 * <li><i>lines of parameter = value</i>
	 * </dl>
	 * 
	 * @return true - The parameters loaded without an error.
	 */
	public boolean loadParams(URL u) throws Exception {
		try (InputStream is = u.openStream()) {
			parseStream(is);
		} catch (Exception err) {
			loadError("ERROR", err.getMessage());
		}
		waitForImage();
		return true;
	}

	/**
	 * Load parameters from the specified socket server. This option opens and
	 * manages a socket connection to a server process. The following is the
	 * format for the socket parameter:
	 * 
	 * <dl>
	 * <li><i>host:port/client-string</i>
	 * </dl>
	 * 
	 * The parameter <i>client-string</i> is sent to the server process on
	 * connection.
	 * 
	 * @param host
	 *            Host name on which the server process resides.
	 * 
	 * @param port
	 *            Port number on which the server process resides.
	 * 
	 * @param clientString
	 *            String sent to the server process on connection.
	 */
	public void loadParams(String host, int port, String clientString)
			throws Exception {
		NFParamServ sv = new NFParamServ(host.toString(), port,
				clientString.toString());
		synchronized (servers) {
			servers.addElement(sv);
		}
		// Connects now only if start() has already run; otherwise the server waits for start().
		if (!stopped) {
			start();
		}
	}

	/**
	 * Waits for all images registered under ID 0. The media tracker exists only when an applet was
	 * given to the constructor; otherwise this throws.
	 */
	private void waitForImage() throws Exception {
		try {
			if (mediaTracker == null) {
				loadError("SYSTEM ERROR",
						"Can't track images - media tracker is null!");
				return;
			}
			mediaTracker.waitForID(0);
		} catch (InterruptedException err) {
			loadError("SYSTEM ERROR", err.getMessage());
		}
	}

	/**
	 * Notify all observers that parameters may have changed.
	 */
	public void update() {
		// Observable notifies observers only while its changed flag is set.
		super.setChanged();
		super.notifyObservers("LoadParams");
		super.clearChanged();
	}

	/** See <a href="NFUtil.html#getFileURL">NFUtil.getFileURL</a>. */
	public final static URL getFileURL(String filename) throws Exception {
		return NFUtil.getFileURL(filename);
	}

	/**
	 * Start all socket connections for this NFParam object.
	 */
	public void start() {
		synchronized (servers) {
			Enumeration e = servers.elements();
			while (e.hasMoreElements()) {
				NFParamServ sv = (NFParamServ) e.nextElement();
				if (sv.thread == null) {
					NFDebug.print(NFDebug.SERVER, "BranoRel: "
							+ "Connecting to " + sv.host + ":" + sv.port + "/"
							+ sv.args);
					// Every server thread runs this object's run(), which finds its server by
					// matching the current thread.
					sv.thread = new Thread(this);
					sv.thread.start();
				}
			}
		}
		stopped = false;
	}

	/**
	 * Stop all socket connections for this NFParam object.
	 */
	public void stop() {
		synchronized (servers) {
			Enumeration e = servers.elements();
			while (e.hasMoreElements()) {
				NFParamServ sv = (NFParamServ) e.nextElement();
				if (sv.thread != null) {
					NFDebug.print(NFDebug.SERVER, "BranoRel: "
							+ "Disconnecting from " + sv.host + ":" + sv.port
							+ "/" + sv.args);
					sv.stop();
				}
			}
		}
		stopped = true;
	}

	public void run() {
		Thread ct = Thread.currentThread();
		NFParamServ sv = null;

		synchronized (servers) {
			Enumeration e = servers.elements();
			while (e.hasMoreElements()) {
				sv = (NFParamServ) e.nextElement();
				if (sv.thread == ct)
					break;
			}
			if (sv == null || sv.thread != ct)
				return; // Should not be possible.
		}
		try {
			sv.socket = new Socket(sv.host, sv.port);
			sv.os = sv.socket.getOutputStream();
			sv.ps = new PrintStream(sv.os);
			// The client string is sent as the first line, before any data is read.
			sv.ps.println(sv.args);
			sv.is = sv.socket.getInputStream();
			// Blocks until the server closes the stream. Statements are applied as they arrive,
			// and the word Update in the stream notifies observers mid-stream.
			parseStream(sv.is, sv.thread);
			// Observers are notified once more after the stream ends.
			update();
			NFDebug.print(NFDebug.SERVER, "BranoRel: "
					+ "Connection closed by " + sv.host + ":" + sv.port + "/"
					+ sv.args);
			synchronized (servers) {
				servers.removeElement(sv);
			}
			sv.close();
		} catch (Exception err) {
			if (sv.thread != ct)
				return; // Closed by stop(), not an error.
			printError("NFParamServer: " + err.getMessage());
			err.printStackTrace();
			synchronized (servers) {
				servers.removeElement(sv);
			}
			sv.close();
		}
	}

	//
	// Stack management functions
	//

	private void push(Stack stack, int state, NFParamDef def, NFParamDef parent) {
		// States share one int space: the type codes 0 to 10 and the characters '=' and ',' used
		// as states. They cannot collide because those character codes are larger than 10.
		stack.push(new NFState(state, def, parent));
	}

	private int peek(Stack stack) {
		return ((NFState) stack.peek()).state;
	}

	private NFParamDef top(Stack stack) {
		return ((NFState) stack.peek()).def;
	}

	private NFParamDef topParent(Stack stack) {
		return ((NFState) stack.peek()).parent;
	}

	private void pop(Stack stack) {
		stack.pop();
	}

	/**
	 * With a parent, the value is appended to the parent's tmp buffer, as a tuple component or a
	 * vector item. Without one it is set on the definition itself.
	 */
	private void storeValue(Stack stack, Object val) {
		NFState ns = (NFState) stack.peek();
		if (ns.parent != null) {
			setValue(ns.parent, val, true);
		} else {
			setValue(ns.def, val);
		}
	}

	/**
	 * Gives the default for the next missing tuple component, at index tuple_tmp.size(). Inside a
	 * vector that already holds an item, it repeats the value at the same position of the previous
	 * item. Otherwise it is the component definition's own value. For the vector "(1, 2), (3)" the
	 * second item becomes (3, 2).
	 */
	private Object getTupleDefault(NFParamDef ndp) {
		Vector v = null;
		if (ndp.inVector != null && ndp.inVector.vector_tmp != null
				&& ndp.inVector.vector_tmp.size() != 0) {
			int i = ndp.inVector.vector_tmp.size();
			v = (Vector) ndp.inVector.vector_tmp.elementAt(i - 1);
		}
		Object o = null;
		int i = ndp.tuple_tmp.size();
		if (v == null) {
			NFParamDef tdp = (NFParamDef) ndp.tuple_def.elementAt(i);
			o = getValue(tdp);
		} else {
			o = v.elementAt(i);
		}
		return o;
	}

	/**
	 * Handles ',' or ')' arriving where a tuple component value was expected, which means the
	 * component was left empty. The caller pushes the token back, so ',' is then consumed by the
	 * ',' state and ')' by the TUPLE state.
	 */
	private void parseTupleDefault(NFState ns, Stack stateStack,
			StreamTokenizer st) throws Exception {
		NFParamDef ndp = topParent(stateStack);
		if (ndp == null || ndp.type != TUPLE) {
			throw new Exception("Illegal syntax, expected "
					+ stackStr(peek(stateStack)));
		}
		Object o;
		switch (st.ttype) {
		case ',':
			ns.tupleItem++;
			o = getTupleDefault(ndp);
			setValue(ndp, o, true);
			pop(stateStack);
			return;
		case ')':
			ns.tupleItem++;
			int n = ndp.tuple_tmp.size();
			// On ')' every remaining component is filled with its default, so "(1)" for a
			// three-part tuple still yields three values.
			for (int i = n; i < ndp.tuple_def.size(); i++) {
				o = getTupleDefault(ndp);
				setValue(ndp, o, true);
			}
			// Drops the states of the unfilled components and their ',' states, so the pushed-back
			// ')' reaches the TUPLE state.
			while (peek(stateStack) != TUPLE) {
				pop(stateStack);
			}
			return;
		}
	}

	private String stackStr(int token) {
		switch (token) {
		case '=':
			return ("Equal ");
		case PARAM:
			return ("Param ");
		case TUPLE:
			return ("Tuple ");
		case VECTOR:
			return ("Vector");
		case NUMBER:
			return ("Number");
		case STRING:
			return ("String");
		case COLOR:
			return ("Color ");
		case DATE:
			return ("Date  ");
		case SYMBOL:
			return ("Symbol");
		case IMAGE:
			return ("Image ");
		case JDBC:
			return ("Jdbc  ");
		case FILE:
			return ("File  ");
		case ',':
			return ("Comma ");
		case '(':
			return ("Left  ");
		case ')':
			return ("Right ");
		default:
			return ("Unknown");
		}
	}

	private void parseStream(InputStream is) throws Exception {
		parseStream(is, null);
	}

	private void parseStream(InputStream is, Thread mainthread)
			throws Exception {
		StreamTokenizer st;
		NFState cs;
		Stack stateStack;

		// The tokenizer's default setup also treats '/' as a comment character and parses numbers.
		// Unquoted text is therefore cut at '/', and bare numerals arrive as doubles, so paths and
		// URLs need quotes.
		st = new StreamTokenizer(is);
		st.eolIsSignificant(true);
		st.quoteChar('\"');
		st.quoteChar('\'');
		st.ordinaryChar('(');
		st.ordinaryChar(')');
		st.ordinaryChar(',');
		st.ordinaryChar('=');
		st.ordinaryChar(':');
		st.ordinaryChar(';');
		st.ordinaryChar('#');

		// cs is not on the stack; it only records the current parameter and item positions for
		// parseError.
		cs = new NFState(PARAM, null, null);
		stateStack = new Stack();
		push(stateStack, PARAM, null, null);
		// The loop ends when the PARAM state is popped at EOF, or when parseError empties the
		// stack before rethrowing.
		while (!stateStack.empty()) {
			st.nextToken();
			try {
				parseToken(cs, stateStack, st, is);
			} catch (Exception err) {
				parseError(cs, stateStack, st, err.getMessage());
			}
			// Server streams are parsed on their own threads; yielding after each token lets other
			// threads run.
			if (mainthread != null)
				Thread.yield();
		}
	}

	private String tokenStr(StreamTokenizer st) {
		String s;
		switch (st.ttype) {
		case StreamTokenizer.TT_EOL:
			return "EOL";
		case StreamTokenizer.TT_EOF:
			return "EOF";
		case StreamTokenizer.TT_WORD:
			s = "WORD   <" + st.sval + ">";
			break;
		case StreamTokenizer.TT_NUMBER:
			s = "NUMBER <" + st.nval + ">";
			break;
		case '"':
		case '\'':
			s = "STRING <" + st.sval + ">";
			break;
		default:
			s = "SYMBOL <" + (char) st.ttype + ">";
		}
		return s;
	}

	private void parseToken(NFState cs, Stack stateStack, StreamTokenizer st,
			InputStream is) throws Exception {

		//
		// Block Comment
		//
		if (st.ttype == '#') {
			while (true) {
				st.nextToken();
				if ((st.ttype == StreamTokenizer.TT_EOL)
						|| (st.ttype == StreamTokenizer.TT_EOF))
					return;
				if (st.ttype != ';')
					continue;
				return;
			}
		}

		// Error if EOF (except for top level)

		if (st.ttype == StreamTokenizer.TT_EOF && peek(stateStack) != PARAM
				&& peek(stateStack) != VECTOR) {
			throw new Exception("Unexpected end of input");
		}

		//
		// End of Vector Statement
		//

		if (st.ttype == ';') {
			NFParamDef ndp;
			ndp = topParent(stateStack);
			if (ndp != null && ndp.type == VECTOR)
				pop(stateStack);
			return;
		}

		//
		// Allow EOL's almost anywhere
		//

		if (st.ttype == StreamTokenizer.TT_EOL) {
			return;
		}

		//
		// Dispatch on the state
		//

		switch (peek(stateStack)) {
		case PARAM: {
			if (st.ttype == StreamTokenizer.TT_EOF) {
				pop(stateStack);
				return;
			}
			cs.def = null;
			cs.vectorItem = -1;
			cs.tupleItem = -1;
			if (st.ttype != StreamTokenizer.TT_WORD) {
				throw new Exception("Parameter name must be first");
			}

			// "Update" is a command, not a parameter: it notifies observers without storing
			// anything.
			if (st.sval.equals("Update")) {
				update();
				return;
			}

			NFParamDef ndp = null;
			try {
				ndp = getParamDef(st.sval);
			} catch (Exception e) {
				throw new Exception("Undefined parameter " + '<' + st.sval
						+ '>');
			}
			cs.def = ndp;
			push(stateStack, ndp.type, ndp, null);
			// A vector also gets one element state whose parent is the vector, so storeValue
			// appends the first item to vector_tmp instead of setting the vector itself.
			if (ndp.type == VECTOR) {
				cs.vectorItem = 0;
				// This back link is read by getTupleDefault, so a tuple item inside this vector
				// can copy missing components from the item before it.
				ndp.vector_def.inVector = ndp;
				if (ndp.vector_tmp == null)
					ndp.vector_tmp = new Vector();
				else
					ndp.vector_tmp.removeAllElements();
				push(stateStack, ndp.vector_def.type, ndp.vector_def, ndp);
			}
			// The '=' state sits above the value states, so the optional '=' or ':' after a
			// parameter name is matched first.
			push(stateStack, '=', null, null);
			return;
		}
		case NUMBER:
		case STRING:
		case SYMBOL:
		case COLOR:
		case IMAGE:
		case DATE:
			switch (st.ttype) {
			case StreamTokenizer.TT_WORD:
			case StreamTokenizer.TT_NUMBER:
			case '"':
			case '\'':
				parseRawValue(cs, stateStack, st, is);
				return;
			case ')':
			case ',':
				parseTupleDefault(cs, stateStack, st);
				st.pushBack();
				return;
			default:
				throw new Exception("Illegal syntax, expected "
						+ stackStr(peek(stateStack)));
			}
		case TUPLE: {
			NFParamDef ndp = top(stateStack);
			switch (st.ttype) {
			case StreamTokenizer.TT_WORD: // Check for Jdbc
				if (st.sval.equals("JDBC")) {
					cs.vectorItem = -1;
					cs.tupleItem = -1;
					parseJdbc(stateStack, st, ndp, is);
					return;
				}
				if (st.sval.equals("FILE")) {
					cs.vectorItem = -1;
					cs.tupleItem = -1;
					parseFile(stateStack, st, ndp, is);
					return;
				}
				break;
			case '(':
				cs.tupleItem = 0;
				if (ndp.tuple_tmp == null)
					ndp.tuple_tmp = new Vector();
				else
					ndp.tuple_tmp.removeAllElements();
				// Components are pushed last to first, with a ',' state between each pair, so the
				// first component ends up on top. For a tuple (A, B, C) the stack reads, from the
				// top: A, ',', B, ',', C, and then the TUPLE state that ')' closes.
				for (int i = ndp.tuple_def.size(); i > 0; i--) {
					NFParamDef pdk = (NFParamDef) ndp.tuple_def
							.elementAt(i - 1);
					push(stateStack, pdk.type, pdk, ndp);
					if (i > 1)
						push(stateStack, ',', null, null);
				}
				return;
			case ')':
				// The parse buffer becomes the committed value and tmp is set to null. The next
				// '(' then allocates a fresh buffer instead of clearing a vector that is now
				// stored, possibly as an item of a parent vector.
				ndp.tuple_val = ndp.tuple_tmp;
				ndp.tuple_tmp = null;
				NFParamDef pdp = topParent(stateStack);
				// A tuple that is an item of a vector is appended to the vector's buffer; a
				// top-level tuple is flagged changed instead.
				if (pdp != null) {
					storeValue(stateStack, getValue(ndp));
				} else {
					ndp.changed = true;
				}
				processSpecialParam(ndp.param);
				pop(stateStack);
				return;
			default:
				break;
			}
			throw new Exception("Expected start of tuple");
		}
		case VECTOR: {
			NFParamDef ndp = top(stateStack);
			switch (st.ttype) {
			case ',':
				cs.vectorItem++;
				push(stateStack, ndp.vector_def.type, ndp.vector_def, ndp);
				return;
			default: // Force a pop of the vector state
				// Any token other than ',' ends the vector, including a name on the next line,
				// since EOL tokens are skipped before dispatch. The token is pushed back so the
				// PARAM state reads it as the next statement.
				ndp.vector_val = ndp.vector_tmp;
				ndp.vector_tmp = null;
				ndp.changed = true;
				processSpecialParam(ndp.param);
				pop(stateStack);
				st.pushBack();
				return;
			}
		}
		case JDBC: {
			switch (st.ttype) {
			case StreamTokenizer.TT_WORD: // Check for Jdbc
				// The JDBC keyword is optional for a JDBC parameter; any other word is pushed back
				// and read as part of the query.
				if (!st.sval.equalsIgnoreCase("JDBC"))
					st.pushBack();
				parseJdbc(stateStack, st, null, is);
				return;
			default:
				throw new Exception("Illegal syntax, expected JDBC Expression");
			}
		}
		case '=':
			// The separator is optional: any other token is pushed back and read as the value.
			pop(stateStack); // Ready to match = or :
			if (st.ttype == '=' || st.ttype == ':')
				return;
			st.pushBack(); // Not '=' or :, restart token processing
			return;
		case ',':
			switch (st.ttype) {
			case ')':
				cs.tupleItem++;
				pop(stateStack);
				st.pushBack();
				return;
			case ',':
				cs.tupleItem++;
				pop(stateStack);
				return;
			default:
				throw new Exception("Expected comma");
			}
		}
	}

	private void parseRawValue(NFState cs, Stack stateStack, StreamTokenizer st,
			InputStream is) throws Exception {
		NFParamDef pdk = top(stateStack);
		switch (st.ttype) {
		case StreamTokenizer.TT_NUMBER:
			storeRawValue(stateStack, pdk, new Double(st.nval));
			pop(stateStack);
			break;
		case StreamTokenizer.TT_WORD: // Check for String tokens
		case '"':
		case '\'':
			// The word JDBC (any case) or FILE (exact case) switches the value source to a query
			// or a file. Parameters whose names start with "debug" are exempt and take these words
			// literally.
			if (st.sval.equalsIgnoreCase("JDBC")
					&& !pdk.param.toLowerCase().startsWith("debug")) {
				cs.vectorItem = -1;
				cs.tupleItem = -1;
				parseJdbc(stateStack, st, pdk, is);
				break;
			} else if (st.sval.equals("FILE")
					&& !pdk.param.toLowerCase().startsWith("debug")) {
				cs.vectorItem = -1;
				cs.tupleItem = -1;
				parseFile(stateStack, st, pdk, is);
				break;
			}
			storeRawValue(stateStack, pdk, st.sval);
			pop(stateStack);
			break;
		default:
			throw new Exception("SYSTEM ERROR: Unknown token type");
		}
	}

	private void parseEOL(StreamTokenizer st, InputStream is) throws Exception {
		cmd.setLength(0);
		while (true) {
			st.nextToken();

			if (st.ttype == StreamTokenizer.TT_EOF)
				return;

			if (st.ttype == ';')
				return; // allow multiple attributes on same line

			switch (st.ttype) {
			case StreamTokenizer.TT_WORD:
				cmd.append(st.sval);
				cmd.append(' ');
				break;
			case StreamTokenizer.TT_NUMBER:
				cmd.append(st.nval);
				cmd.append(' ');
				break;
			case '"':
			case '\'':
				cmd.append((char) st.ttype);
				cmd.append(st.sval);
				cmd.append((char) st.ttype);
				break;
			default:
				cmd.append((char) st.ttype);
			}
		}
	}

	private String getParamName(Stack s) {

		String pname;
		NFParamDef ndp = topParent(s);
		if (ndp != null) {
			pname = ndp.param;
		} else {
			ndp = top(s);
			pname = ndp.param;
		}
		return pname;
	}

	private void parseJdbc(Stack s, StreamTokenizer st, NFParamDef dp,
			InputStream is) throws Exception {
		try {
			if (jdbc == null)
				jdbc = new NFJdbc();
			if (NFDebug.enabled(NFDebug.JDBC))
				NFDebug.print("NFJdbc: Parameter = " + getParamName(s));
			jdbc.parse(st, is);
			// With a null second argument, jdbcRow treats each row as a name and value pair.
			// Otherwise it stores rows into the parameter on top of the stack.
			jdbc.execute(this, (dp == null ? null : s));
		} catch (Exception je) {
			throw new Exception("JDBC: " + je.getMessage());
		}
		cleanUpStack(s, dp);
	}

	/**
	 * Called after a query or file has supplied its data. With no target definition only the JDBC
	 * state is popped. If the current state has a parent, the parent's vector buffer is committed
	 * and states are popped through the VECTOR state. Otherwise the target itself is flagged
	 * changed.
	 */
	private void cleanUpStack(Stack s, NFParamDef dp) throws Exception {
		if (dp == null) {
			pop(s); // pop token
			return;
		}
		NFParamDef pdp = topParent(s);
		if (pdp != null) {
			pdp.vector_val = pdp.vector_tmp;
			pdp.vector_tmp = null;
			pdp.changed = true;
			processSpecialParam(pdp.param);
			while (peek(s) != VECTOR)
				pop(s);
			pop(s);
		} else {
			dp.changed = true;
			processSpecialParam(dp.param);
			pop(s);
		}
	}

	private void parseFile(Stack s, StreamTokenizer st, NFParamDef dp,
			InputStream is) throws Exception {
		if (NFDebug.enabled(NFDebug.FILE))
			NFDebug.print("NFFile: +++++++++++++++++++++++");
		if (NFDebug.enabled(NFDebug.FILE))
			NFDebug.print("NFFile: Parameter = " + getParamName(s));
		st.nextToken();
		switch (st.ttype) {
		case '"':
		case '\'':
		case StreamTokenizer.TT_WORD:
			String fileName = st.sval;
			// The file name must end the statement
			st.nextToken();
			switch (st.ttype) {
			case StreamTokenizer.TT_EOF:
			case StreamTokenizer.TT_EOL:
			case ';':
				break;
			default:
				throw new Exception("FILE: Illegal syntax, "
						+ "expected End of Statement");
			}

			URL fileURL = null;
			if (NFDebug.enabled(NFDebug.FILE))
				NFDebug.print("NFFile: Filename = <" + fileName + ">");
			try {
				// Resolved against the document base first, then as a local file name.
				fileURL = new URL(app.getDocumentBase(), fileName);
			} catch (Exception e) {
				try {
					fileURL = getFileURL(fileName);
				} catch (Exception e2) {
					throw new Exception("FILE: Unable to open file <"
							+ fileName + ">");
				}
			}
			if (file == null)
				file = new NFFile();
			file.parseFile(fileURL, this, s);
			cleanUpStack(s, dp);
			if (NFDebug.enabled(NFDebug.FILE))
				NFDebug.print("NFFile: -----------------------");
			break;
		default:
			throw new Exception("FILE: Illegal syntax, expected URL string");
		}
	}

	/**
	 * Runs when a container value is committed or a query or file load finishes. DebugSet,
	 * DebugClear and parameters starting with JDBC or FILE are forwarded to NFDebug, NFJdbc or
	 * NFFile. The value must be a Vector, and get() clears its changed flag.
	 */
	private void processSpecialParam(String s) throws Exception {
		String upper = s.toUpperCase();
		if (upper.startsWith("DEBUG")) { // Set or clear debug flags
			if (s.equalsIgnoreCase("DebugSet"))
				NFDebug.set((Vector) get("DebugSet"));
			if (s.equalsIgnoreCase("DebugClear"))
				NFDebug.clear((Vector) get("DebugClear"));
			return;
		}
		if (upper.startsWith("JDBC")) {
			if (jdbc == null)
				jdbc = new NFJdbc();
			jdbc.set(s, (Vector) get(s));
			return;
		}
		if (upper.startsWith("FILE")) {
			if (file == null)
				file = new NFFile();
			file.set(s, (Vector) get(s));
			return;
		}
	}

	/**
	 * Empties the stack so the parse loop stops, then rethrows with context. The message reads
	 * "Name: item(2): attr(1): msg" with 1-based positions, or "line(n): msg" when no parameter
	 * name has been read yet.
	 */
	private void parseError(NFState cs, Stack s, StreamTokenizer st, String err)
			throws Exception {
		while (!s.empty())
			pop(s);
		if (cs.def != null) {
			String errp = cs.def.param + ": ";
			if (cs.vectorItem > -1)
				errp += "item(" + (cs.vectorItem + 1) + "): ";
			if (cs.tupleItem > -1)
				errp += "attr(" + (cs.tupleItem + 1) + "): ";
			throw new Exception(errp + err);
		}
		throw new Exception("line(" + st.lineno() + "): " + err);
	}

	public URL stringToURL(String s) {
		if (s == null || s.length() < 1)
			return null;
		URL u;
		try {
			u = new URL(app.getDocumentBase(), s);
		} catch (Exception exp) {
			NFDebug.print("BranoRel: " + "Invalid URL: " + s + " - "
					+ exp.getMessage());
			u = null;
		}
		return u;
	}

	public static void printError(Exception err) {
		if (err instanceof NFParamException) {
			printError(err.getMessage());
		} else {
			err.printStackTrace();
		}
	}

	public static void printError(String errstr) {
		NFDebug.print("BranoRel: ******************************");
		NFDebug.print("BranoRel: " + errstr);
		NFDebug.print("BranoRel: ******************************");
	}

	private void storeRawValue(Stack stateStack, NFParamDef pdk, Object o)
			throws Exception {
		switch (pdk.type) {
		case NUMBER:
			storeNumberValue(stateStack, pdk, o);
			return;
		case STRING:
			storeStringValue(stateStack, pdk, o);
			return;
		case SYMBOL:
			storeSymbolValue(stateStack, pdk, o);
			return;
		case COLOR:
			storeColorValue(stateStack, pdk, o);
			return;
		case IMAGE:
			storeImageValue(stateStack, pdk, o);
			return;
		case DATE:
			storeDateValue(stateStack, pdk, o);
			return;
		}
		throw new Exception("SYSTEM ERROR: Unknown type");
	}

	private void storeImageValue(Stack stack, NFParamDef pdk, Object o)
			throws Exception {
		if (!(o instanceof String)) {
			throw new Exception("Illegal IMAGE value");
		}
		String sval = (String) o;
		Image img;
		try {
			// The value is first resolved against the applet's document base. If that fails, it is
			// treated as a local file name and loaded through the default Toolkit.
			URL url = new URL(app.getDocumentBase(), sval);
			pdk.imageLabel = url.toString();
			img = app.getImage(url);
		} catch (Exception e) {
			try {
				URL url = getFileURL(sval);
				pdk.imageLabel = url.toString();
				img = Toolkit.getDefaultToolkit().getImage(url);
			} catch (Exception e2) {
				throw new Exception("Unable to load image <" + sval + ">");
			}
		}
		// Image Tracker
		if (mediaTracker != null) {
			// Every image is tracked under ID 0 and waited for at once, so parsing blocks until
			// each image has loaded.
			mediaTracker.addImage(img, 0);
			waitForImage();
		}
		storeValue(stack, img);
	}

	private void storeDateValue(Stack stateStack, NFParamDef pdk, Object o)
			throws Exception {
		// null, or the word null in any case, becomes NaN rather than an error.
		if (o == null
				|| (o instanceof String && ((String) o)
						.equalsIgnoreCase("null"))) {
			storeValue(stateStack, new Double(Double.NaN));
			return;
		}
		if (o instanceof Number) {
			storeValue(stateStack, o);
			return;
		}
		if (!(o instanceof String)) {
			throw new Exception("Illegal DATE Value");
		}
		String sval = (String) o;
		// Tried in order: date, time unit, plain number. A string that parses as a date is never
		// read as a time unit.
		try {
			NFDate dct = new NFDate();
			dct.setTime(dct.parseDate(sval));
			storeValue(stateStack, dct);
		} catch (Exception e) {
			try {
				NFTimeUnit tu = new NFTimeUnit();
				tu.parse(sval);
				storeValue(stateStack, tu);
			} catch (Exception ex) {
				try {
					storeValue(stateStack, Double.valueOf(sval));
				} catch (Exception exx) {
					throw new Exception("Illegal DATE/TIME UNIT entry");
				}
			}
		}
	}

	private void storeStringValue(Stack stateStack, NFParamDef pdk, Object o)
			throws Exception {
		storeValue(stateStack, o.toString());
	}

	private void storeNumberValue(Stack stateStack, NFParamDef pdk, Object o)
			throws Exception {
		if (o == null
				|| (o instanceof String && ((String) o)
						.equalsIgnoreCase("null"))) {
			storeValue(stateStack, new Double(Double.NaN));
			return;
		}
		if (o instanceof Number) {
			storeValue(stateStack, o);
			return;
		}
		if (!(o instanceof String)) {
			throw new Exception("Illegal NUMBER syntax");
		}
		String sval = (String) o;
		try {
			storeValue(stateStack, Double.valueOf(sval.trim()));
		} catch (Exception e) {
			throw new Exception("Illegal NUMBER expression");
		}
	}

	private void storeColorValue(Stack stateStack, NFParamDef pdk, Object o)
			throws Exception {
		// The word null stores a null color rather than the definition's default.
		if (o == null
				|| (o instanceof String && ((String) o)
						.equalsIgnoreCase("null"))) {
			storeValue(stateStack, null);
			return;
		}
		// A bare number reaches here as a Double and is rejected; only color names accepted by
		// NFColor.get pass.
		if (!(o instanceof String)) {
			throw new Exception("Illegal COLOR syntax");
		}
		String sval = (String) o;
		Color c = NFColor.get(sval.toLowerCase());
		if (c == null) {
			throw new Exception("Illegal COLOR value <" + sval + ">");
		}
		storeValue(stateStack, c);
	}

	private void storeSymbolValue(Stack stateStack, NFParamDef pdk, Object o)
			throws Exception {
		if (!(o instanceof String)) {
			throw new Exception("Illegal SYMBOL value");
		}
		if (pdk.symtable == null) {
			throw new Exception("SYSTEM ERROR: Empty symbol table");
		}
		String sval = (String) o;
		// Lookup is case-sensitive, unlike colors, which are lowercased.
		Object v = pdk.symtable.get(sval);
		if (v == null) {
			throw new Exception("Illegal value <" + sval + ">");
		}
		storeValue(stateStack, v);
	}

	/**
	 * NFFileObserver method to initialize file processing.  This is
	 * called prior to file processing.
	 *
	 * @param url   URL of the file to process.
	 *
	 * @param obj   Object passed to NFFile.parseFile().
	 *
	 * @exception Exception  Exception to throw if error occurs during file
	 *                       processing.
	 */
	public void fileInit(URL url, Object obj) throws Exception {
			NFDebug.print(NFDebug.FILE, "NFFile: Opening " + url);
	}

	/**
	 * NFFileObserver method to process items from the file.
	 *
	 * @param url   URL of the file to process.
	 *
	 * @param obj   Object passed to NFFile.parseFile().
	 *
	 * @param irow  Current row number.
	 *
	 * @param rowV  Vector of the items in the current row.
	 *
	 * @exception Exception  Exception to throw if error occurs during file
	 *                       processing.
	 */
	public void fileRow(URL url, Object obj, int irow, Vector rowV)
			throws Exception {
		// File rows take the same path as query rows.
		jdbcRow(irow, rowV, obj);
	}

	/**
	 * NFFileObserver method called after file data processing.
	 *
	 * @param url   URL of the file to process.
	 *
	 * @param obj   Object passed to NFFile.parseFile().
	 *
	 * @param nrow  Total number of rows processed.
	 *
	 * @exception Exception  Exception to throw if error occurs during file
	 *                       processing.
	 */
	public void fileDone(URL url, Object obj, int nrow) throws Exception {
				NFDebug.print(NFDebug.FILE, "NFFile: Processed " +
						nrow + " Item(s)");
	}

	/**
	 * NFJdbcObserver method for JDBC properties.  Does nothing.
	 *
	 * @param title  Property string.
	 *
	 * @param obj    Associated object.
	 */
	public void jdbcProps(String title, Object obj) {
	}

	/**
	 * NFJdbcObserver method to process rows from the database.
	 *
	 * @param irow  Row number.
	 *
	 * @param rowV  Vector of objects that contain the row column data.
	 *
	 * @param obj   Parser state stack, or null to treat each row as a
	 *              parameter name and value pair.
	 *
	 * @exception Exception  Exception to throw if error occurs during
	 *                       processing.
	 */
	public void jdbcRow(int irow, Vector rowV, Object obj) throws Exception {
		// Without a stack, each row must be two string columns, parsed as the statement "name =
		// value" in a fresh parser.
		if (obj == null) {
			int ncol = rowV.size();
			if (ncol != 2) // Expect parameter name and value
				throw new Exception("Expected 2 columns, got " + ncol);
			Object key = rowV.elementAt(0);
			Object val = rowV.elementAt(1);
			if (key instanceof String && val instanceof String) {
				parseStream(new StringBufferInputStream(key + " = " +
						val));
				return;
			} else {
				throw new Exception("Illegal column format, " + "expected STRING");
			}
		}
		Stack s = (Stack) obj;
		NFParamDef dp = top(s);
		NFParamDef pdp = topParent(s);
		// A simple type takes only the first column. With a parent vector, each row becomes one
		// item.
		if (dp.type != TUPLE) { // Simple Type - Store and return
			storeRawValue(s, dp, rowV.elementAt(0));
			return;
		}
		// *** Tuple ***
		NFParamDef tup = dp;
		if (tup.tuple_tmp == null)
			tup.tuple_tmp = new Vector();
		else
			tup.tuple_tmp.removeAllElements();
		int ncol, i, tsize;

		ncol = rowV.size();
		tsize = tup.tuple_def.size();
		// Columns map to components by position. Extra columns are ignored, and null or missing
		// columns take the default from getTupleDefault.
		for (i = 0; i < ncol && i < tsize; i++) {
			NFParamDef pdk = (NFParamDef) tup.tuple_def.elementAt(i);
			// The component state is pushed with the tuple as parent, so storeRawValue appends to
			// tuple_tmp; it is popped after each column.
			push(s, pdk.type, pdk, tup);
			try {
				Object o = rowV.elementAt(i);
				if (o == null)
					setValue(tup, getTupleDefault(tup), true);
				else
					storeRawValue(s, pdk, o);
			} catch (Exception te) {
				// Column numbers in errors are 1-based.
				throw new Exception("Col(" + (i + 1) + "): " + te.getMessage());
			}
			pop(s);
		}
		for (; i < tsize; i++) { // Default Values
			setValue(tup, getTupleDefault(tup), true);
		}

		// tuple_tmp is nulled after commit, so the next row allocates a new vector and rows
		// already stored in the parent vector are not cleared.
		tup.tuple_val = tup.tuple_tmp;
		tup.tuple_tmp = null;
		if (pdp != null) {
			storeValue(s, getValue(tup));
		} else {
			tup.changed = true;
		}
	}

}
