import java.applet.Applet;
import java.awt.BorderLayout;
import java.net.URL;

import branorel.graphics.NFComboChart;
import branorel.util.NFParam;

/**
 * Applet that wraps one NFComboChart. The second constructor lets another applet host the chart,
 * so that applet's tag and lifecycle are used instead of this one's.
 */
public class NFComboChartApp extends Applet {

/* Class for to illustrate usage of NFComboChart.

   Note that all data entry for combocharts is done via the loadParams
   method, which configures the combochart from a HTML <applet> tag, a
   URL to a parameter file on the network, a parameter name (for
   piecemeal configuration), or a parameter string.

*/

public NFComboChart combo;
/**
 * Applet whose <applet> tag configures the chart and that is passed to start and stop. It is this
 * applet by default, or the host applet given to the constructor.
 */
private Applet app;

public
NFComboChartApp()
{
    app=this;
}

public
NFComboChartApp(Applet a)
{
    app=a;
}

public void
init()
{
  /* Create the combochart and configure it based on the <applet> tag
     */

   setLayout( new BorderLayout() );
   combo=new NFComboChart(app);

   try {
       // Errors are printed, not rethrown, so the chart is still added with whatever configuration
       // loaded.
       combo.loadParams(app);  /* configure combochart from applet tag */
   } 
   catch (Exception e) { NFParam.printError(e); }
   add("Center",combo);

}  /* end init */

public void
loadParams(URL url)
{
   try {
      combo.loadParams(url);  /* configure combochart from url */
   }
   catch (Exception e) { NFParam.printError(e); }
}

public void
loadParams(String paramName, int index, String value)
{
   try {
      combo.loadParams(paramName, index, value); /* configure B.C. from param */
   }
   catch (Exception e) { NFParam.printError(e); }
}

public void
loadParams(String paramString)
{
   try {
      combo.loadParams(paramString); /* configure combochart from param string */
   }
   catch (Exception e) { NFParam.printError(e); }
}

public void 
display()
{
    // Redraws after piecemeal loadParams calls by sending the "Update" parameter string.
    loadParams("Update"); /* Update combochart */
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
  System.out.println("NFComboChartApp: stopping");
  // combo is only set in init, so start and stop rely on init having run first.
  combo.stop(app);
}

public void 
start()
{
  System.out.println("NFComboChartApp: starting");
  combo.start(app);
}

}
