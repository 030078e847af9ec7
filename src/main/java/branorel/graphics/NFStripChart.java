package branorel.graphics;

import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A strip chart: each newly set AppendDataSet1 ... AppendDataSet10 value is appended once to its
 * set, and the sets scroll through a window of BottomAxis max-min+1 points (the last 20 when min
 * is not below max); older points scroll off. Each set is drawn with its line and symbols.
 * BottomAxis DYNAMIC labels the points by sample number, moving with the data; STATIC keeps the
 * labels 0 ... window-1.
 */
public class NFStripChart extends NFChart {

	/** The window when BottomAxis gives no range. */
	public static final int WINDOW = 20;

	/** The sample number of the first point: how many have scrolled off. */
	protected long first;

	public NFStripChart(Applet app) {
		super(app);
	}

	protected void defineParams() {
		super.defineParams();
		for (int i = 1; i <= MAXSETS; i++)
			param.defineNumber("AppendDataSet" + i);
	}

	protected synchronized void takeParams() throws Exception {
		super.takeParams();
		for (int i = 0; i < MAXSETS; i++)
			if (param.changed("AppendDataSet" + (i + 1)))
				append(i, param.get("AppendDataSet" + (i + 1)));
		// Older points scroll off, from every set alike.
		int cut = points() - window();
		if (cut <= 0)
			return;
		for (int i = 0; i < MAXSETS; i++)
			data[i].subList(0, Math.min(cut, data[i].size())).clear();
		first += cut;
	}

	/**
	 * Append a value to set i. A set that lags behind the longest (one shown later than the
	 * others) is first padded with gaps, so its value stands at the newest sample.
	 */
	protected void append(int i, Object value) {
		int n = points();
		while (data[i].size() < n - 1)
			data[i].addElement(new Double(Double.NaN));
		data[i].addElement(value);
	}

	/** The number of points of the longest set. */
	protected int points() {
		int n = 0;
		for (int i = 0; i < MAXSETS; i++)
			n = Math.max(n, data[i].size());
		return n;
	}

	/** The number of points the window shows. */
	protected int window() {
		if (bottomAxis.min < bottomAxis.max)
			return (int) (bottomAxis.max - bottomAxis.min) + 1;
		return WINDOW;
	}

	/**
	 * The labels of the window's places, one every step: sample numbers when DYNAMIC, else the
	 * places themselves; blank between.
	 */
	protected String[] labels(int w) {
		bottomAxis.scale(0, w - 1);
		long step = Math.max(1, Math.round(bottomAxis.st));
		String[] s = new String[w];
		for (int p = 0; p < w; p++) {
			long n = bottomAxis.mode == DYNAMIC ? first + p : p;
			s[p] = n % step == 0 ? String.valueOf(n) : "";
		}
		return s;
	}

	protected void drawChart(Graphics g, Rectangle area) {
		if (points() == 0)
			return;
		double[] r = range(usedSets());
		leftAxis.scale(r[0], r[1]);
		int w = window();
		Rectangle p = drawCategoryAxes(g, area, labels(w), false);
		if (p.width < 1 || p.height < 1)
			return;
		for (int i = 0; i < MAXSETS; i++)
			drawSeries(g, i, w);
	}
}
