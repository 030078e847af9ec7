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
		double lo = Double.NaN, hi = Double.NaN;
		for (int i = 0; i < MAXSETS; i++)
			for (int j = 0; j < data[i].size(); j++) {
				double v = value(i, j);
				if (v < lo || Double.isNaN(lo))
					lo = v;
				if (v > hi || Double.isNaN(hi))
					hi = v;
			}
		leftAxis.scale(lo, hi);
		int w = window();
		Rectangle p = drawCategoryAxes(g, area, labels(w), false);
		if (p.width < 1 || p.height < 1)
			return;
		for (int i = 0; i < MAXSETS; i++) {
			DataSetStyle s = style(i);
			int n = data[i].size();
			int[] xs = new int[n], ys = new int[n];
			for (int j = 0; j < n; j++) {
				double v = value(i, j);
				xs[j] = categoryPos(j, w);
				// A gap is -1; values past the axis stand at its end.
				ys[j] = Double.isNaN(v) ? -1
						: valuePos(Math.max(leftAxis.lo, Math.min(v, leftAxis.hi)));
				if (j > 0 && ys[j] >= 0 && ys[j - 1] >= 0)
					NFLine.draw(g, xs[j - 1], ys[j - 1], xs[j], ys[j], s.lineWidth, s.lineStyle,
							s.lineColor());
			}
			for (int j = 0; j < n; j++)
				if (ys[j] >= 0)
					drawSymbol(g, s.symbol, xs[j], ys[j], s.symbolSize, s.filled, s.color);
		}
	}
}
