/*
 * Drives the whole JDBCTest window the way a user does: menu items are found by menu and item
 * label and clicked by dispatching events, dialogs are found by title and filled by the labels
 * before their fields. Each test notes the open frames, loads the school database and builds a new
 * tool, and the frames it opened are disposed afterwards. The tests cover the about card,
 * connecting, metadata requests, connection and statement properties, result inspection with a row
 * limit, a callable statement's OUT parameter and the history of the output pane.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The tool's start, driven through its own menus and the panels' buttons. */
class JDBCTestTest {

    JDBCTest tool;

    @BeforeEach
    void start() throws Exception {
        // Frames are noted before the tool is built, so disposeAll also closes the tool's own
        // window.
        Awt.remember();
        TestDb.load();
        tool = new JDBCTest();
    }

    @AfterEach
    void close() {
        Awt.disposeAll();
    }

    /** Chooses item from menu, as a click does. */
    void menu(String menu, String item) {
        MenuBar bar = tool.getMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            Menu m = bar.getMenu(i);
            // The menu's label is part of the inner loop's condition, so only the menu named menu
            // is searched; the first item with the matching label is clicked.
            for (int j = 0; m.getLabel().equals(menu) && j < m.getItemCount(); j++) {
                MenuItem it = m.getItem(j);
                if (it.getLabel().equals(item)) {
                    it.dispatchEvent(new ActionEvent(it, ActionEvent.ACTION_PERFORMED, item));
                    return;
                }
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    void connect(String url) {
        menu("Connection", "Connect...");
        // Fills Driver, URL and User in the Connect dialog and presses OK; the password field
        // keeps what the dialog shows.
        Awt.fill(Awt.window("Connect"), "OK", "Driver", "org.h2.Driver", "URL", url, "User", "sa");
    }

    /** The text of the tool's SQL area (0), output pane (1) or code pane (2). */
    TextArea area(int i) {
        // Text areas are counted in the order of leaves, so another TextArea added before these
        // would shift the three indices.
        return (TextArea) Awt.leaves(tool).stream().filter(c -> c instanceof TextArea).toArray()[i];
    }

    /** The cell of the shown result set window at column, after closing that window. */
    static String cell(int column) {
        // Columns are 1-based while the list is 0-based; the text is read after Close, from the
        // window's text area, which keeps the cell.
        Frame inspect = Awt.window("Inspect Result Set");
        Awt.find(inspect, List.class).select(column - 1);
        Awt.press(inspect, "Get Cell");
        Awt.press(inspect, "Close");
        return Awt.text(inspect);
    }

    @Test
    void aboutCardFirstThenMain() {
        // Component 0 is the about card and component 1 the main card; pressing the button hides
        // the first and shows the second.
        Component about = tool.getComponent(0);
        assertTrue(about instanceof AboutPanel && about.isVisible());
        assertTrue(Awt.leaves(tool).stream().anyMatch(c -> c instanceof Label
            && ((Label) c).getText().equals("JDBCTest Tool Version 1.03")));
        assertTrue(Awt.leaves(tool).stream().anyMatch(c -> c instanceof NFImageCanvas));
        Awt.press(tool, "Press Here To Continue");
        assertFalse(about.isVisible());
        assertTrue(tool.getComponent(1).isVisible());
    }

    @Test
    void connectReportsFailureThenSuccess() {
        // No driver accepts the h2x scheme, so the output pane must start with the failure and
        // give the SQLState.
        connect("jdbc:h2x:school");
        assertTrue(area(1).getText().startsWith("getConnection() failed\n"), area(1).getText());
        assertTrue(area(1).getText().contains("SQLState:    08001\n"));
        connect(TestDb.URL);
        // After a successful connect the output pane holds just this one line, and the code pane
        // shows the getMetaData call.
        assertEquals("getMetaData() succeeded\n", area(1).getText());
        assertTrue(area(2).getText().contains("dmd = con.getMetaData();"));
        // Meta Data writes one line per property, names padded into a column.
        menu("Connection", "Meta Data");
        assertTrue(area(1).getText().contains("Database Product Name:         H2\n"));
    }

    @Test
    void metaDataRequestsOpenTheirRows() {
        connect(TestDb.URL);
        menu("Connection", "Get Tables");
        // By the JDBC metadata layout, column 3 of getTables is TABLE_NAME, column 4 of getColumns
        // and of getPrimaryKeys is COLUMN_NAME and column 1 of getTypeInfo is TYPE_NAME.
        Awt.fill(Awt.window("Get Tables"), "OK", "Table", "STU%");
        assertEquals("STUDENTS", cell(3));
        menu("Connection", "Get Columns");
        Awt.fill(Awt.window("Get Columns"), "OK", "Table", "STUDENTS");
        assertEquals("NAME", cell(4));
        menu("Connection", "Get Primary Keys");
        Awt.fill(Awt.window("Get Primary Keys"), "OK", "Table", "INSTRUCTORS");
        assertEquals("ID", cell(4));
        menu("Connection", "Get Type Info");
        assertFalse(cell(1).isEmpty());
    }

    @Test
    void connectionPropertiesGetAndSet() {
        connect(TestDb.URL);
        menu("Connection", "Properties");
        Frame props = Awt.window("Connection Properties");
        Awt.press(props, "Get");
        assertEquals("SCHOOL", Awt.<TextField>field(props, "Catalog Name:").getText());
        // After Set, choosing another isolation and pressing Get must bring the choice back to the
        // value the connection holds.
        Awt.fill(props, "Set", "Transaction Isolation:", "TRANSACTION_SERIALIZABLE");
        Awt.fill(props, "Get", "Transaction Isolation:", "TRANSACTION_NONE");
        assertEquals("TRANSACTION_SERIALIZABLE", Awt.<Choice>field(props, "Transaction Isolation:").getSelectedItem());
    }

    @Test
    void statementWithMaxRowsInspectsTwoRows() {
        connect(TestDb.URL);
        menu("Statement", "Create Statement");
        menu("Statement", "Properties");
        // Get first fills every field with the statement's current values, so Set below finds no
        // field left empty.
        Awt.press(Awt.window("Statement Properties"), "Get");
        Awt.fill(Awt.window("Statement Properties"), "Set", "Max Rows:", "2");
        area(0).setText("select * from students");
        // With Max Rows 2, select * from students must yield only two rows.
        menu("Statement", "Execute");
        menu("Results", "Inspect");
        Frame inspect = Awt.window("Inspect Result Set");
        // The inspect window opens on row 1, so one Next Row reaches 2 and a second one runs past
        // the end.
        Awt.press(inspect, "Next Row");
        assertEquals("2", Awt.<Label>field(inspect, "Current Row:").getText());
        Awt.press(inspect, "Next Row");
        assertEquals("NO MORE ROWS!", Awt.<Label>field(inspect, "Current Row:").getText());
        assertEquals("Inspect Result Set: NO MORE ROWS\n", area(1).getText());
    }

    @Test
    void preparedCallGivesOutParameter() {
        connect(TestDb.URL);
        // JDBC escape syntax: parameter 1 takes the result and parameter 2 the argument.
        area(0).setText("{? = call ABS(?)}");
        menu("Statement", "Prepare Call");
        menu("Statement", "Set Parameters");
        Frame params = Awt.window("Set Callable Statement Parameters");
        Awt.fill(params, "Set", "Parameter #:", "1", "Parameter Mode:", "OUT", "Parameter Type:", "int");
        // Parameter 1 is registered as an OUT int and parameter 2 is set to -5, so after Execute
        // the result read as an int must be 5.
        Awt.fill(params, "Set", "Parameter #:", "2", "Parameter Mode:", "IN", "Parameter Value:", "-5");
        menu("Statement", "Execute");
        menu("Statement", "Get OUT Parameters");
        Frame out = Awt.window("Get Callable Statement OUT Parameters");
        Awt.fill(out, "Get", "Parameter #:", "1", "Parameter Type:", "int");
        assertEquals("5", Awt.<Label>field(out, "Parameter Value:").getText());
    }

    @Test
    void panesKeepTheirHistory() {
        connect(TestDb.URL);
        // First shows the pane's first segment, the text written by the connect.
        Awt.press(tool, "First");
        assertEquals("getConnection() succeeded\n", area(1).getText());
        Checkbox concatenate = Awt.find(tool, Checkbox.class);
        concatenate.setState(true);
        // Setting the state does not notify listeners, so the ItemEvent is dispatched by hand; the
        // pane then shows all its segments joined.
        concatenate.dispatchEvent(new ItemEvent(concatenate, ItemEvent.ITEM_STATE_CHANGED, "Concatenate", ItemEvent.SELECTED));
        assertEquals("getConnection() succeeded\ngetMetaData() succeeded\n", area(1).getText());
    }
}
