package branorel.graphics;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.util.Vector;

/**
 * A stock chart: DataSetN is a vector of (high, low, open, close). Per label (BarLabels) each set
 * draws a stroke from low to high, a tick to the left at open and one to the right at close, in
 * its colour. Each set's drawing data is held in an NFStockInfo: the stroke width is the set's
 * line width and the tick length its symbol size.
 */
public class NFStockChart extends NFBarchart {

	protected NFStockInfo[] stocks = new NFStockInfo[MAXSETS];

	public NFStockChart(Applet app) {
		super(app);
	}

	/** DataSetN: a vector of (high, low, open, close). */
	protected void defineDataSet(String name) {
		Vector v = new Vector();
		v.addElement(param.defineNumber(name + "High"));
		v.addElement(param.defineNumber(name + "Low"));
		v.addElement(param.defineNumber(name + "Open"));
		v.addElement(param.defineNumber(name + "Close"));
		param.defineVector(name, param.defineTuple(name + "Tuple", v));
	}

	protected synchronized void takeParams() throws Exception {
		super.takeParams();
		for (int i = 0; i < MAXSETS; i++) {
			NFStockInfo s = new NFStockInfo();
			if (i < styles.size()) {
				s.width = style(i).lineWidth;
				s.ticWidth = style(i).symbolSize;
			}
			s.data = data[i];
			stocks[i] = s;
		}
	}

	/** Item k of entry j of set i as a double; NaN when missing. */
	private double item(int i, int j, int k) {
		Object o = ((Vector) stocks[i].data.elementAt(j)).elementAt(k);
		return o instanceof Number ? ((Number) o).doubleValue() : Double.NaN;
	}

	/** Scale the value axis to the range of the sets' prices. */
	protected void scaleValues(Axis axis, int[] sets) {
		double lo = Double.NaN, hi = Double.NaN;
		for (int k = 0; k < sets.length; k++)
			for (int j = 0; j < data[sets[k]].size(); j++)
				for (int m = 0; m < 4; m++) {
					double v = item(sets[k], j, m);
					if (Double.isNaN(v))
						continue;
					lo = Double.isNaN(lo) ? v : Math.min(lo, v);
					hi = Double.isNaN(hi) ? v : Math.max(hi, v);
				}
		axis.scale(lo, hi);
	}

	/** Draw each set's entries, side by side in the groups like bars. */
	protected void drawSets(Graphics g, int[] sets, int n) {
		int w = slotWidth(n, sets.length);
		for (int k = 0; k < sets.length; k++) {
			NFStockInfo s = stocks[sets[k]];
			for (int i = 0; i < s.data.size(); i++) {
				double high = item(sets[k], i, 0), low = item(sets[k], i, 1);
				double open = item(sets[k], i, 2), close = item(sets[k], i, 3);
				if (Double.isNaN(high + low + open + close))
					continue;
				int c = slotStart(i, n, k, sets.length) + w / 2;
				int o = clampedPos(open), e = clampedPos(close);
				Color color = style(sets[k]).color;
				drawLine(g, c, clampedPos(low), c, clampedPos(high), s.width, NFLine.SOLID, color);
				drawLine(g, c - s.ticWidth, o, c, o, s.width, NFLine.SOLID, color);
				drawLine(g, c, e, c + s.ticWidth, e, s.width, NFLine.SOLID, color);
			}
		}
	}
}
