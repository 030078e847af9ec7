/*
 * Sends one request to the comments server over a socket and copies the text reply to a
 * caller-supplied stream. Each constructor stores the host, port and stream and then runs its
 * request at once, so building the object is the whole operation: the three-argument form runs
 * query and the six-argument form runs insert. Requests are Java-serialized strings written
 * through an ObjectOutputStream, and the reply is read as plain text lines until the server closes
 * the connection.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;

public class CommentsClient {

    public static final int DEFAULT_PORT = 7777;

    private static final String QueryString = "query";
    private static final String InsertString = "insert";

    private int port; 
    private String host;
    private OutputStream os;

    public CommentsClient(String host, int port, final OutputStream o) {

	this.host = host;
	// A port of 0 means the default, so main can pass 0 to reach 7777.
	if (port == 0) {
	    port = DEFAULT_PORT;
	}
	this.port = port;
	this.os = o;

        query();

    }

    public CommentsClient(String host, int port, final OutputStream o, String username, String email, String comments) {
	this.host = host;
	if (port == 0) {
	    port = DEFAULT_PORT;
	}
	this.port = port;
	this.os = o;
	insert(username, email, comments);
    }

    private void query() {
	PrintWriter out = new PrintWriter(os, true);
	Socket Sock = null;
        try {
            Sock = new Socket(host, port);
	    // This local os hides the field: it is the socket's object stream, while the field is only
	    // wrapped by out for printing the reply.
	    ObjectOutputStream os = new ObjectOutputStream(Sock.getOutputStream());
	    os.writeObject(CommentsClient.QueryString);
	    os.flush();
	    BufferedReader in = new BufferedReader (
				new InputStreamReader (
				    Sock.getInputStream()));
	    String line;
	    // Reads until the server closes its side of the socket; the reply has no length or end
	    // marker of its own.
	    while ((line = in.readLine()) != null) {
		out.println(line);
	    }
	    os.close();
	    Sock.close();
        } catch (IOException e) {
	    out.println("Error querying." + e);
        } finally {
	    try { if (Sock != null) Sock.close(); } catch (IOException e) { }
	}
    }

    private void insert(String username, String email, String comments) {
	PrintWriter out = new PrintWriter(os, true);
	Socket Sock = null;
        try {
            Sock = new Socket(host, port);
	    ObjectOutputStream os = new ObjectOutputStream(Sock.getOutputStream());
	    // An insert is the command string followed by exactly three strings in this order, and the
	    // server reads them back in the same order.
	    os.writeObject(CommentsClient.InsertString);
	    os.writeObject(username);
	    os.writeObject(email);
	    os.writeObject(comments);
	    os.flush();
	    BufferedReader in = new BufferedReader (
				new InputStreamReader (
				    Sock.getInputStream()));
	    String line;
	    while ((line = in.readLine()) != null) {
		out.println(line);
	    }
	    os.close();
	    Sock.close();
        } catch (IOException e) {
	    out.println("Error inserting." + e);
        } finally {
	    try { if (Sock != null) Sock.close(); } catch (IOException e) { }
	}
    }

    public static void main (String[] args) {

	// No arguments runs a query and three arguments insert a comment; any other count does
	// nothing.
	if (args.length == 0) {
	    new CommentsClient("localhost", 0, System.out);
	} else if (args.length == 3) {
	    new CommentsClient("localhost", 0, System.out, args[0], args[1],
		args[2]);
	} 

    }

}
