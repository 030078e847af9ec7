import java.util.Observer;

class ColumnMetaData extends MDBasePanel implements Observer
{
    public ColumnMetaData (JDBCGlobal global, Observer observer, 
        String title, String okString, String applyString, String cancelString)
    {
        super (global, observer, title, okString, applyString, cancelString);

    }

    /**
     * Create a new panel
     */
    public SimpleForm buildPanel()
    {
        // super.buildPanel() assigns sf, which is then extended. "pattern" is the key getPattern
        // reads back.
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
