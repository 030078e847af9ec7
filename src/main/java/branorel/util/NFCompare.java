package branorel.util;

/**
 * Ordering used by NFUtil.qsort.
 */
public interface NFCompare {
	/** Negative, zero or positive as o1 sorts before, with or after o2. */
	int compare(Object o1, Object o2);
}
