/*
 * Exercises the JDBC tool's panels one by one against the school database, each built on a fresh
 * connection and on a JDBCGlobal whose output and code panes the tests read. Fields are found
 * through the label before them and buttons are pressed through Awt, so the tests go the same way
 * a user does. MetaData opens each request panel, fills it, presses OK and reads the rows that
 * JDBCMetaData passes on to an observing Top frame. Properties and Callable drive the property and
 * callable-parameter panels, and the last tests cover result inspection, the history pane and the
 * image canvas. Each test notes the open frames first and disposes those it opened.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The JDBC test tool's panels against the school database, driven through their own buttons. */
class JdbcToolPanelsTest {

    /**
     * A new connection per test, closed in close; panels built on it act on this very connection,
     * so tests can check its state directly.
     */
    Connection con;
    /**
     * JUnit makes a new instance for each test, so every test gets a JDBCGlobal with empty panes.
     */
    JDBCGlobal global = Awt.global();

    @BeforeEach
    void database() throws Exception {
        // Frames are noted before any panel is built, so disposeAll closes each panel's window.
        Awt.remember();
        TestDb.load();
        con = DriverManager.getConnection(TestDb.URL, "sa", "");
    }

    @AfterEach
    void close() throws Exception {
        // Closing the connection first leaves the next test a fresh one; the windows go after it.
        con.close();
        Awt.disposeAll();
    }

    String output() {
        // What the panels last wrote to the output pane's text area.
        return Awt.text(global.getOutputText());
    }

    /** Stands for the tool's main window: records what JDBCMetaData tells it. */
    static class Top extends Frame implements Observer {
        ArrayList<Object> notices = new ArrayList<>();
        ResultSet results;

        public void update(Observable o, Object arg) {
            notices.add(arg);
            results = ((JDBCMetaData) o).getResults();
        }
    }

    @Nested
    class MetaData {
        /**
         * Each nested test gets its own Top, so the notice counts start at zero.
         */
        Top top = new Top();
        JDBCMetaData md;

        @BeforeEach
        void requests() throws Exception {
            // IF NOT EXISTS lets this run again on a database that already has these objects;
            // courses and lessons give key and cross-reference data, guest gives privilege rows
            // and HALF is a Java function that H2 lists as a procedure.
            con.createStatement().execute("CREATE TABLE IF NOT EXISTS courses(id INT PRIMARY KEY, title VARCHAR(20));"
                + "CREATE TABLE IF NOT EXISTS lessons(course INT REFERENCES courses(id));"
                + "CREATE USER IF NOT EXISTS guest PASSWORD 'guest'; GRANT SELECT ON courses TO guest;"
                + "CREATE ALIAS IF NOT EXISTS HALF FOR 'java.lang.Math.floorDiv(int,int)'");
            // Built with Top as its observer, the connection's metadata and the global's output
            // and code panes.
            md = new JDBCMetaData(top, con.getMetaData(), global.getOutputText(), global.getCodeText(), global);
        }

        /** Opens a request's panel, fills the fields after the given labels, presses OK and reads column of the rows sent. */
        String request(Runnable open, String title, String column, String... fields) throws Exception {
            // The notice count from before the request tells whether the request sent anything; no
            // new notice gives null.
            int told = top.notices.size();
            open.run();
            Frame panel = Awt.window(title);
            Awt.fill(panel, "OK", fields);
            // OK must hide the panel whether or not the request succeeded.
            assertFalse(panel.isVisible());
            if (top.notices.size() == told) {
                return null;
            }
            // The first new notice must be the GOTRESULTS string.
            assertEquals("GOTRESULTS", top.notices.get(told));
            return rows(column);
        }

        @Test
        void getMetaDataWritesCodeAndReport() throws Exception {
            md.getMetaData();
            assertTrue(Awt.text(global.getCodeText()).contains("sval = dmd.getDatabaseProductName();"));
            assertTrue(output().contains("Database Product Name:         H2\n"), output());
            assertTrue(output().contains("Supports Union All:            true\n"), output());
        }

        @Test
        void eachRequestSendsItsRows() throws Exception {
            // Each request fills its panel's fields and reads one column of the rows sent back;
            // values from several rows are joined with commas.
            assertEquals("ID", request(md::getBestRowID, "Get Best Row ID", "COLUMN_NAME",
                "Table", "COURSES", "Scope", "BEST ROW SESSION"));
            assertEquals("ID,TITLE", request(md::getColumnPrivileges, "Get Column Privileges", "COLUMN_NAME",
                "Table", "COURSES"));
            assertEquals("GRADE", request(md::getColumns, "Get Columns", "COLUMN_NAME",
                "Table", "STUDENTS", "Column", "GR%"));
            assertEquals("COURSE", request(md::getCrossReference, "Get Cross Reference", "FKCOLUMN_NAME",
                "Primary Table", "COURSES", "Foreign Table", "LESSONS"));
            assertEquals("LESSONS", request(md::getExportedKeys, "Get Exported Keys", "FKTABLE_NAME",
                "Table", "COURSES"));
            assertEquals("COURSES", request(md::getImportedKeys, "Get Imported Keys", "PKTABLE_NAME",
                "Table", "LESSONS"));
            assertEquals("ID", request(md::getIndexInfo, "Get Index Info", "COLUMN_NAME",
                "Table", "COURSES", "Unique", "True"));
            assertEquals("ID", request(md::getPrimaryKeys, "Get Primary Keys", "COLUMN_NAME",
                "Table", "INSTRUCTORS"));
            assertEquals("HALF", request(md::getProcedures, "Get Procedures", "PROCEDURE_NAME",
                "Table", "HAL%"));
            // HALF reports a result column and its two int parameters.
            assertEquals("RESULT,P1,P2", request(md::getProcedureColumns, "Get Procedure Columns", "COLUMN_NAME",
                "Procedure", "HALF"));
            assertEquals("SELECT", request(md::getTablePrivileges, "Get Table Privileges", "PRIVILEGE",
                "Table", "COURSES"));
            assertEquals("STUDENTS", request(md::getTables, "Get Tables", "TABLE_NAME",
                "Table", "STU%"));
            // STUDENTS has no version columns, so rows yields an empty string.
            assertEquals("", request(md::getVersionColumns, "Get Version Columns", "COLUMN_NAME",
                "Table", "STUDENTS"));
            // Catalogs, schemas, table types and type info need no panel and send their rows at
            // once.
            md.getCatalogs();
            assertEquals("SCHOOL", rows("TABLE_CAT"));
            md.getSchemas();
            assertEquals("INFORMATION_SCHEMA,PUBLIC", rows("TABLE_SCHEM"));
            md.getTableTypes();
            assertTrue(rows("TABLE_TYPE").contains("BASE TABLE"));
            md.getTypeInfo();
            assertTrue(rows("TYPE_NAME").contains("INTEGER"));
            // Thirteen panel requests and four direct calls give 17 notices, one each.
            assertEquals(17, top.notices.size());
        }

        /**
         * Reads the results through to their end, so a second call on the same results returns an
         * empty string.
         */
        String rows(String column) throws Exception {
            StringBuilder values = new StringBuilder();
            while (top.results.next()) {
                values.append(values.length() > 0 ? "," : "").append(top.results.getString(column));
            }
            return values.toString();
        }

        @Test
        void failingRequestIsReportedAndSendsNothing() throws Exception {
            // With the connection closed the request must fail, report that in the output pane and
            // send no notice.
            con.close();
            assertNull(request(md::getTables, "Get Tables", "TABLE_NAME", "Table", "STU%"));
            assertTrue(output().startsWith("getTables() failed\nMessage:"), output());
            assertTrue(output().contains("SQLState:    90098\n"), output());
            assertEquals(0, top.notices.size());
        }
    }

    @Nested
    class Properties {

        @Test
        void connectionGetAndSet() throws Exception {
            // The panel puts itself in a window of its own; getParent gives that window, which
            // holds the Get and Set buttons.
            ConnectionProperties cp = new ConnectionProperties(con, global.getOutputText(), global.getCodeText(), global);
            Container window = cp.getParent();
            Awt.press(window, "Get");
            assertEquals("SCHOOL", Awt.<TextField>field(cp, "Catalog Name:").getText());
            Choice isolation = Awt.field(cp, "Transaction Isolation:");
            // Get fills each field from the connection; the choice names the connection's current
            // isolation level.
            assertEquals("TRANSACTION_COMMITTED", isolation.getSelectedItem());
            assertFalse(Awt.<Checkbox>field(cp, "Read Only:").getState());
            isolation.select("TRANSACTION_SERIALIZABLE");
            Awt.press(window, "Set");
            assertEquals(Connection.TRANSACTION_SERIALIZABLE, con.getTransactionIsolation());
            // A choice made without Set is lost when Get reads the connection again.
            isolation.select("TRANSACTION_NONE");
            Awt.press(window, "Get");
            assertEquals("TRANSACTION_SERIALIZABLE", isolation.getSelectedItem());
            // The connection refuses TRANSACTION_NONE, so Set reports the failure and its
            // SQLState.
            isolation.select("TRANSACTION_NONE");
            Awt.press(window, "Set");
            assertTrue(output().startsWith("setProps() failed\n"), output());
            assertTrue(output().contains("SQLState:    90008\n"), output());
        }

        @Test
        void statementGetSetAndNumberFields() throws Exception {
            Statement stmt = con.createStatement();
            StatementProperties sp = new StatementProperties(stmt, global);
            Container window = sp.getParent();
            Awt.press(window, "Get");
            // A statement without a cursor name shows "(none)".
            assertEquals("(none)", Awt.<TextField>field(sp, "Cursor Name:").getText());
            assertTrue(Awt.<Checkbox>field(sp, "Escape Processing:").getState());
            TextField maxRows = Awt.field(sp, "Max Rows:");
            assertEquals("0", maxRows.getText());
            // Max Rows set through the panel must cap the query below at two rows.
            maxRows.setText("2");
            Awt.press(window, "Set");
            ResultSet rs = stmt.executeQuery("select * from students");
            assertTrue(rs.next() && rs.next() && !rs.next());

            // The field's first key listener gets typed keys: it lets the digit through and
            // consumes the letter and the minus, so no negative count can be typed.
            KeyEvent letter = new KeyEvent(maxRows, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'x');
            KeyEvent digit = new KeyEvent(maxRows, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '7');
            KeyEvent minus = new KeyEvent(maxRows, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '-');
            for (KeyEvent key : new KeyEvent[] {letter, digit, minus}) {
                maxRows.getKeyListeners()[0].keyTyped(key);
            }
            assertTrue(letter.isConsumed() && !digit.isConsumed() && minus.isConsumed());
        }

        @Test
        void emptyTextFieldKeepsItsPlaceAndEmptyNumberIsReported() throws Exception {
            ConnectionProperties cp = new ConnectionProperties(con, global.getOutputText(), global.getCodeText(), global);
            // Set goes through without Get first, even though the text fields are still empty.
            Awt.<Choice>field(cp, "Transaction Isolation:").select("TRANSACTION_SERIALIZABLE");
            Awt.press(cp.getParent(), "Set");
            assertEquals(Connection.TRANSACTION_SERIALIZABLE, con.getTransactionIsolation());

            Statement stmt = con.createStatement();
            StatementProperties sp = new StatementProperties(stmt, global);
            Awt.press(sp.getParent(), "Get");
            // An empty cursor name must not stop Max Rows 3 from being set.
            Awt.<TextField>field(sp, "Cursor Name:").setText("");
            Awt.<TextField>field(sp, "Max Rows:").setText("3");
            Awt.press(sp.getParent(), "Set");
            assertEquals(3, stmt.getMaxRows());
            Awt.press(sp.getParent(), "Get");
            assertEquals("3", Awt.<TextField>field(sp, "Max Rows:").getText());
            // An empty Max Field Size cannot be read as a number; the failed Set must report the
            // NumberFormatException and leave Max Rows at 3, not 2.
            Awt.<TextField>field(sp, "Max Field Size").setText("");
            Awt.<TextField>field(sp, "Max Rows:").setText("2");
            Awt.press(sp.getParent(), "Set");
            assertTrue(output().startsWith("setProps() failed: java.lang.NumberFormatException"), output());
            assertEquals(3, stmt.getMaxRows());
        }
    }

    @Nested
    class Callable {

        @Test
        void setParametersThenGetOutParameter() throws Exception {
            // Escape syntax: parameter 1 takes the result of ABS, parameter 2 its argument.
            CallableStatement cs = con.prepareCall("{? = call ABS(?)}");
            CallableStmtParameters params = new CallableStmtParameters(cs, global);
            Container window = params.getParent();
            List list = Awt.find(params, List.class);
            set(params, "1", "OUT", "int", "");
            set(params, "2", "IN", "int", "-3");
            set(params, "2", "IN", "int", "-5");
            // Setting parameter 2 again replaces its row instead of adding one; rows list the
            // index, mode, type and value in padded columns, and an OUT row has no value.
            assertEquals("1   OUT int            |2   IN  int            -5", String.join("|", list.getItems()));
            // After a Set the index field moves on to the next number, here from 2 to 3.
            assertEquals("3", Awt.<TextField>field(params, "Parameter #:").getText());
            // The panel set the values on cs itself, so cs runs without anything else.
            cs.execute();

            CallableResultParameters result = new CallableResultParameters(cs, global);
            Awt.<TextField>field(result, "Parameter #:").setText("1");
            Awt.<Choice>field(result, "Parameter Type:").select("int");
            // Get reads OUT parameter 1 as the chosen type; 5 is ABS(-5), and read as a BigDecimal
            // it shows as 5 too.
            Awt.press(result.getParent(), "Get");
            assertEquals("5", Awt.<Label>field(result, "Parameter Value:").getText());
            Awt.<Choice>field(result, "Parameter Type:").select("BigDecimal");
            Awt.press(result.getParent(), "Get");
            assertEquals("5", Awt.<Label>field(result, "Parameter Value:").getText());

            // Clear All empties the list of set parameters.
            Awt.press(window, "Clear All");
            assertEquals(0, list.getItemCount());
        }

        /**
         * Fills number, mode, type and value and presses Set, as one user entry.
         */
        void set(CallableStmtParameters params, String n, String mode, String type, String value) {
            Awt.<TextField>field(params, "Parameter #:").setText(n);
            Awt.<Choice>field(params, "Parameter Mode:").select(mode);
            Awt.<Choice>field(params, "Parameter Type:").select(type);
            Awt.<TextField>field(params, "Parameter Value:").setText(value);
            Awt.press(params.getParent(), "Set");
        }

        @Test
        void nullTypeShowsSqlTypesAndIndexMustBeNumber() throws Exception {
            CallableStmtParameters params = new CallableStmtParameters(con.prepareCall("{? = call ABS(?)}"), global);
            Choice type = Awt.field(params, "Parameter Type:");
            type.select("Null");
            // Selecting from code does not notify listeners, so the ItemEvent is dispatched by
            // hand; for Null the value field becomes a choice of SQL types.
            type.dispatchEvent(new ItemEvent(type, ItemEvent.ITEM_STATE_CHANGED, "Null", ItemEvent.SELECTED));
            Choice sqlType = Awt.field(params, "Parameter Value:");
            sqlType.select("INTEGER");
            // An empty index must be refused with this message alone in the output pane.
            Awt.<TextField>field(params, "Parameter #:").setText("");
            Awt.press(params.getParent(), "Set");
            assertEquals("Set Failed: Must specify the Parameter index", output());
            Awt.<TextField>field(params, "Parameter #:").setText("2");
            Awt.press(params.getParent(), "Set");
            // With index 2 the Null row is listed, its SQL type where a value would be.
            assertEquals("2   IN  Null           INTEGER", Awt.find(params, List.class).getItem(0));
        }
    }

    @Test
    void inspectResultsWalksCellsAndRows() throws Exception {
        ArrayList<Object> told = new ArrayList<>();
        ResultSet rs = con.createStatement().executeQuery("select * from students");
        // The third argument observes the panel; told collects every argument it is notified with.
        InspectResults ir = new InspectResults(rs, global, (o, arg) -> told.add(arg));
        Container window = ir.getParent();
        Label row = Awt.field(ir, "Current Row:");
        assertEquals("1", row.getText());
        Awt.<Choice>field(ir, "Return Type:").select("BigDecimal");
        // A scale of "x" makes Get Cell fail with NumberFormatException; the failed call must not
        // move on, as the Ann that comes next shows.
        Awt.<TextField>field(ir, "Scale:").setText("x");
        Awt.press(window, "Get Cell");
        assertTrue(output().contains("NumberFormatException"), output());
        Awt.<Choice>field(ir, "Return Type:").select("String");
        Awt.<TextField>field(ir, "Scale:").setText("0");
        String cells = "";
        // Each Get Cell shows the next column; after the third it wraps to column 1 of the next
        // row, so four calls give Ann, Algebra, A, then Ann again on row 2.
        for (int i = 0; i < 4; i++) {
            Awt.press(window, "Get Cell");
            cells += Awt.text(ir) + ",";
        }
        assertEquals("Ann,Algebra,A,Ann,", cells);
        assertEquals("2", row.getText());
        Awt.press(window, "Next Row");
        assertEquals("3", row.getText());
        // Next Row is pressed until the cursor runs past the last row.
        for (int i = 3; i <= 10; i++) {
            Awt.press(window, "Next Row");
        }
        assertEquals("NO MORE ROWS!", row.getText());
        // The observer is told exactly once, with the panel itself, when the rows run out.
        assertEquals(java.util.List.of(ir), told);
        // Past the end only Close stays enabled.
        for (Component b : Awt.leaves(window)) {
            if (b instanceof java.awt.Button) {
                assertEquals(((java.awt.Button) b).getLabel().equals("Close"), b.isEnabled());
            }
        }
    }

    @Test
    void historyTextKeepsSegmentsAndFile(@TempDir Path dir) throws Exception {
        NFHistoryText history = new NFHistoryText();
        Path file = dir.resolve("history.txt");
        // Every segment is also written to this file, joined by the separator "----" and a line
        // break, as the final check shows.
        history.setHistoryOutputFile(file.toString(), "----");
        history.appendText("one");
        history.appendText("two");
        history.appendText("three");
        assertEquals("three", Awt.text(history));
        String shown = "";
        // A new segment is shown at once; First, Next, Last and Prev then walk the three segments.
        for (String button : new String[] {"First", "Next", "Last", "Prev"}) {
            Awt.press(history, button);
            shown += Awt.text(history) + ",";
        }
        assertEquals("one,two,three,two,", shown);
        Awt.press(history, "First");
        // Appending shows the new segment, so Prev goes from four back to three.
        history.appendText("four");
        Awt.press(history, "Prev");
        assertEquals("three", Awt.text(history));
        // Editing the text area changes the shown segment, here four becomes five, which getText
        // returns.
        Awt.find(history, java.awt.TextArea.class).setText("five");
        assertEquals("five", history.getText());
        Checkbox concatenate = Awt.find(history, Checkbox.class);
        concatenate.setState(true);
        // Setting the state does not notify listeners, so the ItemEvent is dispatched by hand;
        // concatenation joins every segment with no separator.
        concatenate.dispatchEvent(new ItemEvent(concatenate, ItemEvent.ITEM_STATE_CHANGED, "Concatenate", ItemEvent.SELECTED));
        assertEquals("onetwothreefourfive", Awt.text(history));
        assertEquals("one----\ntwo----\nthree----\nfour----\nfive", Files.readString(file));
    }

    @Test
    void imageCanvasPlacesImageAsAsked() throws Exception {
        // The image loads in the background, so the loop waits up to 100 times 50 ms for the
        // preferred width to become 120.
        NFImageCanvas canvas = new NFImageCanvas(null, "images/intersolv.gif");
        for (int i = 0; i < 100 && canvas.preferredSize().width != 120; i++) {
            Thread.sleep(50);
        }
        // At 500x200 the 120x60 image leaves room on every side, so each justification puts it
        // somewhere else.
        canvas.setSize(500, 200);
        // Where the blank (white) 120x60 placeholder must be, and where it must not.
        String[][] modes = {{"Left", "0,100", "499,100"}, {"Right", "499,100", "0,100"},
            {"Top", "250,0", "250,199"}, {"Bottom", "250,199", "250,0"},
            {"Fill", "0,0", null}, {"Center", "250,100", "0,100"}};
        for (String[] mode : modes) {
            BufferedImage shot = new BufferedImage(500, 200, BufferedImage.TYPE_INT_RGB);
            canvas.setJustify(mode[0]);
            // A new TYPE_INT_RGB image starts black, so any white point is one the canvas painted.
            canvas.paint(shot.getGraphics());
            assertTrue(white(shot, mode[1]), mode[0]);
            // Fill must cover the whole canvas, so its far corner is checked instead of a point
            // that stays blank.
            assertTrue(mode[2] == null ? white(shot, "499,199") : !white(shot, mode[2]), mode[0]);
        }
        // main given no arguments must fail with an array index error.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> NFImageCanvas.main(new String[0]));
    }

    static boolean white(BufferedImage shot, String point) {
        String[] xy = point.split(",");
        // getRGB returns ARGB, so the alpha byte is masked off before comparing with white.
        return (shot.getRGB(Integer.parseInt(xy[0]), Integer.parseInt(xy[1])) & 0xffffff) == 0xffffff;
    }
}
