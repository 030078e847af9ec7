/*
 * Builds a frame with two cards and a menu bar whose items each run a lambda. The current
 * Connection, metadata, Statement, CallableStatement and ResultSet are fields that the menu
 * actions read and replace. The connect window, JDBCMetaData and InspectResults windows report
 * back through update. Connect has to succeed before the actions that use con or metaData have
 * anything to work on.
 */
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Observable;
import java.util.Observer;

/**
 * The JDBC test tool: the about card first, then a main card with an SQL text area and the output
 * and code panes. Its menus make the JDBC calls through the tool's panels.
 */
public class JDBCTest extends Frame implements Observer {

    private JDBCConfig config = new JDBCConfig();
    private NFHistoryText outputText = new NFHistoryText();
    private NFHistoryText codeText = new NFHistoryText();
    /**
     * global is built over the same config and panes, so every call's sample code and report land
     * in this window.
     */
    private JDBCGlobal global = new JDBCGlobal(config, outputText, codeText);
    private TextArea sqlText = new TextArea(5, 60);
    private CardLayout cards = new CardLayout();
    private SimpleForm connectForm = new SimpleForm();
    /**
     * The window is built with this frame as its second argument, and update recognises it when it
     * comes back as arg.
     */
    private NFTransient connectWindow = new NFTransient(connectForm, this);
    private Connection con;
    private JDBCMetaData metaData;
    private Statement stmt;
    /**
     * callstmt is non-null only after Prepare Call, and then Execute runs it instead of the SQL
     * text.
     */
    private CallableStatement callstmt;
    private ResultSet results;

    public JDBCTest() {
	super("JDBCTest");
	// The card added first is the one shown first, so the about card appears at start-up.
	setLayout(cards);
	add("About", new AboutPanel(config, null, this, "Main"));
	Panel main = new Panel(new BorderLayout());
	Panel panes = new Panel(new GridLayout(1, 2));
	outputText.setLabel("Output", Label.LEFT);
	codeText.setLabel("Code", Label.LEFT);
	panes.add(outputText);
	panes.add(codeText);
	main.add("North", sqlText);
	main.add("Center", panes);
	add("Main", main);

	connectForm.addEntry("driver", "Driver:", 30);
	connectForm.addEntry("url", "URL:", 30);
	connectForm.addEntry("user", "User:", 30);
	connectForm.addEntry("password", "Password:", 30);
	connectWindow.setTitle("Connect");

	MenuBar bar = new MenuBar();
	Menu m = new Menu("Connection");
	item(m, "Connect...", () -> connectWindow.show());
	// Each choice opens a new dialog on whatever con is at that moment.
	item(m, "Properties", () -> new ConnectionProperties(con, outputText, codeText, global).show());
	item(m, "Meta Data", () -> metaData.getMetaData());
	item(m, "Get Best Row ID", () -> metaData.getBestRowID());
	item(m, "Get Column Privileges", () -> metaData.getColumnPrivileges());
	item(m, "Get Columns", () -> metaData.getColumns());
	item(m, "Get Cross Reference", () -> metaData.getCrossReference());
	item(m, "Get Exported Keys", () -> metaData.getExportedKeys());
	item(m, "Get Imported Keys", () -> metaData.getImportedKeys());
	item(m, "Get Index Info", () -> metaData.getIndexInfo());
	item(m, "Get Primary Keys", () -> metaData.getPrimaryKeys());
	item(m, "Get Procedures", () -> metaData.getProcedures());
	item(m, "Get Procedure Columns", () -> metaData.getProcedureColumns());
	item(m, "Get Table Privileges", () -> metaData.getTablePrivileges());
	item(m, "Get Tables", () -> metaData.getTables());
	item(m, "Get Version Columns", () -> metaData.getVersionColumns());
	item(m, "Get Catalogs", () -> metaData.getCatalogs());
	item(m, "Get Schemas", () -> metaData.getSchemas());
	item(m, "Get Table Types", () -> metaData.getTableTypes());
	item(m, "Get Type Info", () -> metaData.getTypeInfo());
	item(m, "Close", () -> JDBCConnection.close(con, global));
	bar.add(m);
	m = new Menu("Statement");
	item(m, "Create Statement", () -> {
	    stmt = JDBCConnection.createStatement(con, global);
	    // Clearing callstmt sends the next Execute to the plain statement with the text area's
	    // SQL.
	    callstmt = null;
	});
	// Both fields point at the one prepared call, so Statement Properties and Execute act on it;
	// the SQL is read from the text area now, at prepare time.
	item(m, "Prepare Call", () -> stmt = callstmt = JDBCConnection.prepareCall(con, sqlText.getText(), global));
	// results is replaced every time, and it becomes null when the statement gave no ResultSet or
	// failed.
	item(m, "Execute", () -> results = callstmt != null ? JDBCStatement.execute(callstmt, global)
	     : JDBCStatement.execute(stmt, sqlText.getText(), global));
	item(m, "Properties", () -> new StatementProperties(stmt, global).show());
	item(m, "Set Parameters", () -> new CallableStmtParameters(callstmt, global).show());
	item(m, "Get OUT Parameters", () -> new CallableResultParameters(callstmt, global));
	bar.add(m);
	m = new Menu("Results");
	item(m, "Inspect", () -> new InspectResults(results, global, this).show());
	bar.add(m);
	setMenuBar(bar);

	addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		// Closing the frame ends the whole program.
		System.exit(0);
	    }
	});
    }

    private void item(Menu menu, String label, Runnable action) {
	MenuItem item = new MenuItem(label);
	// The menu item's event is ignored; only the lambda runs.
	item.addActionListener(e -> action.run());
	menu.add(item);
    }

    /**
     * The about card's button names the card to show; JDBCMetaData sends its results; an
     * InspectResults window says it is out of rows; the Connect window's OK or Apply connects.
     */
    public void update(Observable o, Object arg) {
	if (o == null) {
	    // A null Observable carries the card name to show, e.g. "Main" from the about card.
	    cards.show(this, (String) arg);
	} else if (o == metaData) {
	    // The request's ResultSet becomes the current one, so Results > Inspect reopens it later.
	    results = metaData.getResults();
	    new InspectResults(results, global, this).show();
	} else if (arg instanceof InspectResults) {
	    outputText.appendText("Inspect Result Set: NO MORE ROWS\n");
	} else if (arg == connectWindow) {
	    // getWhich is 3 for Cancel and 2 for Apply. OK connects and hides, Apply connects and
	    // stays open, and Cancel only hides.
	    if (connectWindow.getWhich() != 3) {
		Connection c = JDBCConnection.connect(connectForm.getField("driver"),
		    connectForm.getField("url"), connectForm.getField("user"),
		    connectForm.getField("password"), global);
		// On a failed connect, con and metaData keep their earlier values, so the previous
		// connection stays in use.
		if (c != null) {
		    con = c;
		    metaData = new JDBCMetaData(this, JDBCConnection.getMetaData(con, global),
						outputText, codeText, global);
		}
	    }
	    if (connectWindow.getWhich() != 2) {
		connectWindow.hide();
	    }
	}
    }

    public static void main(String[] args) {
	JDBCTest tool = new JDBCTest();
	tool.setSize(900, 700);
	tool.show();
    }
}
