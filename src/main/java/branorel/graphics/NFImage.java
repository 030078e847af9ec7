package branorel.graphics;

import java.awt.Graphics;
import java.awt.Image;

/**
 * Image helpers for regions.
 */
public class NFImage {
	/**
	 * Repeats the image across the rectangle, clipped to it.
	 */
	public void tileImage(Graphics g, Image im, int x, int y, int width, int height) {
		int iw = im.getWidth(null);
		int ih = im.getHeight(null);
		if (iw <= 0 || ih <= 0)
			return;
		Graphics gc = g.create();
		gc.clipRect(x, y, width, height);
		for (int ty = y; ty < y + height; ty += ih)
			for (int tx = x; tx < x + width; tx += iw)
				gc.drawImage(im, tx, ty, null);
		gc.dispose();
	}
}
