/*
 * Each ResultSet read runs through JDBCGlobal.value, which writes a sample snippet to the code
 * pane, runs the lambda, reports the outcome to the output pane and turns the returned object into
 * text. Each public getter gives the private get pair its method name and a lambda that picks the
 * column by name or by index. The get pair builds the snippet's argument text from the same
 * choice, so the snippet and the real call always match. next alone returns a boolean instead of
 * text.
 */
import java.sql.ResultSet;

/**
 * ResultSet calls of the JDBC test tool. Each writes its sample code, makes the call and reports
 * success or failure, as JDBCMetaData's requests do. The getters take the column by name when
 * columnName is not null, else by index, and return the value as text (streams read to the end),
 * or null on failure.
 */
public class JDBCResults {

    public static boolean next(ResultSet rs, JDBCGlobal global) {
	// call returns TRUE, FALSE or null on failure, and Boolean.TRUE.equals turns null into false,
	// so a failed next looks the same to the caller as having no more rows.
	return Boolean.TRUE.equals(global.call("next()", "more = results.next();", () -> rs.next()));
    }

    private static String get(String method, int column, String columnName, JDBCGlobal global,
			      JDBCGlobal.Call c) {
	// An empty more leaves only the column argument in the snippet.
	return get(method, column, columnName, "", global, c);
    }

    /**
     * As get, with more written after the column in the sample code.
     */
    private static String get(String method, int column, String columnName, String more,
			      JDBCGlobal global, JDBCGlobal.Call c) {
	// A name wins over the index, which is then ignored: columnName "ID" gives
	// results.getString("ID"), while null with column 3 gives results.getString(3).
	String arg = columnName == null ? String.valueOf(column) : "\"" + columnName + "\"";
	// The label method + "()" is what the output pane reports, e.g. "getString() succeeded".
	return global.value(method + "()", "value = results." + method + "(" + arg + more + ");", c);
    }

    public static String getString(ResultSet rs, int column, String columnName, JDBCGlobal global) {
	// An SQL NULL read without error also gives null, the same value as a failure; only the output
	// pane tells them apart.
	return get("getString", column, columnName, global,
		   () -> columnName == null ? rs.getString(column) : rs.getString(columnName));
    }

    public static String getBoolean(ResultSet rs, int column, String columnName, JDBCGlobal global) {
	// The primitive is boxed, so the text is "true" or "false".
	return get("getBoolean", column, columnName, global,
		   () -> columnName == null ? rs.getBoolean(column) : rs.getBoolean(columnName));
    }

    public static String getAsciiStream(ResultSet rs, int column, String columnName, JDBCGlobal global) {
	// readAllBytes returns a byte[] that value turns into text with the platform charset; a null
	// stream makes readAllBytes throw, and call reports that as a failure.
	return get("getAsciiStream", column, columnName, global,
		   () -> (columnName == null ? rs.getAsciiStream(column)
			  : rs.getAsciiStream(columnName)).readAllBytes());
    }

    public static String getBinaryStream(ResultSet rs, int column, String columnName, JDBCGlobal global) {
	return get("getBinaryStream", column, columnName, global,
		   () -> (columnName == null ? rs.getBinaryStream(column)
			  : rs.getBinaryStream(columnName)).readAllBytes());
    }

    public static String getUnicodeStream(ResultSet rs, int column, String columnName, JDBCGlobal global) {
	// The bytes are decoded here as UTF-16BE, so value gets a String and does not apply the
	// platform charset.
	return get("getUnicodeStream", column, columnName, global,
		   () -> new String((columnName == null ? rs.getUnicodeStream(column)
				     : rs.getUnicodeStream(columnName)).readAllBytes(), "UTF-16BE"));
    }

    public static String getByte(ResultSet rs, int column, String columnName, JDBCGlobal global) {
	return get("getByte", column, columnName, global,
		   () -> columnName == null ? rs.getByte(column) : rs.getByte(columnName));
    }

    public static String getBytes(ResultSet rs, int column, String columnName, JDBCGlobal global) {
	// value reads the array as characters, not as hex digits.
	return get("getBytes", column, columnName, global,
		   () -> columnName == null ? rs.getBytes(column) : rs.getBytes(columnName));
    }

    public static String getDate(ResultSet rs, int column, String columnName, JDBCGlobal global) {
	return get("getDate", column, columnName, global,
		   () -> columnName == null ? rs.getDate(column) : rs.getDate(columnName));
    }

    public static String getDouble(ResultSet rs, int column, String columnName, JDBCGlobal global) {
	return get("getDouble", column, columnName, global,
		   () -> columnName == null ? rs.getDouble(column) : rs.getDouble(columnName));
    }

    public static String getFloat(ResultSet rs, int column, String columnName, JDBCGlobal global) {
	return get("getFloat", column, columnName, global,
		   () -> columnName == null ? rs.getFloat(column) : rs.getFloat(columnName));
    }

    public static String getInt(ResultSet rs, int column, String columnName, JDBCGlobal global) {
	return get("getInt", column, columnName, global,
		   () -> columnName == null ? rs.getInt(column) : rs.getInt(columnName));
    }

    public static String getLong(ResultSet rs, int column, String columnName, JDBCGlobal global) {
	return get("getLong", column, columnName, global,
		   () -> columnName == null ? rs.getLong(column) : rs.getLong(columnName));
    }

    public static String getBigDecimal(ResultSet rs, int scale, int column, String columnName,
				       JDBCGlobal global) {
	// scale comes before column in the parameters but after it in the call: scale 2 and column 1
	// give results.getBigDecimal(1, 2).
	return get("getBigDecimal", column, columnName, ", " + scale, global,
		   () -> columnName == null ? rs.getBigDecimal(column, scale)
		   : rs.getBigDecimal(columnName, scale));
    }

    public static String getObject(ResultSet rs, int column, String columnName, JDBCGlobal global) {
	// The text is the toString of whatever class the driver returns.
	return get("getObject", column, columnName, global,
		   () -> columnName == null ? rs.getObject(column) : rs.getObject(columnName));
    }

    public static String getShort(ResultSet rs, int column, String columnName, JDBCGlobal global) {
	return get("getShort", column, columnName, global,
		   () -> columnName == null ? rs.getShort(column) : rs.getShort(columnName));
    }

    public static String getTime(ResultSet rs, int column, String columnName, JDBCGlobal global) {
	return get("getTime", column, columnName, global,
		   () -> columnName == null ? rs.getTime(column) : rs.getTime(columnName));
    }

    public static String getTimestamp(ResultSet rs, int column, String columnName, JDBCGlobal global) {
	return get("getTimestamp", column, columnName, global,
		   () -> columnName == null ? rs.getTimestamp(column) : rs.getTimestamp(columnName));
    }
}
