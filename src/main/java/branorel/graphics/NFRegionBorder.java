package branorel.graphics;

/**
 * The space a region's border takes on each side.
 */
public class NFRegionBorder {
	public int top, bottom, left, right;
}
