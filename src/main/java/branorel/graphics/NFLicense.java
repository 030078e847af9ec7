package branorel.graphics;

import java.applet.Applet;

import branorel.util.NFDebug;

/**
 * The BranoRel licence check. No licence data ships with this copy, so every check fails and the
 * programs run as the evaluation copy.
 */
public class NFLicense {
	private static String key;

	/** Keeps the licence key given on the command line or in a page. */
	public static void setKey(String k) {
		key = k;
	}

	/** @return false: this is an evaluation copy */
	public static boolean check(Applet app) {
		NFDebug.print(NFDebug.LICENSE, "NFLicense: evaluation copy");
		return false;
	}
}
