package branorel.graphics;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;

/**
 * Draws lines of a given width, style and colour.
 */
public class NFLine {
	/** Line styles. */
	public static final int NONE = 0;
	public static final int SOLID = 1;
	public static final int DASHED = 2;
	public static final int DOTTED = 3;

	/**
	 * Draws the line from (x1, y1) to (x2, y2). Style NONE draws nothing; a null colour keeps the
	 * current one.
	 */
	public static void draw(Graphics g, int x1, int y1, int x2, int y2, int width, int style,
			Color color) {
		if (g == null || style == NONE)
			return;
		if (width < 1)
			width = 1;
		Color oldColor = g.getColor();
		if (color != null)
			g.setColor(color);
		if (g instanceof Graphics2D) {
			Graphics2D g2 = (Graphics2D) g;
			Stroke old = g2.getStroke();
			float[] dash = null;
			if (style == DASHED)
				dash = new float[] { 6 * width, 4 * width };
			else if (style == DOTTED)
				dash = new float[] { width, 2 * width };
			g2.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10,
					dash, 0));
			g2.drawLine(x1, y1, x2, y2);
			g2.setStroke(old);
		} else {
			g.drawLine(x1, y1, x2, y2);
		}
		g.setColor(oldColor);
	}
}
