package branorel.graphics;

import java.applet.Applet;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * A bar chart: one group of bars per label (BarLabels), one bar per data set in its colour.
 * GraphLayout HORIZONTAL puts the labels along the bottom with the bars growing up from zero;
 * VERTICAL puts them down the left with the bars growing right.
 */
public class NFBarchart extends NFChart {

	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	protected Vector barLabels = new Vector();
	protected int layout = HORIZONTAL;

	public NFBarchart(Applet app) {
		super(app);
	}

	protected void defineParams() {
		super.defineParams();
		param.defineVector("BarLabels", param.defineString("BarLabelsItem"));
		defineSymbols("GraphLayout", new String[] { "HORIZONTAL", "VERTICAL" }, HORIZONTAL);
	}

	protected synchronized void takeParams() throws Exception {
		super.takeParams();
		if (param.changed("BarLabels"))
			barLabels = new Vector((Vector) param.get("BarLabels"));
		if (param.changed("GraphLayout"))
			layout = ((Number) param.get("GraphLayout")).intValue();
	}

	/** The group labels: BarLabels, padded with blanks to the longest data set. */
	protected String[] categories(int[] sets) {
		int n = barLabels.size();
		for (int k = 0; k < sets.length; k++)
			n = Math.max(n, data[sets[k]].size());
		String[] c = new String[n];
		for (int i = 0; i < n; i++)
			c[i] = i < barLabels.size() ? (String) barLabels.elementAt(i) : "";
		return c;
	}

	/** Scale the value axis to the values of the sets, zero included. */
	protected void scaleValues(Axis axis, int[] sets) {
		double[] r = range(sets);
		axis.scale(Math.min(0, r[0]), Math.max(0, r[1]));
	}

	protected void drawChart(Graphics g, Rectangle area) {
		int[] sets = usedSets();
		if (sets.length == 0)
			return;
		boolean vert = layout == VERTICAL;
		scaleValues(vert ? bottomAxis : leftAxis, sets);
		String[] cats = categories(sets);
		Rectangle p = drawCategoryAxes(g, area, cats, vert);
		if (p.width < 1 || p.height < 1)
			return;
		drawSets(g, sets, cats.length);
	}

	/** Draw the sets in the n groups of the plot: one bar per set, side by side, from zero. */
	protected void drawSets(Graphics g, int[] sets, int n) {
		int bar = slotWidth(n, sets.length);
		int zero = clampedPos(0);
		for (int i = 0; i < n; i++) {
			for (int k = 0; k < sets.length; k++) {
				double v = value(sets[k], i);
				if (Double.isNaN(v))
					continue;
				int end = clampedPos(v);
				g.setColor(style(sets[k]).color);
				int a = slotStart(i, n, k, sets.length);
				if (!vertical)
					g.fillRect(a, Math.min(zero, end), bar, Math.abs(end - zero));
				else
					g.fillRect(Math.min(zero, end), a, Math.abs(end - zero), bar);
			}
		}
	}

	/** The width of one of count slots that share eight tenths of a group of n. */
	protected int slotWidth(int n, int count) {
		return Math.max(1, (vertical ? plot.height : plot.width) / n * 8 / 10 / count);
	}

	/** Where slot k of count starts in group i of n, along the category axis. */
	protected int slotStart(int i, int n, int k, int count) {
		return categoryPos(i, n) - slotWidth(n, count) * count / 2 + k * slotWidth(n, count);
	}
}
