/*
 * Turns HTML pages named on the command line into static copies: each applet is run in its own
 * window, captured as a GIF and replaced by an img tag. The constructor handles -debug and the
 * license check. start reads the other arguments in order and calls printDocument for each page;
 * that opens the page and the output file and hands both to processStream. processStream scans the
 * tags, gathers PARAM values into the shared param table and calls processAppletTag at each
 * closing applet tag. That method runs the applet with this object as its AppletStub, waits delay
 * milliseconds, then has printApplet paint it and encode the GIF; -output and -delay only affect
 * pages listed after them.
 */
import Acme.GifEncoder;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Hashtable;

import branorel.graphics.NFLicense;
import branorel.snapshot.NFSnapshotStatus;
import branorel.snapshot.NFSnapshotTag;
import branorel.util.NFColor;
import branorel.util.NFDebug;
import branorel.util.NFUtil;

/**-----------------------------------------------------------------------------------
 * NFSnapshotUtil
 *
 * BranoRel Snapshot command line utility.
 *
 * USAGE:  java NFSnapshotUtil [options] url1 url2 ...
 * Options Are:
 *               -autoclose
 *               -debug
 *               -delay     <seconds>           (default is 5 secs)
 *               -output    <output directory>  (default is ".")
 *
 *
 * -----------------------------------------------------------------------------------*/

public class NFSnapshotUtil extends NFSnapshotStatus implements AppletStub
{
	/**
	 * True when the license check fails; start then stops after the first page argument whose URL
	 * is built without an exception.
	 */
	private boolean                      eval                    = true;
   private String[]                     args;
   /**
    * Ends with the separator once start has run: start appends it to the default "." and -output
    * adds it if missing, so file names can be appended directly.
    */
   private String                       outputDir               = ".";
   private String                       filesep                 = 
		System.getProperty("file.separator");
   /**
    * Set to each page's URL before the page is processed and served to applets through
    * getDocumentBase; codeBase starts equal to it and is replaced for each applet in
    * processAppletTag.
    */
   private java.net.URL                 documentBase;
   private java.net.URL                 codeBase;
   /**
    * PARAM name/value pairs of the applet being processed, served through getParameter; cleared at
    * each opening applet tag.
    */
   private Hashtable                    param                   = new Hashtable();
   private NFColor                      colors                  = new NFColor();
	/**
	 * Milliseconds to wait after showing an applet before capturing it; "-delay 3" gives 3000.
	 */
	private int                          delay                   = 5000;
	/**
	 * When set by -autoclose, start calls dispose at the end, which exits the program.
	 */
	private boolean                      autoclose               = false;

/**-----------------------------------------------------------------------------------------
 * main
 *
 *-----------------------------------------------------------------------------------------*/

public static void main(String[] args)
{
	// The window is shown before start runs, so status lines appear while pages are processed.
	NFSnapshotUtil s = new NFSnapshotUtil(args);
	s.show();
	s.start();
}

public NFSnapshotUtil(String[] args)
{
	super("BranoRel Snapshot Utility");

	setBackground(NFColor.get("lightsteelblue"));

	// check for debug option

	for (int i = 0; i < args.length; i++)
	{
		// -debug is handled here so NFDebug is set before the license check runs; start skips the
		// flag later.
		if (args[i].equals("-debug"))
			NFDebug.set(1L);
	}

	// check eval copy restrictions

	eval = !NFLicense.check(new Applet());

	// The banner goes to the status window before any page is read.
	if (eval)
	{
		showStatus("");
		showStatus("********** EVALUATION COPY ***********");
		showStatus("*** Only ONE file may be processed ***");
		showStatus("**************************************");
		showStatus("");
	}

	// Pages and the remaining options are parsed later, in start.
	this.args = args;
}

/**-----------------------------------------------------------------------------------------
 * dispose
 *
 *-----------------------------------------------------------------------------------------*/

public void dispose()
{
	super.dispose();
	// Closing the window ends the whole program with status 0.
	System.exit(0);
}

/**-----------------------------------------------------------------------------------------
 * localFileName
 *
 * xlate a directory name into the system's local File.separator char.  On Unix systems,
 * we xlate all chars = '\' to '/'.  On Windows/DOS systems, we xlate all chars = '/' to
 * '\'.
 *
 *-----------------------------------------------------------------------------------------*/

private String localFileName(String s)
{
	// The first character of the platform separator picks the direction: with '/', "a\b" becomes
	// "a/b"; otherwise "a/b" becomes "a\b".
	if (filesep.charAt(0) == '/')
		return(s.replace('\\', '/'));
	else
		return(s.replace('/', '\\'));
}

/**-----------------------------------------------------------------------------------------
 * htmlFileName
 *
 * xlate a directory name into the HTML file.separator char.  (always '/')
 *
 *-----------------------------------------------------------------------------------------*/

private String htmlFileName(String s)
{
	// URLs and HTML always use '/', whatever the platform.
	return(s.replace('\\', '/'));
}

/**-----------------------------------------------------------------------------------------
 * start
 *
 *-----------------------------------------------------------------------------------------*/

public void start()
{
	int                  docCount;

	docCount = 0;
	// Turns the default "." into "." plus the separator.
	outputDir += filesep;

	for (int i = 0; i < args.length; i++)
	{
		if (args[i].equals("-debug"))
		{
			continue;
		}
		else if (args[i].equals("-autoclose"))
		{
			autoclose = true;
		}
		else if (args[i].equals("-delay"))
		{
			// A flag given without its value prints usage, which exits, so args[i] is never read
			// past the end.
			if (++i == args.length)
				usage();
			// Seconds become milliseconds; a non-numeric value throws NumberFormatException out of
			// start.
			delay = Integer.parseInt(args[i]) * 1000;
		}
		else if (args[i].equals("-output"))
		{
			if (++i == args.length)
				usage();
			outputDir = localFileName(args[i]);

			// Adds the separator only when missing: "out" becomes "out/" on Unix and "out/" stays
			// as it is.
			if (outputDir.charAt(outputDir.length()-1) != filesep.charAt(0))
				outputDir += filesep;
		}
		else
		{
			try
			{
				// Any other argument is taken as a page path and turned into a URL.
				java.net.URL u = NFUtil.getFileURL(localFileName(args[i]));
				documentBase = codeBase = u;
				printDocument(u);
				docCount++;
			}
			catch (Exception e)
			{
				// A page whose URL can't be built is reported and not counted.
				showStatus(e.getMessage());
			}

			// don't allow more than one document to be processed in an evaluation copy

			if (eval && docCount > 0)
				break;
		}
	}

	// With no page counted, usage prints and exits with -1, so autoclose is never reached.
	if (docCount == 0)
		usage();

	if (autoclose)
		dispose();
}

/**-----------------------------------------------------------------------------------------
 * usage
 *
 *-----------------------------------------------------------------------------------------*/

private void usage()
{
	System.out.println("usage: NFSnapshotUtil [options] url1 url2 ...");
	System.out.println("opions:");
	System.out.println("\t-autoclose");
	System.out.println("\t-debug");
	System.out.println("\t-delay <seconds>");
	System.out.println("\t-output <directory pathname>");
	System.exit(-1);
}

/**-----------------------------------------------------------------------------------------
 * showStatus
 *
 *-----------------------------------------------------------------------------------------*/

public void showStatus(String s)
{
	showLine(s);
}

/**-----------------------------------------------------------------------------------------
 * printDocument
 *
 *-----------------------------------------------------------------------------------------*/

private void printDocument(java.net.URL u)
{
	String               docName;
	String               filename;
	int                  slashIndex;
	int                  dotIndex;

	showStatus("Document = " + u);
	// The URL path is put into local separators so the search below finds the last one;
	// "/pages/demo.html" gives docName "demo.html".
	filename = localFileName(u.getFile());

	slashIndex = filename.lastIndexOf((filesep.charAt(0)));

	if (slashIndex != -1)
		docName = filename.substring(slashIndex + 1);
	else
		docName = filename;

	// The output html keeps the page's file name but goes into outputDir, e.g. "./demo.html".
	filename = outputDir + docName;

	// Stripping the extension turns "demo.html" into "demo", the prefix of the image files
	// demo0.gif, demo1.gif and so on.
	dotIndex = docName.lastIndexOf('.');

	if (dotIndex != -1)
		docName = docName.substring(0, dotIndex);

	InputStream       is = null;
	OutputStream      os = null;
	PrintStream       ps = null;

	try
	{
		is = u.openStream();
		os = new FileOutputStream(filename);
		ps = new PrintStream(os);

		// write out html file

		showStatus("+++ Saving document html in " + filename);
		
		processStream(docName, is, ps);

		// cleanup

		ps.close();
		os.close();
		is.close();
	}
	catch (Exception e)
	{
		showStatus(e.getMessage());		
		showStatus("Snapshot Failed");
		// The streams are closed here too, and the html written so far is flushed.
		try
		{
			// Each stream may be null because the exception can come before it was opened.
			if (ps != null)
				ps.close();
			if (os != null)
				os.close();
			if (is != null)
				is.close();
		}
		catch (Exception e2) {}
		return;
	}

	showStatus("+++ Snapshot Done");
	showStatus("");
}

/**
 * Copies the page to ps one character at a time. state 0 is plain text and state 1 is inside a
 * tag, whose body without the angle brackets collects in tagBuf. A '<' met inside a tag is added
 * to the tag body.
 */
private void processStream(String docName, InputStream is, PrintStream ps) throws Exception 
{
	NFSnapshotTag     tag;
	int               state = 0;
	int               c;
	int               seqno = 0;
	StringBuffer      tagBuf = new StringBuffer();
	NFSnapshotTag     appletTag = null;
	
	while ((c = is.read()) != -1)
	{
		char ch = (char) c;
		if (ch == '<' && state == 0)
		{
			state = 1;
			tagBuf.setLength(0);
		}
		else if (ch == '>' && state != 0)
		{
			state = 0;
			tag = NFSnapshotTag.parseTag(tagBuf.toString());
			// An opening applet tag starts an HTML comment that holds the original markup, so the
			// page keeps it but no browser runs it.
			if (tag.name.equalsIgnoreCase("applet"))
			{
				appletTag = tag;
				// Clearing here keeps one applet's PARAM values from reaching the next.
				param.clear();
				ps.println("<!--------------------------------------->");
				ps.println("<!-- Applet Replaced By NFSnapshotUtil -->");
				ps.println("<!--------------------------------------->");
				ps.println("<!-- REPLACE START --");
				ps.println("<" + tagBuf + ">");
			}
			else if (tag.name.equalsIgnoreCase("param"))
			{
				ps.println("<" + tagBuf + ">");			
				processParamTag(tag);
			}
			else if (tag.name.equalsIgnoreCase("/applet"))
			{
				ps.println("<" + tagBuf + ">");
				ps.println("-- REPLACE END -->");				
				// processAppletTag returns 1 or 0, so seqno counts only captured applets and a
				// skipped applet uses up no image number.
				seqno += processAppletTag(docName, appletTag, ps, seqno);
				appletTag = null;
			}
			else if (appletTag == null)
			{
				// Inside an applet, other tags and text (below) are dropped; only PARAM and applet
				// tags are kept, inside the comment.
				ps.print("<" + tagBuf.toString() + ">");					
			}			
		}
		else if (state != 0)
		{
			tagBuf.append(ch);
		}
		else if (appletTag == null)
		{
			ps.print(ch);
		}
	}
}

private void processParamTag(NFSnapshotTag tag)
{
	// A PARAM missing NAME or VALUE is ignored, and a repeated NAME keeps its last value.
	String name = (String) tag.param.get("name");
	String value = (String) tag.param.get("value");
	
	if (name == null || value == null)
		return;
		
	param.put(name, value);
}

/**
 * Returns 1 once the applet was captured and its img tag written, otherwise 0. A non-numeric WIDTH
 * or HEIGHT throws out to printDocument, which ends that page.
 */
private int processAppletTag(String docName, NFSnapshotTag tag, PrintStream ps, int seqno)
{
	String name = (String) tag.param.get("name");
	
	// An applet lacking NAME, CODE, WIDTH or HEIGHT is skipped and left only as the commented
	// original.
	if (name == null || name.length() < 1)
		return 0;
	
	String code = (String) tag.param.get("code");
	
	if (code == null || code.length() < 1)
		return 0;
		
	String w = (String) tag.param.get("width");
	
	if (w == null || w.length() < 1)
		return 0;
		
	int width = Integer.parseInt(w);
	
	String h = (String) tag.param.get("height");
	
	if (h == null || h.length() < 1)
		return 0;
		
	int height = Integer.parseInt(h);
	
	// get CODEBASE
	
	try
	{
		// codeBase becomes the class file URL itself, and getCodeBase returns it. Each applet's
		// URL is resolved against the document, not against the previous applet's.
		String codebase = (String) tag.param.get("codebase");

   	if (codebase == null || codebase.length() == 0)
   	{
   	   codeBase = new java.net.URL(documentBase, code);			
   	}
   	else
   	{
			// The protocol tested is codeBase's, which here holds the previous applet's class URL
			// or, for a page's first applet, the page URL.
			if (codeBase.getProtocol().equals("http"))
			{
      		codeBase = new java.net.URL(documentBase, codebase + "/" + code);
      	}
      	else
      	{
      		// Built by hand from the directory of the document: file:/d/page.html with
      		// codebase "classes" and code "Chart.class" gives file:/d/classes/Chart.class.
      		String file = htmlFileName(documentBase.toString());
					int slash = file.lastIndexOf('/');
					if (slash != -1)
						file = file.substring(0, slash);			
					file = file + '/' + codebase + '/' + code;
					codeBase = new java.net.URL(file);      		
      	}
		}
	}
	catch (Exception e)
   {
   	// A malformed URL is reported, codeBase keeps its old value and loading goes on.
   	showStatus(e.getMessage());
   }
	
	// CODE "Chart.class" becomes the class name "Chart".
	int dotIndex = code.lastIndexOf('.');
	
	if (dotIndex != -1)
		code = code.substring(0, dotIndex);
	
	Applet app = null;
	Frame f = null;
	
	try
	{
		// The class is loaded through this program's own class path; codeBase only affects what
		// the applet sees through getCodeBase.
		Class classObj = Class.forName(code);
		
		// skip snapshot applets themselves
		
		if (classObj.getName().equals("NFSnapshotApp"))
			return 0;

		app = (Applet) classObj.newInstance();

		// The stub is set before init so the applet can read its parameters and bases through this
		// object.
		app.setStub(this);
		app.setBackground(Color.lightGray);
		app.init();
		app.resize(width, height);

		app.start();
				
		// wrap applet in frame
		
		Insets insets = insets();
		// The frame is placed 4 pixels right of this window and moved right and down by seqno
		// times the top inset, so windows cascade; this window's insets are used for the new
		// frame's border.
		Rectangle r = bounds();
		f = new Frame(name);
		
		f.setLayout(new BorderLayout());
		f.add("Center", app);
		f.resize(width + insets.left + insets.right,
			height + insets.bottom + insets.top);			
		f.move(r.x + r.width + 4 + seqno * insets.top,
			r.y + seqno * insets.top);
		f.layout();
		f.show();
		Thread.yield();
		
		showStatus("+++ Waiting " + (delay/1000) + " secs for " + name + " to initialize");
		
		Thread.sleep(delay);
		// seqno becomes the image number, e.g. demo0.gif for a page's first captured applet.
		String fileref = printApplet(app, name, docName, seqno);

		// The img tag follows the closing comment and uses the tag's WIDTH and HEIGHT; its src is
		// relative, so the html and images must sit together in outputDir.
		ps.print("<img src=" + htmlFileName(fileref) +
			" width=" + width + " height=" + height + ">");
			
		// The applet's own threads end with it.
		app.stop();
		app.destroy();
		f.dispose();
			
		Thread.yield();				
	}
	catch (Throwable e)
	{
		// Throwable also covers Errors such as a missing class. 0 leaves the applet without an
		// image. An applet already shown is stopped and its window closed.
		showStatus(e.getMessage());
		// f is set only after app was created, so app is never null here.
		if (f != null)
		{
			app.stop();
			app.destroy();
			f.dispose();
		}
		return 0;
	}
	
	return 1;
}

/**-----------------------------------------------------------------------------------------
 * printApplet
 *
 *-----------------------------------------------------------------------------------------*/

private String printApplet(Applet a, String appName, String docName, int seqno)
{
	// Paints the applet off-screen and writes docName + seqno + ".gif" into outputDir, returning
	// that name relative to outputDir.
	showStatus("+++ Creating image for " + appName);

	Dimension      d;
	
	// With no applet, a 1x1 blank image is written.
	if (a == null)
		d = new Dimension(1, 1);
	else
		d = a.size();
	
   // The image comes from this window, which main has already shown.
   Image        image    = createImage(d.width, d.height);
   Graphics     g        = image.getGraphics();
   String       filename = docName;
   
   if (a != null)
   {
	   g.setColor(a.getBackground());
   	g.fillRect(0, 0, d.width, d.height);
   	g.setColor(Color.black);
   	// An applet without child components paints itself; one with children has only its components
   	// painted.
   	if (a.countComponents() == 0)
		   a.paint(g);
		else
   		a.paintComponents(g);
   }
		        
 	// write out the gif file

	OutputStream os = null;

	try
	{
		filename = docName + seqno + ".gif";
		String pathname = outputDir + filename;
		os = new FileOutputStream(pathname);

 		showStatus("+++ Saving image for " + appName + " in " + pathname);

		OutputStream fs = new BufferedOutputStream(os);
		GifEncoder encoder = new GifEncoder(image, fs);

		encoder.encode();
		fs.close();
		os.close();
   }
	catch (Exception e)
	{
		showStatus(e.getMessage());	
		try
		{
			if (os != null)
				os.close();
		}
		catch (Exception e2) {}
	}
	
	// The name is returned even when writing failed, so the img tag still points to it.
	return filename;
}

/**-----------------------------------------------------------------------------------------
 * getClassName
 *
 *-----------------------------------------------------------------------------------------*/

private String getClassName(Applet a)
{
	return(a.getClass().getName());
}

//---------------------------------------------------------------------------------------------
//
//					 			AppletStub Interface Methods
//
//---------------------------------------------------------------------------------------------

public boolean isActive() { return(true); }
/**
 * These stub answers describe the applet currently being processed.
 */
public java.net.URL getDocumentBase() { return(documentBase); }
public java.net.URL getCodeBase() { return(codeBase); }
public String getParameter(String name) { return (String) param.get(name); }

/**
 * Applets that ask for a context get null.
 */
public AppletContext getAppletContext() { return(null); }
/**
 * Resize requests are ignored; the size comes from the tag.
 */
public void appletResize(int width, int height) { }

} // end of class ------------------------------------------------------------------------------
