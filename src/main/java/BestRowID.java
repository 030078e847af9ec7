/*
 * Extends the base metadata form with two choice lists, scope and nullable, and turns their
 * selected text back into the values a best-row-identifier query takes. buildPanel() must run
 * before getScope() or getNullable(), since both read the fields it registers by name.
 */
import java.awt.Choice;
import java.sql.DatabaseMetaData;
import java.util.Observer;

/**
 * A NonForm panel with two drop down menus 
 * prompting for a scope and nullable type.
 */
class BestRowID extends MDBasePanel implements Observer
{
    private Choice scope;
    private Choice nullable;

    private static final String BESTROWTEMP = "BEST ROW TEMPORARY";
    private static final String BESTROWTRAN = "BEST ROW TRANSACTION";
    private static final String BESTROWSESS = "BEST ROW SESSION";

    public BestRowID (JDBCGlobal global, Observer observer, 
        String title, String catalogLabel, String schemaLabel, String tableLabel)
    {
        super (global, observer, title, catalogLabel, schemaLabel, tableLabel);

        scope = new Choice();
        nullable = new Choice();
    }

    /**
     * Create a new panel
     */
    public SimpleForm buildPanel()
    {
        // Fresh Choice objects on each build mean a rebuilt form does not add a second set of
        // items to the lists.
        sf = super.buildPanel();
        
        scope = new Choice();
        nullable = new Choice();

        scope.addItem (BESTROWTEMP) ;
        scope.addItem (BESTROWTRAN) ;
        scope.addItem (BESTROWSESS) ;
        nullable.addItem ("False") ;
        nullable.addItem ("True") ;

        sf.addChoice ("scope", "Scope:", scope);
        sf.addChoice ("nullable", "Nullable:", nullable);

        return sf;
    }

    /**
     * Return the scope type
     */
    public int getScope()
    {
        // Any text other than the first two labels, including the session label, falls through to
        // bestRowSession.
        String s = sf.getField("scope");

        if (s.equals(BESTROWTEMP))
            return DatabaseMetaData.bestRowTemporary;
        if (s.equals(BESTROWTRAN))
            return DatabaseMetaData.bestRowTransaction;
        else 
            return DatabaseMetaData.bestRowSession;

    }

    public boolean getNullable()
    {
        // Only the exact text "False" gives false; any other text counts as true.
        String s = sf.getField("nullable");

        if (s.equals("False"))
            return false;
        else 
            return true;
    }

}
