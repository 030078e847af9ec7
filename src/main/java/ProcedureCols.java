import java.util.Observer;

/**
 * The procedure columns request's panel: the base entries and a column name pattern.
 */
public class ProcedureCols extends MDBasePanel {

    public ProcedureCols(JDBCGlobal global, Observer observer, String title,
			 String catalogLabel, String schemaLabel, String tableLabel) {
	super(global, observer, title, catalogLabel, schemaLabel, tableLabel);
    }

    public SimpleForm buildPanel() {
	super.buildPanel();
	sf.addEntry("colpattern", "Column Name Pattern:", 20);
	return sf;
    }

    public String getColPattern() {
	return sf.getField("colpattern");
    }
}
