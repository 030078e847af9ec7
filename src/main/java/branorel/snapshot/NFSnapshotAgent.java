/*
 * Serves one client connection on its own thread. It reads a single command line, then either
 * copies the rest of the stream into a file or deletes the listed files, refusing any path outside
 * the root directory. run opens the socket streams, hands them to doCommand and then closes
 * everything; failures only reach the debug log. For OPEN, the client is sent the stored name with
 * forward slashes before any file data is read.
 */
package branorel.snapshot;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.util.StringTokenizer;

/**
 * Serves a single snapshot connection: OPEN stores the incoming data in a
 * file below the root directory, DELETE removes the named files.
 */
public class NFSnapshotAgent extends Thread {
private Socket socket;
private String root;
private String htmldir;
private int id;
private String filesep = System.getProperty("file.separator");
private static final boolean DEBUG = true;

// Replace file sep characters with those used on current system
private String localFileName(String path)
{
  if ( filesep.equals("/") )
    return path.replace( '\\', '/' );
  else // filesep.equals("\")
    return path.replace( '/', '\\' );
}

// HTML files can only have forward separaters
private String htmlFileName(String path)
{
    return path.replace( '\\', '/' );
}

public NFSnapshotAgent(Socket socket, String root, String html, int id)
{
        this.socket = socket;
	// Both directories are converted to local separators so that the later concatenations such as
	// root + name use one separator style.
	this.root = localFileName(root);
	this.htmldir = localFileName(html);
	this.id = id;
}

private void debug(String s) { if (DEBUG) System.out.println( "NFSnapshotServer(" + id + "): " + s); }

// True if the file lies below the root directory
private boolean withinRoot(File file) throws IOException
{
    // An empty root means the current directory. Canonical paths resolve ".." and symbolic links
    // before the prefix test.
    File base = new File( root.length() == 0 ? "." : root ).getCanonicalFile();
    String basePath = base.getPath();
    // The trailing separator keeps root "/data" from accepting "/database/x", because that path
    // does not start with "/data/".
    if (!basePath.endsWith( File.separator ))
      basePath = basePath + File.separator;
    return file.getCanonicalPath().startsWith( basePath );
}

private void error(String s) throws Exception
{ throw new Exception( "NFSnapshotServer(" + id + "): " + s); }

public void run()
{
    BufferedInputStream bin = null;
    DataInputStream in = null;
    OutputStream outputstr = null;
    PrintStream out = null;
    debug("Connected to " + socket.getInetAddress());
    try {
      bin = new BufferedInputStream( socket.getInputStream() );
      in = new DataInputStream( bin );
      outputstr = socket.getOutputStream();
      out = new PrintStream( outputstr );
      doCommand( in, out );
    } catch (Exception e) {
      debug( e.getMessage() );
    }
    // Each stream is closed whether or not the command succeeded.
    try {
      if (out != null) out.close();
      if (outputstr != null) outputstr.close();
      if (in != null) in.close();
      if (bin != null) bin.close();
      if (socket != null) socket.close();
    } catch (Exception e) {
      debug( e.getMessage() );
    }
    debug("Disconnected");
}

private void doCommand(DataInputStream in, PrintStream out) throws Exception
{
    int i;
    String line, tok, name=null;

    // Only the first line is the command; for OPEN, every byte after it is the file body.
    line = in.readLine();
    if (line == null) error("Connection closed without input");
    StringTokenizer st = new StringTokenizer( line, " " );
    int n = st.countTokens();
    if (n < 1) error("Illegal cmd line: " + line );

    tok = st.nextToken();
    if (tok.equals("OPEN")) {
      tok = st.nextToken();
      // A name starting with '.' is taken as a suffix. For example, ".gif" with id 3 and htmldir
      // "html" becomes "html/Snapshot3.gif" in local separators.
      if (tok.charAt(0) == '.') {
        name = htmldir + filesep + "Snapshot" + id + tok;
      } else {
        name = localFileName( tok );
      }
      debug("OPEN " + name);
      // root is prefixed with no separator between, so either the name starts with one or root
      // ends with one.
      File outfile = new File( root + name );
      if (!withinRoot( outfile ))
        throw new Exception("Unable to write to " + root + name );
      if (outfile.exists() && !outfile.canWrite())
        throw new Exception("Unable to write to " + root + name );
      FileOutputStream foutputstr  = new FileOutputStream( outfile );
      if (foutputstr == null)
        throw new Exception("Unable to open " + root + name );
      BufferedOutputStream bout = new BufferedOutputStream( foutputstr );
      out.println( htmlFileName( name ) );
      try {
        // Bytes are copied one at a time until the client closes its side. The finally block
        // closes the file even if reading fails.
        while (((i = in.read()) > -1))
          bout.write(i);
      } finally {
        bout.close();
        foutputstr.close();
      }
    }
    else if (tok.equals("DELETE")) {
      // Each name is handled on its own, so a rejected or failed name is printed and the loop goes
      // on. The result of delete is not checked.
      while (st.hasMoreTokens()) {
        tok = st.nextToken();
        name = localFileName( tok );
        debug("DELETE " + name);
        try {
          File outfile = new File( root + name );
          if (!withinRoot( outfile ))
            throw new Exception("Unable to delete " + root + name );
          outfile.delete();
        } catch (Exception e) {
          System.out.println( e.getMessage() );
        }
      }
    }
    else error("Unknown command <" + tok + ">");
}
}
