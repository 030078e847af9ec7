package branorel.util;

import java.util.Vector;

/**
 * Receives the rows of an NFJdbc query and the answer of the login window.
 */
public interface NFJdbcObserver {
	/** The login window closed with "OK" or "Cancel". */
	void jdbcProps(String cmd, Object obj);

	/** One row of the query's result, its columns as strings. */
	void jdbcRow(int irow, Vector rowV, Object obj) throws Exception;
}
