import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

/**
 * Settings of the JDBC test tool: the highlight flags, the colours and the fonts its panels read.
 * The built-in defaults are the whole configuration.
 */
public class JDBCConfig {

    private Hashtable<String, Object> values = new Hashtable<>();

    public JDBCConfig() {
	values.put("HighlightBorder", "NO");
	values.put("HighlightText", "NO");
	values.put("ConnectionColor", Color.blue);
	values.put("Background", Color.lightGray);
	values.put("Foreground", Color.black);
	values.put("TextColor", Color.black);
	values.put("TextBackground", Color.white);
	values.put("ButtonFont", new Font("Dialog", Font.BOLD, 12));
	values.put("LabelFont", new Font("Dialog", Font.PLAIN, 12));
	// Monospaced, because the parameter and column lists line up their fields by character.
	values.put("TextFont", new Font("Monospaced", Font.PLAIN, 12));
    }

    public String getString(String key) {
	return (String) values.get(key);
    }

    public Color getColor(String key) {
	return (Color) values.get(key);
    }

    public Font getFont(String key) {
	return (Font) values.get(key);
    }
}
