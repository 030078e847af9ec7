package branorel.graphics;

import java.awt.Rectangle;

/**
 * A node of a diagram: its name, its label, its bounds and the region drawn there.
 */
class NFNode {
	String name;
	String label;
	Rectangle bounds;
	NFRegion region;
}
