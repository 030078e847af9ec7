import java.applet.Applet;
import java.awt.BorderLayout;
import java.net.URL;

import branorel.graphics.NFBoxchart;
import branorel.util.NFParam;

/**
 * Applet that wraps one NFBoxchart. The second constructor lets another applet host the chart, so
 * that applet's tag and lifecycle are used instead of this one's.
 */
public class NFBoxchartApp extends Applet {

/* Class for to illustrate usage of NFBoxchart.

   Note that all data entry for boxcharts is done via the loadParams
   method, which configures the boxchart from a HTML <applet> tag, a
   URL to a parameter file on the network, a parameter name (for
   piecemeal configuration), or a parameter string. 

*/

public NFBoxchart boxchart;
/**
 * Applet whose tag configures the chart and that is passed to start and stop. It is this applet
 * unless one was given to the constructor.
 */
private Applet app;

public 
NFBoxchartApp()
{
  app=this;
}

public
NFBoxchartApp(Applet a)
{
    app=a;
}

public void
init()
{
   setLayout( new BorderLayout() );
   boxchart=new NFBoxchart(app);

   try {

      // Errors are printed, not rethrown, so the chart is still added with whatever configuration
      // loaded.
      boxchart.loadParams(app);  /* configure boxchart from applet tag */

   } 
   catch (Exception e) { NFParam.printError(e); }
   add("Center",boxchart);

}  /* end init */

public void
loadParams(URL url)
{
   try {
      boxchart.loadParams(url);  /* configure boxchart from url */
   }
   catch (Exception e) { NFParam.printError(e); }
}

public void
loadParams(String paramName, int index, String value)
{
   try {
      boxchart.loadParams(paramName, index, value); /* configure B.C. from param */
   }
   catch (Exception e) { NFParam.printError(e); }
}

public void
loadParams(String paramString)
{
   try {
      boxchart.loadParams(paramString); /* configure boxchart from param string */
   }
   catch (Exception e) { NFParam.printError(e); }
}

public void 
display()
{
    // Redraws after piecemeal loadParams calls by sending the "Update" parameter string.
    loadParams("Update"); /* Update boxchart */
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
  System.out.println("NFBoxchartApp: stopping");
  // boxchart is only set in init, so start and stop rely on init having run first.
  boxchart.stop(app);
}

public void 
start()
{
  System.out.println("NFBoxchartApp: starting");
  boxchart.start(app);
}

}
