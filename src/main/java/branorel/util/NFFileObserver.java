package branorel.util;

import java.net.URL;
import java.util.Vector;

/**
 * Receives the rows NFFile reads from a data file.
 */
public interface NFFileObserver {
	/** Called before the file is read. */
	void fileInit(URL url, Object obj) throws Exception;

	/** Called with the items of each row. */
	void fileRow(URL url, Object obj, int irow, Vector rowV) throws Exception;

	/** Called after the last row with the number of rows. */
	void fileDone(URL url, Object obj, int nrow) throws Exception;
}
