/*
 * Command-line tool that loads the JDBC-ODBC bridge driver, reads the data source name and
 * credentials from the odbc.datasource resource, and connects. With no arguments it prints every
 * row of the comments table as tab-separated name, username and comments. With arguments it
 * inserts them three at a time as new rows. Each failure prints a message or a stack trace and
 * ends main.
 */
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

public class Comments {
    
    public static void main(String args[]) {

	String db = "jdbc:odbc:";
	Connection con = null;
	Statement stmt = null;
	PreparedStatement prepStmt = null;

	// Load the JDBC/ODBC driver
	try {
	    Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
	} catch (Exception e) {
	    System.out.println("Failed to load JDBC/ODBC driver.");
	    return;
	}

	// Lookup the data source and get the username and password
	String dsn = null;
	String username = null;
	String password = null;
	try {
	    InputStream propsStream;
	    Properties props;
	    propsStream = ClassLoader.getSystemResourceAsStream("odbc.datasource");
	    props = new Properties();
	    props.load(propsStream);
	    propsStream.close();

	    dsn = props.getProperty("datasource.name");
	    // A missing data source name is turned into an exception so it reaches the same catch
	    // below. Username and password default to empty.
	    if (dsn == null) 
		throw new Exception();
	    username = props.getProperty("datasource.username", "");
	    password = props.getProperty("datasource.password", "");
	} catch (Exception e) {
	    System.out.println("Unable to read resource to get data source");
	    return;
	}	

	// Interact with the data source
	try {
	    con = DriverManager.getConnection(db + dsn, username, password);
	    ResultSet rs;
	    if (args.length == 0) {
		// No arguments were provided, so print out the contents
                stmt = con.createStatement();
		rs = stmt.executeQuery("SELECT * FROM comments");
		System.out.println("Name\tEmail\tComments");
		// Column positions are looked up by name once, before the loop reads the rows.
		int name = rs.findColumn("name");
		int email = rs.findColumn("username");
		int comments = rs.findColumn("comments");
		while (rs.next()) {
		    String n = rs.getString(name);
		    String e = rs.getString(email);
		    String c = rs.getString(comments);
		    System.out.println(n + "\t" + e + "\t" + c);
		}
                stmt.close();
	    } else {
                prepStmt = con.prepareStatement("INSERT into comments values (?, ?, ?)");
		// There were arguments, so go ahead and add the data
		for (int args_i = 0; args_i + 3 <= args.length; args_i += 3) {
                    prepStmt.setString(1, args[args_i]);
                    prepStmt.setString(2, args[args_i + 1]);
                    prepStmt.setString(3, args[args_i + 2]);
                    // Each insert must report exactly one row changed, or the loop stops with an
                    // exception.
                    if (prepStmt.executeUpdate()!=1) {
                        throw new Exception("Bad Update");
                    }
		}
	    }
	    
	    con.close();
	} catch (Exception e) {
	    e.printStackTrace();
	    return;
	} finally {
	    // The close in finally also runs when an exception skipped the close above.
	    try { if (con != null) con.close(); } catch (Exception e) { }
	}
    }
}
