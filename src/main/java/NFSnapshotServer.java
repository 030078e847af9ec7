/*
 * Command-line snapshot server: it checks for a readable, writable HTML directory under a given
 * root, listens on a port and hands each accepted socket to a new NFSnapshotAgent thread numbered
 * from 0. Without a valid license it stops accepting after ten connections.
 */
import java.applet.Applet;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import branorel.graphics.NFLicense;
import branorel.snapshot.NFSnapshotAgent;
import branorel.util.NFDebug;

public class NFSnapshotServer {
	private static final boolean DEBUG = true;

	/**
	 * Prints the command syntax and exits with status -1; the argument checks in main end here on
	 * error.
	 */
	public static void usage() {
		System.out.println("usage: NFSnapshotServer [-options] <port> <html root> <html dir>");
		System.out.println("       -debug     = display debug info");
		System.out.println("       -key <key> = use string as license key");
		System.exit(-1);
	}

	public static void main(String args[]) {
		int max_count = 0;

		if (args.length < 1) {
			usage();
		}

		int port = 0;
		String root_dir = null;
		String html_dir = null;
		int i = 0;
		// retrieve the optional arguments
		while ((i < args.length) && (args[i].charAt(0) == '-')) {
			if (args[i].equals("-debug")) {
				NFDebug.set(1L);
				i++;
			} else if (args[i].equals("-key")) {
				if ((args.length - i) < 2)
				usage();
				else {
					NFLicense.setKey(args[i + 1]);
					i += 2;
				}
			} else {
				usage();
			}
		}

		// Exactly three arguments must remain: port, HTML root and HTML directory.
		if ((args.length - i) != 3)
			usage();

		port = Integer.parseInt(args[i++]);
		root_dir = args[i++];
		html_dir = args[i++];
		int count = 0;

		File root = new File(root_dir);
		String root_abs_path = root.getAbsolutePath();

		if (!root.isDirectory()) {
			System.out.println("Unable to access " + root_abs_path);
			System.out.println("   isDirectory() = " + root.isDirectory());
			System.out.println("   canWrite() = " + root.canWrite());
			System.out.println("   canRead() = " + root.canRead());
			System.exit(-1);
		}

		System.out.println("HTML ROOT DIRECTORY = " + root_abs_path);

		// The directory is appended to the root's absolute path with no separator added, e.g. root
		// /srv/www and dir /snap give /srv/www/snap.
		File html = new File(root_abs_path + html_dir);
		String abs_path = html.getAbsolutePath();

		if (!html.isDirectory() || !html.canWrite() || !html.canRead()){
			System.out.println("Unable to access " + abs_path);
			System.out.println("   isDirectory() = " + html.isDirectory());
			System.out.println("   canWrite() = " + html.canWrite());
			System.out.println("   canRead() = " + html.canRead());
			System.exit(-1);
		}

		System.out.println("HTML DIRECTORY = " + abs_path);
	
		ServerSocket server;
		try {
			server = new ServerSocket(port);
			System.out.println("Waiting on port " + port);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// limit the number of connections in the eval version
		if (!NFLicense.check(new Applet())) {
			System.out.println("NFSnapshotServer Evaluation Copy");
			System.out.println("** Max 10 Connections Allowed **");
			max_count = 10;
		}

		while (true) {
			try {
				Socket client = server.accept();
				NFSnapshotAgent agent = new NFSnapshotAgent(client, root_abs_path, html_dir, count++);
				agent.start();
				// In evaluation mode main returns after the tenth accept; agents already started
				// keep running. With max_count 0 the loop never ends.
				if ((max_count > 0) && (count >= max_count))
					return;
			} catch (Exception e) {
				// A failed accept or agent start is printed and the loop continues.
				e.printStackTrace();
			}
		}
	}	
}
