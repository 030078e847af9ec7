package branorel.util;

/**
 * One JDBC login property: its name, value, prompt label and mode (READWRITE, READONLY or
 * NOECHO).
 */
public class NFJdbcProps {
	public String name;
	public String value;
	public String label;
	public String mode;
}
