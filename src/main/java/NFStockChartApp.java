/*
 * Wraps an NFStockChart in an applet: init creates the chart, loads its settings from an applet's
 * parameters and places it in the center, and the other methods pass calls to the chart. The
 * applet used for parameters and for start and stop is either this one or one given to the
 * constructor, so another applet can host the chart with its own parameters. Each loadParams
 * variant reports failures through NFParam.printError instead of throwing. init must run before
 * the other methods, since all of them use stock.
 */
import java.applet.Applet;
import java.awt.BorderLayout;

import branorel.graphics.NFStockChart;
import branorel.util.NFParam;

/** -----------------------------------------------------------------------------------
 * NFStockChartApp - BranoRel Applet Subclass for NFStockChart
 *
 * Public Members:
 *
 *    NFStockChart      stock;
 *
 *
 * Public Methods:
 *
 *    loadParams
 *
 * -----------------------------------------------------------------------------------*/

public class NFStockChartApp extends Applet
{
   /**
    * Null until init runs.
    */
   public NFStockChart                 stock;
	/**
	 * Applet whose parameters the chart reads and which is passed to the chart's start and stop;
	 * this applet itself by default.
	 */
	private Applet						app;

/* -----------------------------------------------------------------------------------
 * constructor
 * -----------------------------------------------------------------------------------*/

public NFStockChartApp()
{
	app = this;
}

public NFStockChartApp(Applet a)
{
	// Lets a hosting applet lend its own parameters and lifecycle to the chart.
	app = a;
}

/*------------------------------------------------------------------------------------*/

public void init()
{
	setLayout(new BorderLayout());

   // create charts

   stock = new NFStockChart(app);

	// load params

	try
	{
		// A failure is printed and the chart is still added below.
		stock.loadParams(app);
	}
	catch (Exception e)
	{
		NFParam.printError(e);
	}

	add("Center", stock);
}

/* --------------------------------------------------------------------------------
 * loadParams
 * --------------------------------------------------------------------------------*/

public void loadParams(java.net.URL url)
{
	try
	{
		// Reads further settings from a URL.
		stock.loadParams(url);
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
		// Reads settings from a host and port, passing clientString on to the chart.
		stock.loadParams(host, port, clientString);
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
		// Applies settings given as a string of commands.
		stock.loadParams(paramString);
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
	// Each start and stop also prints a line to the console.
	System.out.println("NFStockChartApp: stopping");
	stock.stop(app);
}

/* ----------------------------------------------------------------------------------
 * start
 * ----------------------------------------------------------------------------------*/

public void start()
{
	System.out.println("NFStockChartApp: starting");
	stock.start(app);
}

} // end of class --
