package branorel.graphics;

import java.util.Vector;

/**
 * Package defined internal class. Holds the drawing information for a stock tic.
 */
class NFStockInfo {
	/**
	 * Defaults of 3 apply until code in the package sets them.
	 */
	int width = 3;
	int ticWidth = 3;
	Vector data;

}
