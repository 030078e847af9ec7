package branorel.util;

/** The current version of BranoRel.
 */
public class NFVersion {
	/** Version number
	 */
	public static final String version = "2.0b1";

	/** Version information
	 */
	public static final String info =
		"BranoRel " + version + ", Released March  4, 1997\n" +
		"Copyright 1996, Example Software, Inc.  All rights reserved.\n" +
		"For more information, call 555-010-0100,\n" +
		"visit www.charts.example,\n" +
		"or send email to info@charts.example";
}
