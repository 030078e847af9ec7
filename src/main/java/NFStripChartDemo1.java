import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Panel;

/**------------------------------------------------------------------------------------
 * NFStripChartDemo1
 *
 * Strip chart demo with single step and auto step controls.
 *------------------------------------------------------------------------------------*/

public class NFStripChartDemo1 extends Applet implements Runnable
{
	/**
	 * Embedded strip chart that reads its parameters from this applet.
	 */
	private NFStripChartApp			strip;
	private Button						button		= new Button("Single Step");
	private Checkbox					checkbox		= new Checkbox("Auto-Step");
	private double						x;
	private Thread						autostep;

/**------------------------------------------------------------------------------------
 * init
 *------------------------------------------------------------------------------------*/

public void init()
{
	setLayout(new BorderLayout());

	// layout controls

	strip = new NFStripChartApp(this);
	// A nested applet gets no browser lifecycle calls, so init here and start/stop below are
	// forwarded by hand.
	strip.init();
	add("Center", strip);

	Container panel = new Panel();
	panel.setLayout(new FlowLayout());
	panel.add(button);
	panel.add(checkbox);

	add("South", panel);
}

/**------------------------------------------------------------------------------------
 * start
 *------------------------------------------------------------------------------------*/

public void start()
{
	strip.start();
	// Auto-Step still ticked from before a stop steps on again.
	if (checkbox.getState() && autostep == null)
	{
		autostep = new Thread(this);
		autostep.start();
	}
}

/**------------------------------------------------------------------------------------
 * stop
 *------------------------------------------------------------------------------------*/

public void stop()
{
	strip.stop();
	if (autostep != null)
	{
		synchronized (this)
		{
			autostep.stop();
			autostep = null;
		}
	}
}

/**------------------------------------------------------------------------------------
 * action
 *------------------------------------------------------------------------------------*/

public boolean action(Event e, Object arg)
{
	if (e.target == button)
		genNextStep();

	if (e.target == checkbox)
	{
		// Any old thread is ended first, so at most one auto-step thread runs.
		if (autostep != null)
		{
			synchronized (this)
			{
				autostep.stop();
				autostep = null;
			}
		}

		if (checkbox.getState())
		{
			autostep = new Thread(this);
			autostep.start();
		}
	}

	return true;
}

/**------------------------------------------------------------------------------------
 * run
 *
 * Thread to auto - step thru data values
 *------------------------------------------------------------------------------------*/

public void run()
{
	// Runs until action or stop ends it. At 100 ms per step and pi/4 per step, sin x repeats every
	// 8 steps, or 0.8 s.
	while (true)
	{
		try
		{
			Thread.sleep(100);
		}
		catch (Exception ignore)
		{
		}

		genNextStep();
		Thread.yield();
	}
}

	/**------------------------------------------------------------------------------------
 * genNextStep
 *
 * get next set of x,y values from function
 *------------------------------------------------------------------------------------*/

private synchronized void genNextStep()
{
	// Synchronized, since the button and the auto-step thread both call it. One step's four
	// appends, its Update and the single advance of x stay together.
	double sin1 = round(Math.sin(x));
	strip.loadParams("AppendDataSet1 = " + sin1 + ";");

	double cos1 = round(Math.cos(x));
	strip.loadParams("AppendDataSet2 = " + cos1 + ";");

	// The two half-angle series repeat every 16 steps and swing between -2 and 2.
	double cos2 = round(2 * Math.cos(x/2));
	strip.loadParams("AppendDataSet3 = " + cos2 + ";");

	double sin2 = round(2 * Math.sin(x/2));
	strip.loadParams("AppendDataSet4 = " + sin2 + ";");

	// Sent after all four appends, so the chart redraws once per step.
	strip.loadParams("Update;");
	x = x + Math.PI/4;
}

/**------------------------------------------------------------------------------------
 * round
 *
 * round floating point number to 3 decimals
 *------------------------------------------------------------------------------------*/

private double round(double d)
{
	// 0.70710678 becomes 707.10678, rint gives 707, and the result is 0.707. rint rounds halves to
	// even, so 0.0005 gives 0.
	return(Math.rint(d * 1000)/1000);
}

} // end of class
