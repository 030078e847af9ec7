/*
 * Listens on a TCP port and hands each accepted socket to its own CommentsConnection thread. main
 * has to load the ODBC driver and read the data source settings into the static fields before it
 * constructs the server, because connection threads read them through the static getters. Any
 * failure during setup or while accepting connections ends the process.
 */
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

public class CommentsServer extends Thread {

    public static final int DEFAULT_PORT = 7777;

    protected int port;

    protected ServerSocket server;

    private static final String driverPrefixURL = "jdbc:odbc:";

    private static String username = null;
    private static String password = null;
    private static String dataSource = null;

    public static String getUsername() { return username; }
    public static String getPassword() { return password; }
    /**
     * For example a datasource.name of comments gives jdbc:odbc:comments.
     */
    public static String getDriverURL() {
	return driverPrefixURL + dataSource;
    }

    public static void main (String []argv) {

	int port = 0;

	if (argv.length == 1) {
	    try {
		// A non-numeric port falls back to 0, which the constructor turns into 7777.
		port = Integer.parseInt(argv[0]);
	    } catch (NumberFormatException e) {
		port = 0;
	    }
	}
	try {
            Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
	} catch (Exception e) {
            System.err.println("Failed to load JDBC/ODBC driver.");
            System.exit(1);
	}
	try {
	    // If the resource is absent the stream is null, so load throws and the catch exits.
	    InputStream is = ClassLoader.getSystemResourceAsStream("odbc.datasource");
	    Properties prop = new Properties();
	    prop.load(is);
	    is.close();
	    dataSource = prop.getProperty("datasource.name");
	    if (dataSource == null) {
		throw new Exception();
	    }
	    // Username and password default to empty strings; only the data source name is required.
	    username = prop.getProperty("datasource.username","");
	    password = prop.getProperty("datasource.password","");
	} catch (Exception e) {
	    System.err.println("Unable to read resource to get data source");
	    System.exit(1);
	}

	new CommentsServer(port);

    }

    public CommentsServer(int port) {
	super("Comments Server");
	if (port == 0) {
	    port = DEFAULT_PORT;
	}
	this.port = port;
	try {
	    server = new ServerSocket(port);
	} catch (IOException e) {
	    System.err.println("Error creating server");
	    System.exit(1);
	}

	start();

    }

    public void run() {

	System.out.println("Server Running");

	ThreadGroup connections = new ThreadGroup("Comment Connections");
	// Handler threads get a lower maximum priority than the accept loop.
	connections.setMaxPriority(getPriority() - 1);

	while (true) {
	    try {
		// Blocks until a client connects; the connection object starts its own thread, so this
		// loop goes straight back to accepting.
		Socket socket = server.accept();
		System.out.println("Connection from: " +
		    socket.getInetAddress().getHostName());
		new CommentsConnection(connections, socket);
	    } catch (IOException e) {
		System.err.println("Exception listening");
		System.exit(1);
		break;
	    }
	}

	System.exit(0);

    }

}
