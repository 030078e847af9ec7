package branorel.snapshot;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * One connection to the snapshot server (NFSnapshotAgent) for one command. After open(name) the
 * bytes written through print and getOutputStream are stored in the file the server named;
 * delete(names) removes files. close() ends the connection, and with it the file.
 */
public class NFSnapshotStream {
	private Socket socket;
	private PrintStream out;

	public NFSnapshotStream(String host, int port) throws IOException {
		socket = new Socket(host, port);
		out = new PrintStream(new BufferedOutputStream(socket.getOutputStream()), false,
				StandardCharsets.ISO_8859_1);
	}

	/**
	 * Sends "OPEN name". A name starting with '.' is only an extension and the server chooses the
	 * file. Returns the server-side name of the file, as the server answers it.
	 */
	public String open(String name) throws IOException {
		print("OPEN " + name + "\n");
		out.flush();
		String line = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
		if (line == null)
			throw new IOException("NFSnapshotServer refused to open " + name);
		return line;
	}

	public OutputStream getOutputStream() {
		return out;
	}

	/** Writes each character as one byte, as the page's bytes were read. */
	public void print(String s) {
		out.print(s);
	}

	public void print(char c) {
		out.print(c);
	}

	/** Sends "DELETE n1 n2 ..." with the server-side names open returned. */
	public void delete(Vector names) {
		StringBuffer cmd = new StringBuffer("DELETE");
		for (int i = 0; i < names.size(); i++)
			cmd.append(" " + names.elementAt(i));
		print(cmd + "\n");
	}

	public void close() throws IOException {
		out.close();
		socket.close();
	}
}
