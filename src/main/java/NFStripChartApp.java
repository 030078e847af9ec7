/*
 * Wraps an NFStripChart in an applet: init creates the chart, loads its settings from an applet's
 * parameters and places it in the center, and the other methods pass calls to the chart. The
 * parameter source is this applet or one given to the constructor; NFStripChartDemo1 passes
 * itself, so the chart reads the demo's parameters. Each loadParams variant prints failures
 * through NFParam.printError instead of throwing, so callers such as the demo's stepping thread
 * keep running. init must run before the other methods, since all of them use stripchart.
 */
import java.applet.Applet;
import java.awt.BorderLayout;

import branorel.graphics.NFStripChart;
import branorel.util.NFParam;

/** -----------------------------------------------------------------------------------
 * NFStripChartApp - BranoRel Applet Subclass for NFStripChart
 *
 * Public Members:
 *
 *    NFStripChart      stripchart;
 *
 *
 * Public Methods:
 *
 *    loadParams
 *
 * -----------------------------------------------------------------------------------*/

public class NFStripChartApp extends Applet
{
   /**
    * Null until init runs.
    */
   public NFStripChart                 stripchart;
	/**
	 * Applet whose parameters the chart reads and which is passed to the chart's start and stop;
	 * this applet itself by default.
	 */
	private Applet						app;

/* -----------------------------------------------------------------------------------
 * constructor
 * -----------------------------------------------------------------------------------*/

public NFStripChartApp()
{
	app = this;
}

public NFStripChartApp(Applet a)
{
	// Used by NFStripChartDemo1 to host the chart inside its own layout.
	app = a;
}

/*------------------------------------------------------------------------------------*/

public void init()
{
	setLayout(new BorderLayout());

   // create charts

   stripchart = new NFStripChart(app);

	// load params

	try
	{
		// A failure is printed and the chart is still added below.
		stripchart.loadParams(app);
	}
	catch (Exception e)
	{
		NFParam.printError(e);
	}

	add("Center", stripchart);
}

/* --------------------------------------------------------------------------------
 * loadParams
 * --------------------------------------------------------------------------------*/

public void loadParams(java.net.URL url)
{
	try
	{
		stripchart.loadParams(url);
	}
	catch (Exception e)
	{
		NFParam.printError(e);
	}
}

/*---------------------------------------------------------------------------------
 * loadParams
 *-------------------------------------------------------------------------------*/

public void loadParams(String host, int port, String clientString)
{
	try
	{
		stripchart.loadParams(host, port, clientString);
	}
	catch (Exception e)
	{
		NFParam.printError(e);
	}
}

/*---------------------------------------------------------------------------------
 * loadParams
 *-------------------------------------------------------------------------------*/

public void loadParams(String paramString)
{
	try
	{
		// NFStripChartDemo1 sends commands such as "AppendDataSet1 = 0.707;" and then "Update;"
		// through here.
		stripchart.loadParams(paramString);
	}
	catch (Exception e)
	{
		NFParam.printError(e);
	}
}

/* -----------------------------------------------------------------------------------
 * display
 * -----------------------------------------------------------------------------------*/

public void display()
{
   // "Update" goes through the string form of loadParams.
   loadParams("Update");
}

/*--------------------------------------------------------------------------------
 * getAppletInfo
 *-------------------------------------------------------------------------------*/

public String getAppletInfo()
{
   return("BranoRel 2.0b1, Released March  4, 1997\nCopyright 1996, Example Software, Inc.  All rights reserved.\nFor more information, call 555-0100,\nvisit www.vendor.example,\nor send email to info@vendor.example");
}

/* ----------------------------------------------------------------------------------
 * stop
 * ----------------------------------------------------------------------------------*/

public void stop()
{
	stripchart.stop(app);
}

/* ----------------------------------------------------------------------------------
 * start
 * ----------------------------------------------------------------------------------*/

public void start()
{
	stripchart.start(app);
}

} // end of class --
