package branorel.util;

/**
 * An error found while loading BranoRel parameters.
 */
public class NFParamException extends Exception {
	public NFParamException(String message) {
		super(message);
	}
}
