/*
 * Saves a copy of the hosting HTML page on a snapshot server, with applets replaced by GIF images
 * of themselves. doSnapshot starts a thread whose run calls printDocument, which streams the page
 * through processStream; each applet element is commented out and, via processAppletTag and
 * printApplet, followed by an img tag for a GIF the applet was painted into off screen. Server
 * host, port, target window and button look come from NFParam values registered by defineParams
 * and read by loadParams(). Server-named files, used when no FileName is set, are kept in files
 * and deleted through the server in stop.
 */
import Acme.GifEncoder;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.io.BufferedOutputStream;
import java.io.FilterOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import branorel.graphics.NFLicense;
import branorel.graphics.NFRegion;
import branorel.snapshot.NFSnapshotStatus;
import branorel.snapshot.NFSnapshotStream;
import branorel.snapshot.NFSnapshotTag;
import branorel.util.NFParam;
import branorel.util.NFUtil;

/**
 * NFSnapshotApp contains the code that processes the applet documents.
 */
public class NFSnapshotApp extends Applet implements Observer, Runnable {
    /**
     * Names the server returned for snapshot files when no FileName parameter is set; stop asks
     * the server to delete them and then empties the vector.
     */
    private Vector files		= new Vector();
    /**
     * Window name passed to showDocument for the saved page; the TargetWindow parameter can
     * replace it, and the value NONE skips showing the page.
     */
    private String target	 	= "SnapshotWindow";
    private String host;
    private int port;
    private Button button;
    private NFRegion region;
    private NFParam param;
    /**
     * Set in init when the license check fails; loadParams() then labels the button as an
     * evaluation copy and returns before the label and image parameters are read.
     */
    private boolean eval;
    /**
     * Applet whose document base, class name and applet context run uses; it is this object unless
     * the second constructor was given another applet.
     */
    private Applet app;
    /**
     * Base of fixed output names: the page is saved as saveFile plus .html and the applet numbered
     * n as saveFile plus n plus .gif, e.g. snap.html, snap0.gif, snap1.gif.
     */
    private String saveFile;
    private NFSnapshotStatus statusFrame;
    private Vector statusParam;
    /**
     * Snapshot thread; doSnapshot starts no second one while this one is alive.
     */
    private Thread thr;

    private boolean autoSave = false;			// false, save on mouse click
    /**
     * Set while the mouse is down so paint draws a frame as press feedback.
     */
    private boolean drawBorder = false;

	public NFSnapshotApp() {
		this.app = this;
	}

	public NFSnapshotApp(Applet app) {
		this.app = app;
	}

    public void init() {
		eval = !NFLicense.check(app);	// true if evaluation copy

        button = new Button();

		// Runs after the button exists, since loadParams() sets its font and label.
		loadParams(app);

		// The button is added only when no ButtonImage made a region; otherwise paint draws the
		// image and mouseDown and mouseUp act as the button.
		if (!autoSave && (region == null)) {
			setLayout(new BorderLayout());
			add("Center",button);
		}
    }
    
    public void paint(Graphics g) {
		Dimension size = size();

		if (region != null)
			 region.draw(g, 0, 0, size.width, size.height);


		// Three nested one-pixel rectangles, each inset one more pixel; the -1, -3, -5 keep each
		// inside the size, e.g. on 100 by 40 the outer one spans 0..99 and 0..39.
		if (drawBorder) {
			g.drawRect(0,0,size.width-1,size.height-1);
			g.drawRect(1,1,size.width-3,size.height-3);
			g.drawRect(2,2,size.width-5,size.height-5);
		}
    }

	/**
	 * A button press starts a snapshot.
	 */
	public boolean action(Event evt, Object arg) {
		doSnapshot();
		return(true);
	}

	public boolean mouseDown(Event evt, int x, int y) {
		drawBorder = true;
		repaint();
		return(true);
	}

	public boolean mouseUp(Event evt, int x, int y) {
		doSnapshot();
		drawBorder = false;
		repaint();
		return(true);
	}


    /**
     * Take the snapshot of the document in a background thread.
     */
	public void run() {
		// The status window is cleared and shown first, since showStatus writes each step of the
		// run to it.
		if (statusFrame != null) {
			statusFrame.clear();
			statusFrame.show();
		}

		printDocument(app,target);
	}
    
    public void start() {
		if (autoSave)
			doSnapshot();
    }
    
    public void stop() {
		if ((thr != null) && (thr.isAlive()))
			thr.stop();

		// Nothing to delete when only fixed FileName names were used or no snapshot ran.
		if (files.size() < 1)
			return;

		try {
			// A new connection is opened just to delete the temporary files; a failure only
			// reports its message, and the list is emptied anyway.
			NFSnapshotStream out = new NFSnapshotStream(host, port);
			out.delete(files);
			out.close();
		} catch (Exception e) {
			showStatus(e.getMessage());
		}

		files.removeAllElements();
    }

	private void doSnapshot() {
		// The status window is built on the first snapshot from the StatusFrame parameter values.
		if ((statusFrame == null) && (statusParam != null))
			statusFrame = NFSnapshotStatus.loadParams(param, statusParam);

		// A press during a running snapshot is ignored rather than starting a second one.
		if ((thr != null) && (thr.isAlive()))
			return;

		thr = new Thread(this);
		thr.start();                
    }

    
    /**
     * Display a message using both the text field and system.out
     */
    public void showStatus( String msg ) {
		// Each message goes to the status window if any, the browser status line and standard
		// output; the yield lets other threads run.
		if (statusFrame != null)
			statusFrame.showLine(msg);
    
		super.showStatus("NFSnapshotApp: " + msg);
		System.out.println("NFSnapshotApp: " + msg);
		Thread.yield();
    }

    /**
     * Paints one applet into an off-screen image, GIF-encodes it into a new server file and
     * returns the name the server reported, or null when any step throws, so the caller writes no
     * img tag.
     */
    private String printApplet(Applet applet, String appletName, int id) {
		String filename = "error";
    
		showStatus("Creating image for " + appletName);
    
		// create an image the size of the applet in memory
		Dimension dim;
		// A null applet still yields a 1 by 1 image.
		if (applet == null)
			dim = new Dimension(1,1);
		else
			dim = applet.size();

		Image img = createImage(dim.width, dim.height);
		Graphics g = img.getGraphics();			// get an Graphics object into the image
    
		if (applet != null) {
			g.setColor(applet.getBackground());		// blank out the image
			g.fillRect(0,0,dim.width,dim.height);

			g.setColor(Color.black);

			// Applets without child components paint themselves; otherwise only their components
			// are painted into the image.
			if (applet.countComponents() == 0)
				applet.paint(g);	// paint the applet onto the image
			else
				applet.paintComponents(g);
		}
    
		// use NFSnapshotStream to communicate with the NFSnapshot Server
		NFSnapshotStream out = null;
		try {
			out = new NFSnapshotStream(host, port);
			// Without FileName only the extension is sent and the server chooses the name; open
			// returns the name actually used.
			if (saveFile == null)
				filename = ".gif";
			else
				filename = saveFile + id + ".gif";
			filename = out.open(filename);

			// Only server-chosen names are recorded for deletion in stop.
			if (saveFile == null)
				files.addElement(filename);

			showStatus("Saving image for " + appletName + " in " + filename);
    
			// The buffered stream is closed before the snapshot stream so the buffered GIF bytes
			// are written out first.
			FilterOutputStream fos = new BufferedOutputStream(out.getOutputStream());
			GifEncoder ge = new GifEncoder(img, fos);
			ge.encode();
			fos.close();
			out.close();
		} catch (Exception e) {
			NFParam.printError(e);
			try {
				if (out != null)
					out.close();
			} catch (Exception e2) {}
			// No image was saved, so no name is returned.
			return(null);
		}
    
		return(filename);
    }



    private void printDocument(Applet app, String target) {
		// The page is read again from its document base URL, not taken from what the browser
		// shows.
		URL url = app.getDocumentBase();
    
		InputStream in = null;
		NFSnapshotStream out = null;
		showStatus("DocumentBase = "+url);
    
		// read from the url connection and copy the data to the
		// NFSnapshotStream output stream and the file thereby stripping
		// out the applet tag and replacing with an img tag referencing
		// the image generated from the applet.
		String filename;
		try {
			in = url.openStream();
  			out = new NFSnapshotStream(host, port);
			showStatus("Connected to NFSnapshotServer at " + host + ":" + port);
			if (saveFile == null)
				filename = ".html";
			else
				filename = saveFile + ".html";
			// As in printApplet, the server may choose the name; the returned name is used below
			// to build the URL of the saved page.
			filename = out.open(filename);
			if (saveFile == null)
				files.addElement(filename);
			showStatus("Saving document html in " + filename);
			// The running applet's class name is passed so applets of that class are not captured
			// as images.
			processStream(getClassName(app),in,out);
			out.close();
			in.close();
		} catch (Exception e) {
			showStatus(e.getMessage());
			try {
				if (out != null)
					out.close();
				if (in != null)
					in.close();
			} catch (Exception e2) {}
			return;
		}

		// display document in browser unless the target is NONE
		if (!target.equals("NONE")) {
			try {
				URL newUrl = new URL(url, filename);
				showStatus("Show Document " + newUrl.toExternalForm());
				app.getAppletContext().showDocument(newUrl, target);
			} catch (Exception e) {
				showStatus(e.getMessage());
			}
		}

		showStatus("Snapshot Done");
    }
   
    /**
     * Extract the html and remove the applets.
     */
    private void processStream(String appName, InputStream in, NFSnapshotStream out)
												throws Exception {
		// Copies the page character by character, collecting tag text in buf, until the input
		// ends. Text and tags between an applet tag and its /applet tag are dropped, the two tags
		// are kept inside an HTML comment, and the img tag from processAppletTag follows that
		// comment.
		StringBuffer buf = new StringBuffer();
									// characters within a tag
		int inApplet	 = 0;		// true if we are within an applet tag
		int inTag        = 0;		// true if we are scanning a tag
		// Counts images written so far and numbers the next GIF, so skipped applets use up no
		// number.
		int appletCount  = 0;
		NFSnapshotTag appletTag = null; 
					// scanning for applet tags
		while (true) {
			int ch = in.read();
			// end of stream
			if (ch == -1)
				return;

			char c = (char) ch;

			// A '<' starts collecting a tag; a '<' already inside a tag is kept as tag text.
			if ((c == '<') && (inTag == 0)) {
				inTag = 1;
				buf.setLength(0);
				continue;
			} else if ((c == '>') && (inTag != 0)) {
				inTag = 0;
		
				// process buf.toString()
				NFSnapshotTag tag = NFSnapshotTag.parseTag(buf.toString());

				// The opening applet tag is written after a REPLACE START line that opens an HTML
				// comment, so the original markup stays in the output but hidden.
				if (tag.name.equalsIgnoreCase("applet")) {
					out.print("<!-------------------------------------->\n");
					out.print("<!-- Applet Replaced By NFSnapshotApp -->\n");
					out.print("<!-------------------------------------->\n");

					out.print("<!-- REPLACE START --\n");
					out.print("<" + buf + ">\n");
					inApplet = 1;
					appletTag = tag;
				} else if (tag.name.equalsIgnoreCase("/applet")) {
					out.print("<" + buf + ">\n");
					out.print("-- REPLACE END -->\n");
					if (appletTag != null)
						appletCount += processAppletTag(appName,appletTag,out,appletCount);

					inApplet = 0;
					appletTag = null;
				} else if (inApplet == 0) {
					// process HTML tags outside of an applet
					out.print("<" + buf.toString() + ">");
				}

				continue;
			} else if (inTag != 0) {
				buf.append(c);
				continue;
			} else if (inApplet == 0)  {
				out.print(c);
			}
		}
    }


    /**
     * Returns 1 when an img tag was written, else 0. An applet missing a name, width or height
     * attribute, one that cannot be found, or one of the running applet's class gets no image.
     */
    private int processAppletTag(String appName, NFSnapshotTag appletTag,
					NFSnapshotStream out, int appletCount) {
		// get the name and size of the applet
		String name;
		String width;
		String height;

		// check for applet name
		name = (String) appletTag.param.get("name");
		if ((name == null) || (name.length() < 1))
			return(0);
		// Lower-cased and trimmed before the context lookup.
		name = name.toLowerCase().trim();
	
		// check for applet width tag
		width = (String) appletTag.param.get("width");
		if ((width == null) || (width.length() < 1))
			return(0);

		// check for applet height tag
		height = (String) appletTag.param.get("height");
		if ((height == null) || (height.length() < 1))
			return(0);

		// get applet context
		Applet applet = getAppletContext().getApplet(name);

		// Without autoSave a missing applet is skipped at once; with it the loop below polls every
		// 100 ms until the applet starts, with no limit.
		if ((applet == null) && !autoSave) {
			showStatus("Unable to get applet info for " + name);
			return(0);
		}
		
		while (applet == null) {
			showStatus("Waiting for applet " + name + " to start");
			try {Thread.sleep(100);} catch (Exception e) {}
			applet = getAppletContext().getApplet(name);
		}
	
		if (getClassName(applet).equals(appName))
			return(0);

		String filename = printApplet(applet,name,appletCount);
		if (filename == null)
			return(0);
	
		// strip path from filename
		int i = filename.lastIndexOf('/');
		if (i != -1)
			filename = filename.substring(i + 1);

		// width and height are copied from the applet tag as written.
		out.print("<img src=" + filename + " width=" + width +
						" height=" + height + ">");

		return(1);
    }
    

	private String getClassName(Applet app) {
		return(app.getClass().getName());
	}
   
    /**
     * Get info about this applet. Show Branorel and who wrote the
     * applet.
     */
    public String getAppletInfo() {
		return("BranoRel 2.0b1, Released March  4, 1997\n"+
			   "Copyright 1996, Example Vendor Corp.  All rights reserved.\n"+
			   "For more information, call 555-0100,\n"+
			   "visit www.vendor.example,\n"+ 
			   "or send email to info@vendor.example");
    }

	/**
	 * Registers each parameter name, type and default once; param notifies this object through
	 * update when values are loaded.
	 */
	private void defineParams() {
		if (param != null)
			return;
    
		param = new NFParam(this);
		param.addObserver(this);
		param.defineString("ServerName");
		param.defineNumber("ServerPort");
		param.defineString("TargetWindow");
		param.defineString("FileName");
		param.defineString("ButtonLabel");
		param.defineColor("Background",null);
		param.defineColor("Foreground",null);
		param.defineString("FontName","TimesRoman");
		param.defineNumber("FontSize",new Double(16));
		param.defineImage("ButtonImage",null);
		// StatusFrame parameters are registered by the status window class and later read as a
		// Vector.
		NFSnapshotStatus.defineParams(param,"StatusFrame");
	}

	/**
	 * Copies the loaded values into fields and the button. A missing ServerName or ServerPort
	 * returns before anything else is read, and any exception shows its message and stops the
	 * reading.
	 */
	private void loadParams() {
		try {
			Object param_obj = param.get("ServerName");
			if (param_obj == null) {
				showStatus("ServerName is not defined.");
				return;
			} else {
				host = (String) param_obj;
			}
	
			param_obj = param.get("ServerPort");
			if (param_obj == null) {
				showStatus("ServerPort is not defined.");
				return;
			} else {
				// Numbers arrive as Double, so the port is truncated to an int.
				port = ((Double) param_obj).intValue();
			}
	
			param_obj = param.get("Background");
			if (param_obj != null)
				setBackground((Color) param_obj);
	
			param_obj = param.get("Foreground");
			if (param_obj != null)
				setForeground((Color) param_obj);

			// Fallbacks used when the font parameters are absent.
			String fontName = "TimesRoman";
			int fontSize = 16;

			param_obj = param.get("FontName");
			if (param_obj != null)
				fontName = (String) param_obj;

			param_obj = param.get("FontSize");
			if (param_obj != null)
				fontSize = ((Double) param_obj).intValue();

			param_obj = param.get("TargetWindow");
			if (param_obj != null)
				target = (String) param_obj;

			param_obj = param.get("FileName");
			if (param_obj != null)
				saveFile = (String) param_obj;

			param_obj = param.get("StatusFrame");
			if (param_obj != null)
				statusParam = (Vector) param_obj;
			
			button.setFont(NFUtil.getFont(fontName,Font.BOLD,fontSize));

			// An evaluation copy keeps its fixed label and never reads ButtonLabel or ButtonImage.
			if (eval) {
				showStatus("*** Evaluation Copy ***");
				button.setLabel("NFSnapshotApp (Eval Copy)");
				return;
			} else {
				button.setLabel("Snapshot Window");
	
				param_obj = param.get("ButtonLabel");
				if (param_obj != null)
					button.setLabel((String) param_obj);
	
				param_obj = param.get("ButtonImage");
				if (param_obj == null)
					return;
				else {
					// A button image makes a borderless region that paint draws over the whole
					// applet.
					region = getButtonImage((Image) param_obj);
				}
			}
		} catch (Exception e) {
				showStatus(e.getMessage());
				return;
		}
	}


	public NFRegion getButtonImage(Image image) {
		NFRegion region;
		region = new NFRegion();
		region.setImage(image);
		region.setBorderType(NFRegion.NONE);
		region.setBorderWidth(0);
		return(region);
	}

	/**
	 * Each loadParams overload defines the parameters, loads them from its own source, then copies
	 * them into fields; errors are printed, not thrown.
	 */
	public void loadParams(Applet applet) {
		try {
			defineParams();
			param.loadParams();
			loadParams();
		} catch (Exception e) {
			NFParam.printError(e);
		}
	}

	public void loadParams(URL url) {
		try {
			defineParams();
			param.loadParams(url);
			loadParams();
		} catch (Exception e) {
			NFParam.printError(e);
		}
	}

	public void loadParams(String host, int port, String cmd) {
		try {
			defineParams();
			param.loadParams(host,port,cmd);
			loadParams();
		} catch (Exception e) {
			NFParam.printError(e);
		}
	}

	public void loadParams(String fname) {
		try {
			defineParams();
			param.loadParams(fname);
			loadParams();
		} catch (Exception e) {
			NFParam.printError(e);
		}
	}

	/**
	 * Called by param; on a LoadParams notice the values are re-read and the applet repainted,
	 * ignoring any error.
	 */
	public void update(Observable obj, Object arg) {
		String changed = (String) arg;

		if (changed.equals("LoadParams")) {
			try {
				loadParams();
				repaint();
			} catch (Exception e) {
			}
		}
	}
}
