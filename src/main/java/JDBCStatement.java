import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

/**
 * Statement calls of the JDBC test tool. Each writes its sample code, makes the call and reports
 * success or failure, as JDBCMetaData's requests do.
 */
public class JDBCStatement {

    private static final String DL = "^";

    /**
     * JDBC has no getters for the cursor name and escape processing, so the values setProps last
     * set are kept per statement as cursorName^escapeProcessing.
     */
    private static Map<Statement, String> unreadable = new WeakHashMap<>();

    /**
     * The properties as cursorName^escapeProcessing^maxFieldSize^maxRows^queryTimeout, or null on
     * failure. Before setProps the first two are "(none)" and true.
     */
    public static String getProps(Statement stmt, JDBCGlobal global) {
	return (String) global.call("getProps()",
	    "props = stmt.getMaxFieldSize() + \"^\" + stmt.getMaxRows() + \"^\"\n"
	    + "        + stmt.getQueryTimeout();",
	    () -> unreadable.getOrDefault(stmt, "(none)" + DL + true) + DL
		  + stmt.getMaxFieldSize() + DL + stmt.getMaxRows() + DL + stmt.getQueryTimeout());
    }

    /**
     * Sets the five properties from a string in getProps' form.
     */
    public static void setProps(Statement stmt, String props, JDBCGlobal global) {
	global.call("setProps()",
	    "stmt.setCursorName(cursorName);\n    stmt.setEscapeProcessing(escapeProcessing);\n"
	    + "    stmt.setMaxFieldSize(maxFieldSize);\n    stmt.setMaxRows(maxRows);\n"
	    + "    stmt.setQueryTimeout(queryTimeout);",
	    () -> {
		// An empty field keeps its place, as split with a negative limit gives it.
		String[] st = props.split(Pattern.quote(DL), -1);
		String cursorName = st[0];
		boolean escape = st[1].equals("true");
		int maxFieldSize = Integer.parseInt(st[2]);
		int maxRows = Integer.parseInt(st[3]);
		int queryTimeout = Integer.parseInt(st[4]);
		stmt.setCursorName(cursorName);
		stmt.setEscapeProcessing(escape);
		stmt.setMaxFieldSize(maxFieldSize);
		stmt.setMaxRows(maxRows);
		stmt.setQueryTimeout(queryTimeout);
		unreadable.put(stmt, cursorName + DL + escape);
		return stmt;
	    });
    }

    /**
     * Sets IN parameter n from value's text as the type named in the parameter panel; "Null" and
     * "Object (Converted)" take sqlType, a java.sql.Types name. True on success.
     */
    public static boolean setParameter(PreparedStatement ps, int n, String type, String value,
				       String sqlType, JDBCGlobal global) {
	String method = type.equals("Null") ? "setNull" : type.startsWith("Object") ? "setObject"
	    : "set" + type.substring(0, 1).toUpperCase() + type.substring(1).replace(" ", "")
		.replace("ASCII", "Ascii");
	return global.call(method + "()", "prepstmt." + method + "(" + n + ", value);", () -> {
	    byte[] bytes = value.getBytes();
	    if (type.equals("boolean"))
		ps.setBoolean(n, Boolean.parseBoolean(value));
	    else if (type.equals("byte"))
		ps.setByte(n, Byte.parseByte(value));
	    else if (type.equals("bytes"))
		ps.setBytes(n, bytes);
	    else if (type.equals("Date"))
		ps.setDate(n, Date.valueOf(value));
	    else if (type.equals("double"))
		ps.setDouble(n, Double.parseDouble(value));
	    else if (type.equals("float"))
		ps.setFloat(n, Float.parseFloat(value));
	    else if (type.equals("int"))
		ps.setInt(n, Integer.parseInt(value));
	    else if (type.equals("long"))
		ps.setLong(n, Long.parseLong(value));
	    else if (type.equals("BigDecimal"))
		ps.setBigDecimal(n, new BigDecimal(value));
	    else if (type.equals("Null"))
		ps.setNull(n, Types.class.getField(sqlType).getInt(null));
	    else if (type.equals("Object"))
		ps.setObject(n, value);
	    else if (type.equals("Object (Converted)"))
		ps.setObject(n, value, Types.class.getField(sqlType).getInt(null));
	    else if (type.equals("short"))
		ps.setShort(n, Short.parseShort(value));
	    else if (type.equals("Time"))
		ps.setTime(n, Time.valueOf(value));
	    else if (type.equals("Timestamp"))
		ps.setTimestamp(n, Timestamp.valueOf(value));
	    else if (type.equals("ASCII Stream"))
		ps.setAsciiStream(n, new ByteArrayInputStream(bytes), bytes.length);
	    else if (type.equals("Binary Stream"))
		ps.setBinaryStream(n, new ByteArrayInputStream(bytes), bytes.length);
	    else if (type.equals("Unicode Stream"))
		ps.setUnicodeStream(n, new ByteArrayInputStream(value.getBytes("UTF-16BE")),
				    2 * value.length());
	    else
		ps.setString(n, value);
	    return ps;
	}) != null;
    }

    /**
     * Registers parameter n as an OUT parameter of sqlType. True on success.
     */
    public static boolean setOutParameter(CallableStatement cs, int n, int sqlType, JDBCGlobal global) {
	return global.call("registerOutParameter()",
	    "callstmt.registerOutParameter(" + n + ", " + sqlType + ");", () -> {
		cs.registerOutParameter(n, sqlType);
		return cs;
	    }) != null;
    }

    public static void clearParameters(PreparedStatement ps, JDBCGlobal global) {
	global.call("clearParameters()", "prepstmt.clearParameters();", () -> {
	    ps.clearParameters();
	    return ps;
	});
    }

    /**
     * Executes sql on the statement; its ResultSet, or null when it gave none or failed.
     */
    public static ResultSet execute(Statement stmt, String sql, JDBCGlobal global) {
	return (ResultSet) global.call("execute()",
	    "if (stmt.execute(sql))\n        results = stmt.getResultSet();",
	    () -> stmt.execute(sql) ? stmt.getResultSet() : null);
    }

    /**
     * Executes the prepared statement; its ResultSet, or null when it gave none or failed.
     */
    public static ResultSet execute(PreparedStatement ps, JDBCGlobal global) {
	return (ResultSet) global.call("execute()",
	    "if (prepstmt.execute())\n        results = prepstmt.getResultSet();",
	    () -> ps.execute() ? ps.getResultSet() : null);
    }

    /**
     * The OUT parameter getters: each returns parameter n as text, or null on failure.
     */
    private static String get(String method, int n, JDBCGlobal global, JDBCGlobal.Call c) {
	return global.value(method + "()", "value = callstmt." + method + "(" + n + ");", c);
    }

    public static String getString(CallableStatement cs, int n, JDBCGlobal global) {
	return get("getString", n, global, () -> cs.getString(n));
    }

    public static String getBoolean(CallableStatement cs, int n, JDBCGlobal global) {
	return get("getBoolean", n, global, () -> cs.getBoolean(n));
    }

    public static String getByte(CallableStatement cs, int n, JDBCGlobal global) {
	return get("getByte", n, global, () -> cs.getByte(n));
    }

    public static String getBytes(CallableStatement cs, int n, JDBCGlobal global) {
	return get("getBytes", n, global, () -> cs.getBytes(n));
    }

    public static String getDate(CallableStatement cs, int n, JDBCGlobal global) {
	return get("getDate", n, global, () -> cs.getDate(n));
    }

    public static String getDouble(CallableStatement cs, int n, JDBCGlobal global) {
	return get("getDouble", n, global, () -> cs.getDouble(n));
    }

    public static String getFloat(CallableStatement cs, int n, JDBCGlobal global) {
	return get("getFloat", n, global, () -> cs.getFloat(n));
    }

    public static String getInt(CallableStatement cs, int n, JDBCGlobal global) {
	return get("getInt", n, global, () -> cs.getInt(n));
    }

    public static String getLong(CallableStatement cs, int n, JDBCGlobal global) {
	return get("getLong", n, global, () -> cs.getLong(n));
    }

    public static String getBigDecimal(CallableStatement cs, int n, JDBCGlobal global) {
	return get("getBigDecimal", n, global, () -> cs.getBigDecimal(n));
    }

    public static String getObject(CallableStatement cs, int n, JDBCGlobal global) {
	return get("getObject", n, global, () -> cs.getObject(n));
    }

    public static String getShort(CallableStatement cs, int n, JDBCGlobal global) {
	return get("getShort", n, global, () -> cs.getShort(n));
    }

    public static String getTime(CallableStatement cs, int n, JDBCGlobal global) {
	return get("getTime", n, global, () -> cs.getTime(n));
    }

    public static String getTimestamp(CallableStatement cs, int n, JDBCGlobal global) {
	return get("getTimestamp", n, global, () -> cs.getTimestamp(n));
    }
}
