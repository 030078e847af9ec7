package branorel.util;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Socket;

/**
 * One parameter server connection of NFParam: the server's address, the client string sent on
 * connection, and the thread and streams that read its statements.
 */
class NFParamServ {
	String host;
	int port;
	String args;
	Thread thread;
	Socket socket;
	OutputStream os;
	PrintStream ps;
	InputStream is;

	NFParamServ(String host, int port, String args) {
		this.host = host;
		this.port = port;
		this.args = args;
	}

	/**
	 * Ends the reading thread's connection; the thread ends on the closed stream. A later NFParam.start() connects again.
	 */
	void stop() {
		thread = null;
		close();
	}

	/**
	 * Closes the streams and the socket.
	 */
	void close() {
		try {
			if (ps != null)
				ps.close();
			if (is != null)
				is.close();
			if (socket != null)
				socket.close();
		} catch (Exception e) {
		}
		ps = null;
		os = null;
		is = null;
		socket = null;
	}
}
