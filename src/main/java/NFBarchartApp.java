import java.applet.Applet;
import java.awt.BorderLayout;
import java.net.URL;

import branorel.graphics.NFBarchart;
import branorel.util.NFParam;

/**
 * Applet that wraps one NFBarchart. The second constructor lets another applet host the chart, so
 * that applet's tag and lifecycle are used instead of this one's.
 */
public class NFBarchartApp extends Applet {

/* Class for to illustrate usage of NFBarchart.

   Note that all data entry for barcharts is done via the loadParams
   method, which configures the barchart from a HTML <applet> tag, a
   URL to a parameter file on the network, a parameter name (for
   piecemeal configuration), or a parameter string.

*/

public NFBarchart bar;
/**
 * Applet whose <applet> tag configures the chart and that is passed to start and stop. It is this
 * applet by default, or the host applet given to the constructor.
 */
private Applet app;

public
NFBarchartApp()
{
    app=this;
}

public
NFBarchartApp(Applet a)
{
    app=a;
}

public void
init()
{
  /* Create the barchart and configure it based on the <applet> tag
     */

   setLayout( new BorderLayout() );
   bar=new NFBarchart(app);

   try {
       // Errors are printed, not rethrown, so the chart is still added with whatever configuration
       // loaded.
       bar.loadParams(app);  /* configure barchart from applet tag */
   } 
   catch (Exception e) { NFParam.printError(e); }
   add("Center",bar);

}  /* end init */

public void
loadParams(URL url)
{
   try {
      bar.loadParams(url);  /* configure barchart from url */
   }
   catch (Exception e) { NFParam.printError(e); }
}

public void
loadParams(String paramName, int index, String value)
{
   try {
      bar.loadParams(paramName, index, value); /* configure B.C. from param */
   }
   catch (Exception e) { NFParam.printError(e); }
}

public void
loadParams(String paramString)
{
   try {
      bar.loadParams(paramString); /* configure barchart from param string */
   }
   catch (Exception e) { NFParam.printError(e); }
}

public void 
display()
{
    // Redraws after piecemeal loadParams calls by sending the "Update" parameter string.
    loadParams("Update"); /* Update barchart */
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
  System.out.println("NFBarchartApp: stopping");
  // bar is only set in init, so start and stop rely on init having run first.
  bar.stop(app);
}

public void 
start()
{
  System.out.println("NFBarchartApp: starting");
  bar.start(app);
}

}
