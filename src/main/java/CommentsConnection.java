/*
 * Serves one client request per thread: it reads a serialized command string, then either inserts
 * a comment row or lists all rows as tab-separated text, and writes any error back as a text line.
 * The constructor opens both streams and starts the thread itself, so run only ever begins with
 * both streams ready. Database settings come from the server's static getters.
 */
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * One thread per accepted socket. It handles a single request, writes a text reply, then closes its
 * database connection and the writer.
 */
class CommentsConnection extends Thread {

    static int connection_count = 0;

    protected PrintWriter out = null;
    protected ObjectInputStream in = null;

    public CommentsConnection(ThreadGroup group, Socket sock) {
	// The shared counter only names threads, e.g. the first is "Connection 0" and the next
	// "Connection 1".
	super(group, "Connection " + connection_count++);
        // Creating the ObjectInputStream reads the client's stream header, so this blocks until
        // the client has opened its ObjectOutputStream.
        try {
	    in = new ObjectInputStream(sock.getInputStream());
	    // The filter admits String objects and rejects every other class, and strings are all this
	    // protocol sends.
	    in.setObjectInputFilter(
		ObjectInputFilter.Config.createFilter("java.lang.String;!*"));
	    out = new PrintWriter(sock.getOutputStream(), true);
        } catch (IOException e) {
	    try { sock.close(); } catch (IOException e2) { }
	    System.err.println("Unable to connect.");
	    // The thread is not started when a stream fails, so run never sees null streams.
	    return;
        }
        start();
    }

    public void run() {

	String req = null;
	Connection con = null;
	try {
	    // A null command object makes equals throw, and that lands in the outer catch as a stream
	    // error.
	    req = (String) in.readObject();
	    if (req.equals("insert")) {
		String username = (String) in.readObject();
		String email    = (String) in.readObject();
		String comments = (String) in.readObject();
		try {
		    con = DriverManager.getConnection(CommentsServer.getDriverURL(),
			CommentsServer.getUsername(), CommentsServer.getPassword());
		    PreparedStatement ps = 
			con.prepareStatement("INSERT into comments values (?, ?, ?)");
		    ps.setString(1, username);
		    ps.setString(2, email);
		    ps.setString(3, comments);
		    // Exactly one affected row counts as success; any other count is reported the same way
		    // as a database error.
		    if (ps.executeUpdate() != 1) {
			throw new Exception("Bad Update");
		    }
		} catch (Exception e) {
		    out.println("Error updating." + e);
		}
	    } else if (req.equals("query")) {
		try {
		    con = DriverManager.getConnection(CommentsServer.getDriverURL(),
			CommentsServer.getUsername(), CommentsServer.getPassword());
		    Statement stmt = con.createStatement();
		    ResultSet rs = stmt.executeQuery("SELECT * FROM comments");
		    out.println("Name\tEmail\tComments");
		    // Columns are looked up by name, so their order in the table does not matter.
		    int n = rs.findColumn("name");
		    int e = rs.findColumn("username");
		    int c = rs.findColumn("comments");
		    while (rs.next()) {
			String name  = rs.getString(n);
			String email = rs.getString(e);
			String comments = rs.getString(c);
			out.println(name + "\t" + email + "\t" + comments);
		    } 
		    stmt.close();
		    con.close();
		} catch (Exception e) {
		    out.println("Error querying." + e);
		}
	    } else {
		out.println("Invalid Command: " + req);
	    }
	} catch (Exception e) {
	    out.println("Error reading Stream." + e);
	}
	// The database connection, and with it its statement, is closed on every path.
	if (con != null) {
	    try { con.close(); } catch (Exception e) { }
	}
	// Closing the writer closes the socket output, which ends the client's read loop.
	out.close();
    }

}
