/*
 * Stand-in for the JDBC-ODBC bridge driver, which Java 17 no longer ships.
 * It serves URLs of the form jdbc:odbc:<dsn>[;attr=value...]. The data source name is looked up
 * in the classpath resource odbc.ini (Properties: <dsn>=<jdbc url>); the attributes after ';' are
 * appended to that URL, so the target driver (H2 here) accepts or rejects them. The connection
 * returned is the target driver's own.
 */
package sun.jdbc.odbc;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class JdbcOdbcDriver implements Driver {

    private static final String PREFIX = "jdbc:odbc:";

    static {
        try {
            DriverManager.registerDriver(new JdbcOdbcDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String rest = url.substring(PREFIX.length());
        int semi = rest.indexOf(';');
        String dsn = semi < 0 ? rest : rest.substring(0, semi);
        String attributes = semi < 0 ? "" : rest.substring(semi);
        String target = dataSources().getProperty(dsn);
        if (target == null) {
            throw new SQLException("Data source name not found and no default driver specified: "
                + dsn, "IM002");
        }
        return DriverManager.getConnection(target + attributes, info);
    }

    private static Properties dataSources() throws SQLException {
        Properties p = new Properties();
        try (InputStream in = JdbcOdbcDriver.class.getClassLoader().getResourceAsStream("odbc.ini")) {
            if (in != null) {
                p.load(in);
            }
        } catch (Exception e) {
            throw new SQLException("Unable to read odbc.ini: " + e, "IM002");
        }
        return p;
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() { return 1; }

    public int getMinorVersion() { return 0; }

    public boolean jdbcCompliant() { return false; }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
