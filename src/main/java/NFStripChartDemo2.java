/*
 * An applet that drives a strip chart with sine samples, and optionally cosine and tangent
 * samples, and lets on-screen controls restyle the chart. init builds the chart, sends the first
 * DataSets command and places the controls above the chart. start and stop tie the chart and the
 * sampling thread to the applet's life cycle. action turns control events into field changes and
 * commands, and run reads period and the show flags on each tick. Every command goes through
 * writeParams to the chart's loadParams.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

import branorel.util.NFUtil;

public class NFStripChartDemo2 extends Applet implements Runnable {
	NFStripChartApp sca;
	Thread thr;
	/**
	 * Milliseconds between samples. action writes it and run reads it on every loop; 500 matches
	 * the "500ms" entry that makeControlPanel preselects.
	 */
	int period = 500;
	Panel controlPanel = new Panel();
	Panel flowPanel = new Panel();
	boolean DEBUG = false;
	boolean showDataSet2 = false;
	boolean showDataSet3 = false;
	boolean showText = false;
	String ds1SymbolColor = "red";
	String ds1SymbolType = "CIRCLE";
	String ds1SymbolSize = "10";
	String ds1SymbolFilled = "FILLED";
	String ds1LineWidth = "1";
	String ds1LineColor = "black";
	/**
	 * Starts with a comma so writeDataSets can append it straight after the fill token; an empty
	 * string drops the line part from the Sine set.
	 */
	String ds1LineString = ",SOLID,1,black";
	/**
	 * The Cosine and Tan definitions are always sent with every DataSets command; the show flags
	 * only decide whether run appends samples to them.
	 */
	String ds2StringO = ",('Cosine', yellow, CROSS, 10, FILLED, SOLID, 1, blue)";
	String ds3StringO = ",('Tan', lightGreen, VRECTANGLE, 10, FILLED)";
	String ds2String = "";
	String ds3String = "";

	Choice speed = new Choice();
	Choice axisType = new Choice();
	Choice ds1Symbol = new Choice();
	Choice ds1SymColor = new Choice();

	Checkbox ds1LineOn = new Checkbox();
	Checkbox ds1SymFill = new Checkbox();
	Checkbox showDS2 = new Checkbox();
	Checkbox showDS3 = new Checkbox();
	
	public void init() {
		setLayout(new BorderLayout());
		setBackground(Color.lightGray);
		setForeground(Color.blue);
		sca = new NFStripChartApp(this);
		sca.init();
		writeDataSets();
		makeControlPanel();
		flowPanel.setLayout(new FlowLayout());
		flowPanel.add(controlPanel);
		add("North", flowPanel);
		add("Center", sca);
	}
	
	public void start() {
		sca.start();
		if(thr == null) {thr = new Thread(this);}
		thr.start();
	}

	public void stop() {
		sca.stop();
		thr.stop();
		// A stopped thread cannot run again, so start makes a new one.
		thr = null;
	}

	public void makeControlPanel() {
		// With a nonzero row count, GridLayout works out the columns from the component count, so
		// these 16 components fill 4 rows of 4 columns, two label/control pairs per row.
		controlPanel.setLayout(new GridLayout(4,2,5,5));
		controlPanel.setForeground(Color.blue);
		// Make Update Period Choice Object
		speed.addItem("100ms");
		speed.addItem("250ms");
		speed.addItem("500ms");
		speed.addItem("1 sec");
		speed.addItem("2 sec");
		speed.addItem("5 sec");
		speed.addItem("10 sec");
		speed.select(2);
		speed.setBackground(Color.white);
		speed.setForeground(Color.black);

                // Make Axis Type Choice Object
		axisType.addItem("Static");
		axisType.addItem("Dynamic");
		axisType.select(1);
		axisType.setBackground(Color.white);
		axisType.setForeground(Color.black);
                // Make Symbol Choice Object
		ds1Symbol.addItem("Bar");
		ds1Symbol.addItem("Triangle");
		ds1Symbol.addItem("Circle");
		ds1Symbol.addItem("Cross");
		ds1Symbol.addItem("Diamond");
		ds1Symbol.addItem("None");
		// Index 2 is "Circle", which matches the initial ds1SymbolType of CIRCLE.
		ds1Symbol.select(2);
		ds1Symbol.setBackground(Color.white);
		ds1Symbol.setForeground(Color.black);
                // Make Symbol Color Choice Object
		ds1SymColor.addItem("Cyan");
		ds1SymColor.addItem("Orange");
		ds1SymColor.addItem("Yellow");
		ds1SymColor.addItem("Red");
		ds1SymColor.addItem("Green");
		ds1SymColor.addItem("Blue");
		ds1SymColor.addItem("White");
		ds1SymColor.select(3);
		ds1SymColor.setBackground(Color.white);
		ds1SymColor.setForeground(Color.black);

		controlPanel.add(new Label("Speed"));
		controlPanel.add(speed);
		controlPanel.add(new Label("Axis "));
		controlPanel.add(axisType);
		controlPanel.add(new Label("Set1 Symbol"));
		controlPanel.add(ds1Symbol);
		controlPanel.add(new Label("Set1 Color"));
		controlPanel.add(ds1SymColor);
		controlPanel.add(new Label("Set1 Sym Fill"));
		controlPanel.add(ds1SymFill);
		controlPanel.add(new Label("Set1 Line "));
		controlPanel.add(ds1LineOn);
		controlPanel.add(new Label("Show Set2 "));
		controlPanel.add(showDS2);
		controlPanel.add(new Label("Show Set3 "));
		controlPanel.add(showDS3);

		ds1LineOn.setState(true);
		ds1SymFill.setState(true);

	}
	/**
	 * For a Choice, o is the selected item's text. For a Checkbox, s is left empty and the
	 * handlers read getState instead.
	 */
	public boolean action(Event e, Object o) {
		String s;
		if(!(e.target instanceof Checkbox)) {s = (String) o;}
		else {s = "";}
		if(e.target == speed) {
			// A label with no match leaves period unchanged.
			if(s.equals("50 ms"))  	period = 50;
			else if(s.equals("100ms"))  period = 100;
			else if(s.equals("250ms"))  period = 250;
			else if(s.equals("500ms"))  period = 500;
			else if(s.equals("1 sec"))  period = 1000;
			else if(s.equals("2 sec"))  period = 2000;
			else if(s.equals("5 sec"))  period = 5000;
			else if(s.equals("10 sec")) period = 10000;
		} else if(e.target == axisType) {
			if(s.equals("Static")) {
				writeParams("BottomAxis = (white, 'TimesRoman', 16, 0, 7, 0, 7, STATIC);");
			}
			else if(s.equals("Dynamic")) {
				writeParams("BottomAxis = (white, 'TimesRoman', 16, 0, 7, 0, 7, DYNAMIC);");
			}
		} else if(e.target == ds1Symbol) {
			if(s.equals("Bar")) {
				ds1SymbolType = "VRECTANGLE";
			}
			else if(s.equals("Triangle")) {
				ds1SymbolType = "TRIANGLEUP";
			}
			else if(s.equals("Circle")) {
				ds1SymbolType = "CIRCLE";
			}
			else if(s.equals("Cross")) {
				ds1SymbolType = "CROSS";
			}
			else if(s.equals("Diamond")) {
				ds1SymbolType = "DIAMOND";
			}
			else if(s.equals("None")) {
				// With no symbol, the line is forced on and rebuilt in the current color so the
				// Sine set stays visible.
				ds1SymbolType = "NONE";
				ds1LineString = ",SOLID,1," + ds1SymbolColor;
				ds1LineOn.setState(true);
			}
			writeDataSets();
		} else if(e.target == ds1SymColor) {
			// The item text, such as "Orange", goes straight into DataSets. The line keeps its old
			// color until ds1LineString is rebuilt by the Line checkbox or the None symbol.
			ds1SymbolColor = s;
			writeDataSets();
		} else if(e.target == ds1SymFill) {
			if(ds1SymFill.getState()) ds1SymbolFilled = "FILLED";
			else ds1SymbolFilled = "OUTLINED";
			writeDataSets();
		} else if(e.target == ds1LineOn) {
			if(ds1LineOn.getState()) {
				ds1LineString = ",SOLID,1," + ds1SymbolColor;
			}
			else {ds1LineString = "";}
			writeDataSets();
		} else if(e.target == showDS2) {
			if(showDS2.getState()) {
				// Only the flag changes here; run starts or stops appending cosine samples on its
				// next tick.
				showDataSet2 = true;
			}
			else {ds2String = ""; showDataSet2 = false;}
		} else if(e.target == showDS3) {
			showDataSet3 = showDS3.getState();
		}
		return super.action(e, o);
	}

	public void writeDataSets() {
		// With the default fields this builds "DataSets = ('Sine',red,CIRCLE,10, FILLED
		// ,SOLID,1,black)", then the Cosine and Tan sets, then ";Update;" so the chart redraws at
		// once.
		writeParams("DataSets = (\'Sine\'," + 
			ds1SymbolColor + "," +
			ds1SymbolType + "," +
			ds1SymbolSize + ", " +
			ds1SymbolFilled + " " +
			ds1LineString + ")" +
			ds2StringO + ds3StringO +	";Update;");
	}

	/**
	 * Every chart command passes through here. Exceptions from loadParams are printed and not
	 * rethrown, so a rejected command doesn't end the sampling loop.
	 */
	public void writeParams(String str) {
		if (DEBUG) System.out.println ( str ) ;
		try { 
			sca.loadParams(str);
		} catch(Exception e) {
			System.out.println("help! " + e);
		}
	}

	public void run() {
		double phase1 = 0.0;
		while(true) {
			try 
			{ 
				if(period > 0) {Thread.sleep(period);}
				else {Thread.yield();}
				double sinx = Math.sin(phase1);
				// Formatted to three decimals; for example, a phase of π/4 gives "AppendDataSet1 =
				// 0.707;".
				writeParams("AppendDataSet1 = " +
					NFUtil.sprintf("%.3f", new Double(sinx)) + ";");
				if(showDataSet2) {
					double cosx = Math.cos(phase1);
					writeParams("AppendDataSet2 = " +
						NFUtil.sprintf("%.3f", new Double(cosx)) + ";");
				}
				if(showDataSet3) {
					double tanx = Math.tan(phase1);
					writeParams("AppendDataSet3 = " +
						NFUtil.sprintf("%.3f", new Double(tanx)) + ";");
				}
				// Sent after all appends so the new samples of one tick are drawn together.
				writeParams("Update;");
				// A step of π/20 gives 40 samples per cycle, so at 500 ms one full sine wave spans
				// 20 seconds.
				phase1 += (Math.PI/20.0);
			}
			catch (Exception e)
			{ 
				// Catching here keeps the loop alive after any failure in a tick, including an
				// interrupted sleep.
				System.out.println("NFStripChartDemo: " + e);
			}
		}
	}
}
