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
		for (int k = 0; k < lines.length; k++)
			drawSeries(g, lines[k], n);
	}
}
