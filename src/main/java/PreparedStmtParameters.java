import java.awt.Choice;
import java.awt.Component;
import java.awt.Event;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.sql.PreparedStatement;

/**
 * What a parameter panel of a prepared statement holds: the parameter number, its type and value,
 * and the list of parameters set so far. The "Null" type takes a java.sql.Types name from sqlType,
 * which the value panel shows in place of the value field while "Null" is selected, and beside it
 * while "Object (Converted)" is. Subclasses lay out the panel and add the list rows.
 */
public abstract class PreparedStmtParameters extends Panel {

    protected PreparedStatement prepstmt;
    protected NFHistoryText outputText;
    protected NFHistoryText codeText;
    protected JDBCGlobal global;
    protected JDBCConfig config;
    protected NFTransient topLevel;
    protected TextField value = new TextField(20);
    protected NFTextField nthParameter = new NFTextField(4);
    protected List paramList = new List(6, false);
    protected Choice type = new Choice();
    protected Choice sqlType = new Choice();
    protected Panel valuePanel = new Panel();

    public PreparedStmtParameters() {
	String[] names = {"BIGINT", "BINARY", "BIT", "CHAR", "DATE", "DECIMAL", "DOUBLE", "FLOAT",
			  "INTEGER", "LONGVARBINARY", "LONGVARCHAR", "NUMERIC", "OTHER", "REAL",
			  "SMALLINT", "TIME", "TIMESTAMP", "TINYINT", "VARBINARY", "VARCHAR"};
	for (String name : names) {
	    sqlType.addItem(name);
	}
    }

    /**
     * Adds or replaces the list row of parameter n.
     */
    public abstract void addEntry(String n, String t, String v);

    /**
     * Sets the IN parameter from the panel's fields and lists it.
     */
    public void setINParameter() {
	String n = nthParameter.getText();
	String t = type.getSelectedItem();
	String v = t.equals("Null") ? sqlType.getSelectedItem() : value.getText();
	int index;
	try {
	    index = Integer.parseInt(n);
	} catch (NumberFormatException e) {
	    outputText.appendText("Set Failed: Must specify the Parameter index");
	    return;
	}
	if (JDBCStatement.setParameter(prepstmt, index, t, v, sqlType.getSelectedItem(), global)) {
	    addEntry(n, t, v);
	}
    }

    /**
     * The list row of parameter n, or -1.
     */
    public int isIndexInList(String n) {
	for (int i = 0; i < paramList.getItemCount(); i++) {
	    if (paramList.getItem(i).substring(0, 4).trim().equals(n)) {
		return i;
	    }
	}
	return -1;
    }

    public void clearList() {
	paramList.removeAll();
    }

    /**
     * Keeps the value panel showing sqlType while "Null" is selected, the value field and sqlType
     * while "Object (Converted)" is, the value field otherwise.
     */
    public boolean handleEvent(Event e) {
	Component shown = type.getSelectedItem().equals("Null") ? sqlType : value;
	boolean converted = type.getSelectedItem().equals("Object (Converted)");
	if (valuePanel.getComponent(0) != shown || (valuePanel.getComponentCount() == 2) != converted) {
	    valuePanel.removeAll();
	    valuePanel.add("Center", shown);
	    if (converted)
		valuePanel.add("East", sqlType);
	    valuePanel.validate();
	}
	return super.handleEvent(e);
    }
}
