import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.regex.Pattern;

/**
 * Connection calls of the JDBC test tool. Each writes its sample code, makes the call and reports
 * success or failure, as JDBCMetaData's requests do.
 */
public class JDBCConnection {

    private static final String DL = "^";

    /**
     * The properties as autoCommit^readOnly^catalog^isolation, or null on failure.
     */
    public static String getProps(Connection con, JDBCGlobal global) {
	return (String) global.call("getProps()",
	    "props = con.getAutoCommit() + \"^\" + con.isReadOnly() + \"^\"\n"
	    + "        + con.getCatalog() + \"^\" + con.getTransactionIsolation();",
	    () -> con.getAutoCommit() + DL + con.isReadOnly() + DL + con.getCatalog() + DL
		  + con.getTransactionIsolation());
    }

    /**
     * Sets read only, catalog and isolation from a string in getProps' form; auto commit is
     * left as it is.
     */
    public static void setProps(Connection con, String props, JDBCGlobal global) {
	global.call("setProps()",
	    "con.setReadOnly(readOnly);\n    con.setCatalog(catalog);\n"
	    + "    con.setTransactionIsolation(isolation);",
	    () -> {
		// An empty field keeps its place, as split with a negative limit gives it.
		String[] st = props.split(Pattern.quote(DL), -1);
		boolean readOnly = st[1].equals("true");
		String catalog = st[2];
		int isolation = Integer.parseInt(st[3]);
		con.setReadOnly(readOnly);
		con.setCatalog(catalog);
		con.setTransactionIsolation(isolation);
		return con;
	    });
    }

    /**
     * Loads the driver class and connects; null on failure.
     */
    public static Connection connect(String driver, String url, String user, String password,
				     JDBCGlobal global) {
	return (Connection) global.call("getConnection()",
	    "Class.forName(driver);\n    con = DriverManager.getConnection(url, user, password);",
	    () -> {
		Class.forName(driver);
		return DriverManager.getConnection(url, user, password);
	    });
    }

    public static DatabaseMetaData getMetaData(Connection con, JDBCGlobal global) {
	return (DatabaseMetaData) global.call("getMetaData()", "dmd = con.getMetaData();",
					      () -> con.getMetaData());
    }

    public static Statement createStatement(Connection con, JDBCGlobal global) {
	return (Statement) global.call("createStatement()", "stmt = con.createStatement();",
				       () -> con.createStatement());
    }

    public static CallableStatement prepareCall(Connection con, String sql, JDBCGlobal global) {
	return (CallableStatement) global.call("prepareCall()", "callstmt = con.prepareCall(sql);",
					       () -> con.prepareCall(sql));
    }

    public static void close(Connection con, JDBCGlobal global) {
	global.call("close()", "con.close();", () -> {
	    con.close();
	    return con;
	});
    }
}
