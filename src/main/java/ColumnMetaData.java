/*
 * Adds a column-name pattern entry to the base metadata form and reads it back under the name
 * "pattern". buildPanel() must run first so that the field exists.
 */
import java.util.Observer;

class ColumnMetaData extends MDBasePanel implements Observer
{
    public ColumnMetaData (JDBCGlobal global, Observer observer, 
        String title, String catalogLabel, String schemaLabel, String tableLabel)
    {
        super (global, observer, title, catalogLabel, schemaLabel, tableLabel);

    }

    /**
     * Create a new panel
     */
    public SimpleForm buildPanel()
    {
        super.buildPanel();

        sf.addEntry("pattern", "Column Name Pattern:", 20);

        return sf;
    }

    /**
     * get the information from the form fields
     */
    public String getPattern()
    {
        return sf.getField("pattern");
    }
}
