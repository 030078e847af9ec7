package branorel.graphics;

import java.applet.Applet;
import java.awt.Graphics;

/**
 * A combination chart: the bar chart's labels (BarLabels) and layout, with each data set whose
 * line style is NONE drawn as bars and every other as a line through its values, with its
 * symbols, on the same axes.
 */
public class NFComboChart extends NFBarchart {

	public NFComboChart(Applet app) {
		super(app);
	}

	/** The sets drawn as bars (bars true) or as lines (bars false). */
	private int[] select(int[] sets, boolean bars) {
		int n = 0;
		int[] r = new int[sets.length];
		for (int k = 0; k < sets.length; k++)
			if ((style(sets[k]).lineStyle == NFLine.NONE) == bars)
				r[n++] = sets[k];
		int[] s = new int[n];
		System.arraycopy(r, 0, s, 0, n);
		return s;
	}

	protected void drawSets(Graphics g, int[] sets, int n) {
		int[] bars = select(sets, true);
		if (bars.length > 0)
			super.drawSets(g, bars, n);
		int[] lines = select(sets, false);
		for (int k = 0; k < lines.length; k++) {
			DataSetStyle st = style(lines[k]);
			int[] c = new int[n], v = new int[n];
			for (int i = 0; i < n; i++) {
				c[i] = categoryPos(i, n);
				v[i] = Double.isNaN(value(lines[k], i)) ? -1 : clampedPos(value(lines[k], i));
				if (i > 0 && v[i - 1] >= 0 && v[i] >= 0)
					drawLine(g, c[i - 1], v[i - 1], c[i], v[i], st.lineWidth, st.lineStyle,
							st.lineColor());
			}
			for (int i = 0; i < n; i++)
				if (v[i] >= 0)
					drawSymbol(g, st.symbol, vertical ? v[i] : c[i], vertical ? c[i] : v[i],
							st.symbolSize, st.filled, st.color);
		}
	}
}
