/*
 * Connects through the JDBC-ODBC bridge to a data source named in the classpath resource
 * "odbc.datasource", runs SELECT * FROM instructors and prints each column's label, schema and
 * type name. It then prints totals of columns, nullable columns and signed columns. A driver that
 * fails to load or a resource that cannot be read prints a message and returns before any
 * connection is attempted.
 */
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Properties;

public class TellmeStuff {
	static public void main (String args[]) {
		String url = "jdbc:odbc:";

		Connection con = null;
		Statement stmt = null;
		ResultSet rs = null;
		
		// Load the JDBC-ODBC bridge driver
		try {
			// Loading the class lets the driver register itself with DriverManager, which
			// getConnection relies on.
			Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		} catch (Exception e) {
			System.out.println("Failed to load JDBC/ODBC driver.");
			return;
		}
		
		// Get the data source, user and password from the "odbc.datasource" properties resource
                String user = "";
                String password = "";
                String dataSource = "";
		try {
			// A missing resource yields null, so p.load throws and the catch below reports it.
			InputStream is = ClassLoader.getSystemResourceAsStream("odbc.datasource" );
                        Properties p = new Properties();
                        p.load(is);
                        is.close();
                        dataSource = p.getProperty("datasource.name");
                        // datasource.name is required; username and password fall back to empty
                        // strings.
                        if (dataSource == null) throw new Exception();
                        user = p.getProperty("datasource.username", "");
                        password = p.getProperty("datasource.password", "");
		} catch (Exception e) {
			System.out.println("Unable to read resource to get data source");
			return;
		}

		try {
			// Connect to the database
			con = DriverManager.getConnection (
				url + dataSource, user, password);
			

			stmt = con.createStatement();
			rs = stmt.executeQuery("SELECT * FROM instructors"); // Execute query
		
			ResultSetMetaData rsmd = rs.getMetaData ();
			int numberOfTableColumns = rsmd.getColumnCount(); // cols in table
			
			int numberOfNullableColumns = 0; 
			int numberOfSignedColumns = 0;

			// ResultSetMetaData columns are numbered from 1, so the loop runs 1 through the count
			// inclusive.
			for (int i=1; i <= numberOfTableColumns; i++) {
				System.out.println(rsmd.getColumnLabel(i) + "\t" + 
						   rsmd.getSchemaName(i)  + "\t" + 
						   rsmd.getColumnTypeName(i));
				// Columns reported as columnNullableUnknown are not counted.
				if (rsmd.isNullable(i) == ResultSetMetaData.columnNullable)
					++numberOfNullableColumns;
				if (rsmd.isSigned(i))
					++numberOfSignedColumns;
			}

			// The "Numeric" figure is the count of columns isSigned reports true.
			System.out.println("Columns: " + numberOfTableColumns +
					" Nullable: " + numberOfNullableColumns +
					" Numeric: " + numberOfSignedColumns);
					
			// Disconnect
			stmt.close();
			con.close();
			
		} catch (Exception e) {
			// Under JDBC, closing an already closed connection has no effect, so the close in
			// finally also covers a successful run.
			e.printStackTrace();
		} finally {
			// Closing the connection also closes its statement and result set.
			try { if (con != null) con.close(); } catch (Exception e) { }
		}
	}
}
