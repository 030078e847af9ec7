package branorel.graphics;

import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Hashtable;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import branorel.util.NFDebug;
import branorel.util.NFParam;
import branorel.util.NFParamDef;
import branorel.util.NFUtil;

/**
 * The part every BranoRel chart shares: one NFParam with the common parameters (Background,
 * Header, HeaderBox, DataSets, DataSet1 ... DataSet10, LeftAxis, BottomAxis, DebugSet,
 * DebugClear), the loadParams entries, start and stop, and the drawing of the background, the
 * header, the axes and the data set symbols. After each load and on each "LoadParams" notice the
 * chart takes the parameters whose changed flag is set and repaints.
 */
public abstract class NFChart extends Canvas implements Observer {

	/** Data set symbols. */
	public static final int NONE = 0;
	public static final int CIRCLE = 1;
	public static final int CROSS = 2;
	public static final int DIAMOND = 3;
	public static final int TRIANGLEUP = 4;
	public static final int VRECTANGLE = 5;

	/** Symbol fills. */
	public static final int OUTLINED = 0;
	public static final int FILLED = 1;

	/** Axis scale modes. */
	public static final int STATIC = 0;
	public static final int DYNAMIC = 1;

	/** Number of DataSetN parameters. */
	public static final int MAXSETS = 10;

	protected Applet app;
	protected NFParam param;

	protected NFRegion background;
	protected NFRegion headerBox;
	protected String headerText;
	protected Color headerColor = Color.black;
	protected Font headerFont = NFUtil.getFont("TimesRoman", Font.BOLD, 18);

	/** One DataSetStyle per DataSets entry. */
	protected Vector styles = new Vector();
	/** The values of DataSet1 ... DataSet10 (index 0 ... 9); never null. */
	protected Vector[] data = new Vector[MAXSETS];

	protected Axis leftAxis = new Axis();
	protected Axis bottomAxis = new Axis();

	/** Plot rectangle, value axis and orientation of the last drawCategoryAxes. */
	protected Rectangle plot;
	protected Axis valueAxis;
	protected boolean vertical;

	private Image buffer;

	public NFChart(Applet app) {
		this.app = app;
		for (int i = 0; i < MAXSETS; i++)
			data[i] = new Vector();
		param = new NFParam(app);
		defineParams();
		param.addObserver(this);
	}

	/**
	 * Define the common parameters. A chart adds its own after calling this.
	 */
	protected void defineParams() {
		NFRegion.defineRegion(param, "Background");
		NFRegion.defineRegion(param, "HeaderBox");

		Vector v = new Vector();
		v.addElement(param.defineString("HeaderText"));
		v.addElement(param.defineColor("HeaderColor", Color.black));
		v.addElement(param.defineString("HeaderFont", "TimesRoman"));
		v.addElement(param.defineNumber("HeaderSize", new Integer(18)));
		param.defineTuple("Header", v);

		v = new Vector();
		v.addElement(param.defineString("DataSetName", ""));
		v.addElement(param.defineColor("DataSetColor", Color.black));
		v.addElement(defineSymbols("DataSetSymbol", new String[] { "NONE", "CIRCLE", "CROSS",
				"DIAMOND", "TRIANGLEUP", "VRECTANGLE" }, NONE));
		v.addElement(param.defineNumber("DataSetSymbolSize", new Integer(6)));
		v.addElement(defineSymbols("DataSetFill", new String[] { "OUTLINED", "FILLED" }, FILLED));
		v.addElement(defineSymbols("DataSetLineStyle", new String[] { "NONE", "SOLID", "DASHED",
				"DOTTED" }, NFLine.NONE));
		v.addElement(param.defineNumber("DataSetLineWidth", new Integer(1)));
		v.addElement(param.defineColor("DataSetLineColor", null));
		param.defineVector("DataSets", param.defineTuple("DataSetsTuple", v));

		for (int i = 1; i <= MAXSETS; i++)
			defineDataSet("DataSet" + i);

		defineAxis("LeftAxis");
		defineAxis("BottomAxis");

		NFDebug.defineDebug(param, "DebugSet");
		NFDebug.defineDebug(param, "DebugClear");
	}

	/**
	 * Define one DataSetN parameter: a vector of numbers.
	 */
	protected void defineDataSet(String name) {
		param.defineVector(name, param.defineNumber(name + "Item"));
	}

	/**
	 * Define a SYMBOL parameter whose symbols stand for their index in names.
	 */
	protected NFParamDef defineSymbols(String key, String[] names, int def) {
		Hashtable symbols = new Hashtable();
		for (int i = 0; i < names.length; i++)
			symbols.put(names[i], new Integer(i));
		return param.defineSymbol(key, symbols, new Integer(def));
	}

	private void defineAxis(String name) {
		Vector v = new Vector();
		v.addElement(param.defineColor(name + "Color", Color.black));
		v.addElement(param.defineString(name + "Font", "TimesRoman"));
		v.addElement(param.defineNumber(name + "Size", new Integer(12)));
		v.addElement(param.defineNumber(name + "Angle", new Integer(0)));
		v.addElement(param.defineNumber(name + "Min", new Integer(0)));
		v.addElement(param.defineNumber(name + "Max", new Integer(0)));
		v.addElement(param.defineNumber(name + "Step", new Integer(0)));
		v.addElement(defineSymbols(name + "Mode", new String[] { "STATIC", "DYNAMIC" }, DYNAMIC));
		param.defineTuple(name, v);
	}

	//----------------------------------------------------------------------
	// Loading
	//----------------------------------------------------------------------

	/** Load the parameters of the applet's tag (and its NFParamURL, NFParamScript, NFParamServer). */
	public void loadParams(Applet a) throws Exception {
		try {
			param.loadParams();
		} finally {
			paramsChanged();
		}
	}

	public void loadParams(URL url) throws Exception {
		try {
			param.loadParams(url);
		} finally {
			paramsChanged();
		}
	}

	public void loadParams(String script) throws Exception {
		try {
			param.loadParams(script);
		} finally {
			paramsChanged();
		}
	}

	/** Read parameters from a server: host, port and the client string sent on connection. */
	public void loadParams(String host, int port, String clientString) throws Exception {
		param.loadParams(host, port, clientString);
	}

	public void start(Applet a) {
		param.start();
	}

	public void stop(Applet a) {
		param.stop();
	}

	public void update(Observable o, Object arg) {
		if ("LoadParams".equals(arg))
			paramsChanged();
	}

	private void paramsChanged() {
		try {
			takeParams();
		} catch (Exception e) {
			NFParam.printError(e);
		}
		repaint();
	}

	/**
	 * Take the common parameters whose changed flag is set. A chart takes its own after calling
	 * this.
	 */
	protected synchronized void takeParams() throws Exception {
		if (param.changed("Background"))
			background = NFRegion.loadParams(param, param.get("Background"));
		if (param.changed("HeaderBox"))
			headerBox = NFRegion.loadParams(param, param.get("HeaderBox"));
		if (param.changed("Header")) {
			Vector t = (Vector) param.get("Header");
			headerText = (String) t.elementAt(0);
			headerColor = (Color) t.elementAt(1);
			headerFont = NFUtil.getFont((String) t.elementAt(2), Font.BOLD,
					((Number) t.elementAt(3)).intValue());
		}
		if (param.changed("DataSets")) {
			Vector v = (Vector) param.get("DataSets");
			styles = new Vector();
			for (int i = 0; i < v.size(); i++)
				styles.addElement(new DataSetStyle((Vector) v.elementAt(i)));
		}
		for (int i = 0; i < MAXSETS; i++) {
			if (param.changed("DataSet" + (i + 1)))
				data[i] = new Vector((Vector) param.get("DataSet" + (i + 1)));
		}
		if (param.changed("LeftAxis"))
			leftAxis.set((Vector) param.get("LeftAxis"));
		if (param.changed("BottomAxis"))
			bottomAxis.set((Vector) param.get("BottomAxis"));
	}

	/** The style of data set i (0 based), or the default style when DataSets has no entry. */
	protected DataSetStyle style(int i) {
		if (i < styles.size())
			return (DataSetStyle) styles.elementAt(i);
		return new DataSetStyle(null);
	}

	/** Value j of data set i as a double; NaN when missing. */
	protected double value(int i, int j) {
		if (j >= data[i].size() || !(data[i].elementAt(j) instanceof Number))
			return Double.NaN;
		return ((Number) data[i].elementAt(j)).doubleValue();
	}

	//----------------------------------------------------------------------
	// Drawing
	//----------------------------------------------------------------------

	public void update(Graphics g) {
		paint(g);
	}

	public synchronized void paint(Graphics g) {
		Dimension d = getSize();
		if (d.width <= 0 || d.height <= 0)
			return;
		if (buffer == null || buffer.getWidth(null) != d.width
				|| buffer.getHeight(null) != d.height)
			buffer = createImage(d.width, d.height);
		if (buffer == null) {
			draw(g, d.width, d.height);
			return;
		}
		Graphics bg = buffer.getGraphics();
		draw(bg, d.width, d.height);
		bg.dispose();
		g.drawImage(buffer, 0, 0, null);
	}

	/**
	 * Draw the background, the header and, below it, the chart.
	 */
	protected synchronized void draw(Graphics g, int width, int height) {
		if (background != null && background.getColor() != null) {
			background.draw(g, 0, 0, width, height);
		} else {
			g.setColor(Color.white);
			g.fillRect(0, 0, width, height);
		}
		int top = drawHeader(g, width);
		drawChart(g, new Rectangle(0, top, width, height - top));
	}

	/**
	 * Draw the data of the chart in area, the space below the header.
	 */
	protected abstract void drawChart(Graphics g, Rectangle area);

	/**
	 * Draw the header text centred at the top, in its box when HeaderBox is set.
	 *
	 * @return the y coordinate below the header
	 */
	protected int drawHeader(Graphics g, int width) {
		if (headerText == null || headerText.length() == 0)
			return 8;
		g.setFont(headerFont);
		FontMetrics fm = g.getFontMetrics();
		int pad = 6;
		NFRegionBorder b = headerBox != null ? headerBox.getBorder() : new NFRegionBorder();
		int w = fm.stringWidth(headerText) + 2 * pad + b.left + b.right;
		int h = fm.getHeight() + 2 * pad + b.top + b.bottom;
		int x = (width - w) / 2;
		int y = 6;
		if (headerBox != null)
			headerBox.draw(g, x, y, w, h);
		g.setColor(headerColor);
		g.drawString(headerText, x + b.left + pad, y + b.top + pad + fm.getAscent());
		return y + h + 10;
	}

	/**
	 * Draw the axes of a chart whose values stand over categories. Horizontal: the categories
	 * along the bottom in BottomAxis's style, the values up the left on LeftAxis. Vertical: the
	 * categories down the left in LeftAxis's style, the values along the bottom on BottomAxis.
	 * The value axis must have been scaled. Sets plot, valueAxis and vertical.
	 *
	 * @return the plot rectangle
	 */
	protected Rectangle drawCategoryAxes(Graphics g, Rectangle area, String[] categories,
			boolean vertical) {
		this.vertical = vertical;
		Axis catAxis = vertical ? leftAxis : bottomAxis;
		valueAxis = vertical ? bottomAxis : leftAxis;
		String[] values = valueAxis.labels();
		int gap = 8, tick = 5;
		if (!vertical) {
			int left = valueAxis.extent(g, values, false) + tick + gap;
			int bottom = catAxis.extent(g, categories, true) + tick + gap;
			plot = new Rectangle(area.x + left, area.y + gap, area.width - left - 2 * gap,
					area.height - bottom - 2 * gap);
		} else {
			int left = catAxis.extent(g, categories, false) + tick + gap;
			int bottom = valueAxis.extent(g, values, true) + tick + gap;
			plot = new Rectangle(area.x + left, area.y + gap, area.width - left - 3 * gap,
					area.height - bottom - 2 * gap);
		}
		if (plot.width < 1 || plot.height < 1)
			return plot;
		int n = categories.length;
		int x0 = plot.x, y0 = plot.y + plot.height;
		g.setColor(leftAxis.color);
		g.drawLine(x0, plot.y, x0, y0);
		g.setColor(bottomAxis.color);
		g.drawLine(x0, y0, plot.x + plot.width, y0);
		// The value labels and ticks.
		for (int i = 0; i < values.length; i++) {
			double v = valueAxis.lo + i * valueAxis.st;
			int p = valuePos(v);
			g.setColor(valueAxis.color);
			if (!vertical) {
				g.drawLine(x0 - tick, p, x0, p);
				valueAxis.drawLabel(g, values[i], x0 - tick - 2, p, false);
			} else {
				g.drawLine(p, y0, p, y0 + tick);
				valueAxis.drawLabel(g, values[i], p, y0 + tick + 2, true);
			}
		}
		// The zero line, when zero lies inside the range.
		if (valueAxis.lo < 0 && valueAxis.hi > 0) {
			int p = valuePos(0);
			g.setColor(valueAxis.color);
			if (!vertical)
				g.drawLine(x0, p, plot.x + plot.width, p);
			else
				g.drawLine(p, plot.y, p, y0);
		}
		for (int i = 0; i < n; i++) {
			int c = categoryPos(i, n);
			g.setColor(catAxis.color);
			if (!vertical)
				catAxis.drawLabel(g, categories[i], c, y0 + tick + 2, true);
			else
				catAxis.drawLabel(g, categories[i], x0 - tick - 2, c, false);
		}
		return plot;
	}

	/** The pixel of value v on the value axis of the last drawCategoryAxes. */
	protected int valuePos(double v) {
		double f = (v - valueAxis.lo) / (valueAxis.hi - valueAxis.lo);
		if (!vertical)
			return plot.y + plot.height - (int) Math.round(f * plot.height);
		return plot.x + (int) Math.round(f * plot.width);
	}

	/** The pixel of v held inside the range of the value axis of the last drawCategoryAxes. */
	protected int clampedPos(double v) {
		return valuePos(Math.max(valueAxis.lo, Math.min(v, valueAxis.hi)));
	}

	/** The data sets that hold values, in order (0 based). */
	protected int[] usedSets() {
		int n = 0;
		int[] used = new int[MAXSETS];
		for (int i = 0; i < MAXSETS; i++)
			if (data[i].size() > 0)
				used[n++] = i;
		int[] r = new int[n];
		System.arraycopy(used, 0, r, 0, n);
		return r;
	}

	/** The least and the greatest value of the sets, {NaN, NaN} when they hold none. */
	protected double[] range(int[] sets) {
		double lo = Double.NaN, hi = Double.NaN;
		for (int k = 0; k < sets.length; k++)
			for (int j = 0; j < data[sets[k]].size(); j++) {
				double v = value(sets[k], j);
				if (v < lo || Double.isNaN(lo))
					lo = v;
				if (v > hi || Double.isNaN(hi))
					hi = v;
			}
		return new double[] { lo, hi };
	}

	/** The centre of category i of n along the category axis of the last drawCategoryAxes. */
	protected int categoryPos(int i, int n) {
		if (!vertical)
			return plot.x + (int) ((i + 0.5) * plot.width / n);
		return plot.y + (int) ((i + 0.5) * plot.height / n);
	}

	/**
	 * Draw a line between two points given as (category axis, value axis) pixels, so that it
	 * follows the layout.
	 */
	protected void drawLine(Graphics g, int c1, int v1, int c2, int v2, int width, int style,
			Color color) {
		if (vertical)
			NFLine.draw(g, v1, c1, v2, c2, width, style, color);
		else
			NFLine.draw(g, c1, v1, c2, v2, width, style, color);
	}

	/**
	 * Draw data set i (0 based) over the n categories of the last drawCategoryAxes, in its
	 * style: its line between neighbouring values, then its symbols. A missing value is a gap;
	 * values past the axis stand at its end.
	 */
	protected void drawSeries(Graphics g, int i, int n) {
		DataSetStyle st = style(i);
		int[] c = new int[n], v = new int[n];
		for (int j = 0; j < n; j++) {
			c[j] = categoryPos(j, n);
			v[j] = Double.isNaN(value(i, j)) ? -1 : clampedPos(value(i, j));
			if (j > 0 && v[j - 1] >= 0 && v[j] >= 0)
				drawLine(g, c[j - 1], v[j - 1], c[j], v[j], st.lineWidth, st.lineStyle,
						st.lineColor());
		}
		for (int j = 0; j < n; j++)
			if (v[j] >= 0)
				drawSymbol(g, st.symbol, vertical ? v[j] : c[j], vertical ? c[j] : v[j],
						st.symbolSize, st.filled, st.color);
	}

	/**
	 * Draw a data set symbol centred at (x, y).
	 */
	public static void drawSymbol(Graphics g, int symbol, int x, int y, int size, boolean filled,
			Color color) {
		if (color != null)
			g.setColor(color);
		int r = size / 2;
		int[] xs, ys;
		switch (symbol) {
		case CIRCLE:
			if (filled)
				g.fillOval(x - r, y - r, size, size);
			else
				g.drawOval(x - r, y - r, size, size);
			return;
		case CROSS:
			g.drawLine(x - r, y - r, x + r, y + r);
			g.drawLine(x - r, y + r, x + r, y - r);
			return;
		case DIAMOND:
			xs = new int[] { x, x + r, x, x - r };
			ys = new int[] { y - r, y, y + r, y };
			break;
		case TRIANGLEUP:
			xs = new int[] { x, x + r, x - r };
			ys = new int[] { y - r, y + r, y + r };
			break;
		case VRECTANGLE:
			xs = new int[] { x - r / 2, x + r / 2, x + r / 2, x - r / 2 };
			ys = new int[] { y - r, y - r, y + r, y + r };
			break;
		default:
			return;
		}
		if (filled)
			g.fillPolygon(xs, ys, xs.length);
		else
			g.drawPolygon(xs, ys, xs.length);
	}

	//----------------------------------------------------------------------

	/**
	 * The drawing style of one data set: a DataSets entry.
	 */
	protected static class DataSetStyle {
		public String name = "";
		public Color color = Color.black;
		public int symbol = NONE;
		public int symbolSize = 6;
		public boolean filled = true;
		public int lineStyle = NFLine.NONE;
		public int lineWidth = 1;
		public Color lineColor;

		DataSetStyle(Vector t) {
			if (t == null)
				return;
			if (t.elementAt(0) != null)
				name = (String) t.elementAt(0);
			if (t.elementAt(1) != null)
				color = (Color) t.elementAt(1);
			symbol = ((Number) t.elementAt(2)).intValue();
			symbolSize = ((Number) t.elementAt(3)).intValue();
			filled = ((Number) t.elementAt(4)).intValue() == FILLED;
			lineStyle = ((Number) t.elementAt(5)).intValue();
			lineWidth = ((Number) t.elementAt(6)).intValue();
			lineColor = (Color) t.elementAt(7);
		}

		/** The colour of the set's line: its line colour, else its colour. */
		public Color lineColor() {
			return lineColor != null ? lineColor : color;
		}
	}

	/**
	 * An axis: its colour, label font and angle, and its scale (min, max, step, mode) with the
	 * range in use (lo, hi, st).
	 */
	protected static class Axis {
		public Color color = Color.black;
		public Font font = NFUtil.getFont("TimesRoman", Font.PLAIN, 12);
		public int angle;
		public double min, max, step;
		public int mode = DYNAMIC;
		public double lo = 0, hi = 1, st = 1;

		void set(Vector t) {
			if (t.elementAt(0) != null)
				color = (Color) t.elementAt(0);
			font = NFUtil.getFont((String) t.elementAt(1), Font.PLAIN,
					((Number) t.elementAt(2)).intValue());
			angle = ((Number) t.elementAt(3)).intValue();
			min = ((Number) t.elementAt(4)).doubleValue();
			max = ((Number) t.elementAt(5)).doubleValue();
			step = ((Number) t.elementAt(6)).doubleValue();
			mode = ((Number) t.elementAt(7)).intValue();
		}

		/**
		 * Choose the range: min..max when min &lt; max, else the data's range widened to whole
		 * steps. A step of 0 or less is chosen to give about five steps.
		 */
		public void scale(double dataLo, double dataHi) {
			boolean fixed = min < max;
			double a = fixed ? min : dataLo, b = fixed ? max : dataHi;
			if (Double.isNaN(a) || Double.isNaN(b)) {
				a = 0;
				b = 1;
			}
			if (b <= a)
				b = a + 1;
			st = step > 0 ? step : niceStep((b - a) / 5);
			if (!fixed) {
				a = Math.floor(a / st + 1e-9) * st;
				b = Math.ceil(b / st - 1e-9) * st;
			}
			lo = a;
			hi = b;
		}

		private static double niceStep(double raw) {
			double mag = Math.pow(10, Math.floor(Math.log10(raw)));
			double f = raw / mag;
			return (f <= 1 ? 1 : f <= 2 ? 2 : f <= 5 ? 5 : 10) * mag;
		}

		/** The labels of the steps from lo to hi. */
		public String[] labels() {
			int n = (int) Math.floor((hi - lo) / st + 1e-9) + 1;
			String[] s = new String[n];
			for (int i = 0; i < n; i++)
				s[i] = format(lo + i * st);
			return s;
		}

		public static String format(double v) {
			double r = Math.rint(v * 1000) / 1000;
			if (r == Math.rint(r))
				return String.valueOf((long) r);
			return String.valueOf(r);
		}

		/**
		 * The space labels take across the axis: their height below a horizontal axis, their
		 * width beside a vertical one.
		 */
		public int extent(Graphics g, String[] labels, boolean below) {
			FontMetrics fm = g.getFontMetrics(font);
			int w = 0;
			for (int i = 0; i < labels.length; i++)
				w = Math.max(w, fm.stringWidth(labels[i]));
			int h = fm.getHeight();
			double a = Math.toRadians(angle);
			if (below)
				return (int) Math.ceil(Math.abs(w * Math.sin(a)) + Math.abs(h * Math.cos(a)));
			return (int) Math.ceil(Math.abs(w * Math.cos(a)) + Math.abs(h * Math.sin(a)));
		}

		/**
		 * Draw a label at (x, y): centred below that point when below, else right-aligned to its
		 * left, turned by the axis angle about that point.
		 */
		public void drawLabel(Graphics g, String text, int x, int y, boolean below) {
			if (text == null)
				return;
			g.setFont(font);
			g.setColor(color);
			FontMetrics fm = g.getFontMetrics();
			int w = fm.stringWidth(text);
			Graphics2D g2 = (Graphics2D) g.create();
			g2.translate(x, y);
			if (angle != 0)
				g2.rotate(-Math.toRadians(angle));
			if (below) {
				if (angle == 0)
					g2.drawString(text, -w / 2, fm.getAscent());
				else
					g2.drawString(text, -w, fm.getAscent() / 2);
			} else {
				g2.drawString(text, -w, fm.getAscent() / 2 - 1);
			}
			g2.dispose();
		}
	}
}
