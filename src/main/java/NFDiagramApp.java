import java.applet.Applet;
import java.awt.BorderLayout;
import java.net.URL;

import branorel.graphics.NFDiagram;
import branorel.util.NFParam;

/**
 * Applet that wraps one NFDiagram. The second constructor lets another applet host the diagram, so
 * that applet's tag and lifecycle are used instead of this one's.
 */
public class NFDiagramApp extends Applet {

/* Class for to illustrate usage of NFDiagram.

   Note that all data entry for diag is done via the loadParams
   method, which configures the diag from a HTML <applet> tag, a
   URL to a parameter file on the network, a parameter name (for
   piecemeal configuration), or a parameter string.

*/

public NFDiagram diag;
/**
 * Applet whose tag configures the diagram and that is passed to start and stop. It is this applet
 * unless one was given to the constructor.
 */
private Applet app;

public
NFDiagramApp()
{
  app=this;
}

public 
NFDiagramApp(Applet a)
{
  app=a;
}

public void
init()
{
  /* Create the diagram and configure it based on the <applet> tag
     */

   setLayout( new BorderLayout() );
   diag=new NFDiagram(app);

   try {

      // Errors are printed, not rethrown, so the diagram is still added with whatever
      // configuration loaded.
      diag.loadParams(app);  /* configure diag from applet tag */

   }
   catch (Exception e) { NFParam.printError(e); }
   add("Center",diag);

}  /* end init */

public void
loadParams(URL url)
{
   try {
      diag.loadParams(url);  /* configure diag from url */
   }
   catch (Exception e) { NFParam.printError(e); }
}

public void
loadParams(String paramName, int index, String value)
{
   try {
      diag.loadParams(paramName, index, value); /* configure diag from param */
   }
   catch (Exception e) { NFParam.printError(e); }
}

public void
loadParams(String paramString)
{
   try {
      diag.loadParams(paramString); /* configure diag from param string */
   }
   catch (Exception e) { NFParam.printError(e); }
}

public void 
display()
{
    // Redraws after piecemeal loadParams calls by sending the "Update" parameter string.
    loadParams("Update"); /* Update diag */
}

public String
getAppletInfo() {

  return "BranoRel 2.0b1, Released March  4, 1997\n"+
	 "Copyright 1996, Example Vendor Co.  All rights reserved.\n"+
         "For more information, call 555-555-0100,\n" + 
	 "visit www.vendor.example,\n"  +
	 "or send email to info@vendor.example";
} 

public void
stop()
{
  System.out.println("NFDiagramApp: stopping");
  // diag is only set in init, so start and stop rely on init having run first.
  diag.stop(app);
}

public void 
start()
{
  System.out.println("NFDiagramApp: starting");
  diag.start(app);
}

}
