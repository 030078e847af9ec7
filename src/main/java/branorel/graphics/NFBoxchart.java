package branorel.graphics;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Arrays;

/**
 * A box chart: one box per data set, from the raw values of DataSetN. Whiskers reach the least
 * and the greatest value, the box spans the first to the third quartile and a line marks the
 * median. The boxes stand along the bottom under the names of the DataSets entries, on the
 * LeftAxis scale.
 */
public class NFBoxchart extends NFChart {

	public NFBoxchart(Applet app) {
		super(app);
	}

	/**
	 * The least value, first quartile, median, third quartile and greatest value of data set i
	 * (0 based), or null when it holds no values. The quartiles are the medians of the lower and
	 * the upper half of the sorted values; the middle value of an odd count belongs to neither.
	 */
	protected double[] quartiles(int i) {
		double[] v = new double[data[i].size()];
		int n = 0;
		for (int j = 0; j < v.length; j++)
			if (!Double.isNaN(value(i, j)))
				v[n++] = value(i, j);
		if (n == 0)
			return null;
		Arrays.sort(v, 0, n);
		int half = Math.max(1, n / 2);
		return new double[] { v[0], median(v, 0, half), median(v, 0, n), median(v, n - half, n),
				v[n - 1] };
	}

	/** The median of the sorted values from index from up to to. */
	private static double median(double[] v, int from, int to) {
		int m = (from + to) / 2;
		return (to - from) % 2 == 1 ? v[m] : (v[m - 1] + v[m]) / 2;
	}

	protected void drawChart(Graphics g, Rectangle area) {
		int[] sets = new int[MAXSETS];
		double[][] q = new double[MAXSETS][];
		int n = 0;
		double lo = Double.POSITIVE_INFINITY, hi = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < MAXSETS; i++) {
			if ((q[n] = quartiles(i)) == null)
				continue;
			lo = Math.min(lo, q[n][0]);
			hi = Math.max(hi, q[n][4]);
			sets[n++] = i;
		}
		if (n == 0)
			return;
		leftAxis.scale(lo, hi);
		String[] names = new String[n];
		for (int k = 0; k < n; k++)
			names[k] = style(sets[k]).name;
		Rectangle p = drawCategoryAxes(g, area, names, false);
		if (p.width < 1 || p.height < 1)
			return;
		int w = Math.max(2, p.width / n / 2);
		for (int k = 0; k < n; k++) {
			DataSetStyle st = style(sets[k]);
			Color line = st.lineColor != null ? st.lineColor : st.filled ? Color.black : st.color;
			int c = categoryPos(k, n), x = c - w / 2;
			int[] y = new int[5];
			for (int j = 0; j < 5; j++)
				y[j] = clampedPos(q[k][j]);
			if (st.filled) {
				g.setColor(st.color);
				g.fillRect(x, y[3], w, y[1] - y[3]);
			}
			NFLine.draw(g, c, y[0], c, y[1], st.lineWidth, NFLine.SOLID, line);
			NFLine.draw(g, c, y[3], c, y[4], st.lineWidth, NFLine.SOLID, line);
			NFLine.draw(g, c - w / 4, y[0], c + w / 4, y[0], st.lineWidth, NFLine.SOLID, line);
			NFLine.draw(g, c - w / 4, y[4], c + w / 4, y[4], st.lineWidth, NFLine.SOLID, line);
			NFLine.draw(g, x, y[2], x + w, y[2], st.lineWidth, NFLine.SOLID, line);
			g.setColor(line);
			g.drawRect(x, y[3], w, y[1] - y[3]);
		}
	}
}
