/*
 * Exercises NFParam through definitions like a chart's: a data-set tuple vector, a header tuple, a
 * number vector, a date, a string, an image and two debug params. Values come from script text,
 * applet tags, a URL, files, a JDBC database with a login window for missing values, and a socket
 * stream. Each test checks them through toString, get and changed. define() registers an observer
 * whose arguments land in notices, where tests wait for LoadParams. NFDebug's print stream and
 * mask are static, so tests that change them restore them in finally blocks.
 */
package branorel.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The parameter core's jobs, through an NFParam defined the way a chart defines it. */
class NFParamTest {

    @TempDir
    Path dir;

    /**
     * Rebuilt before every test by define(), so values loaded by one test never reach another.
     */
    NFParam p;
    /**
     * A blocking queue because stream updates notify from another thread; tests poll it with a
     * timeout.
     */
    LinkedBlockingQueue<Object> notices = new LinkedBlockingQueue<>();

    /** An applet as its host gives it: the page's params, the page as document base. */
    Applet applet(Map<String, String> params) throws Exception {
        // The document base is page.html in the temp folder, so relative names such as params.txt
        // and rows.txt resolve to files the tests write there.
        return AppletHost.host(new Applet(), dir.resolve("page.html").toUri().toURL(), params);
    }

    @BeforeEach
    void define() throws Exception {
        p = new NFParam(applet(Map.of()));
        define(p);
    }

    /**
     * Registers the same definitions on any NFParam, so a second instance can read back the first
     * one's output. Data-set tuples default to red, symbol NONE (0) and size 6; the header
     * defaults to black and 12.
     */
    void define(NFParam p) {
        Hashtable<String, Integer> symbols = new Hashtable<>();
        symbols.put("NONE", 0);
        symbols.put("CIRCLE", 1);
        Vector<NFParamDef> set = new Vector<>();
        set.add(p.defineString("SetName"));
        set.add(p.defineColor("SetColor", Color.red));
        set.add(p.defineSymbol("SetSymbol", symbols, 0));
        set.add(p.defineNumber("SetSize", 6));
        p.defineVector("DataSets", p.defineTuple("DataSetsTuple", set));
        Vector<NFParamDef> header = new Vector<>();
        header.add(p.defineString("HeaderText"));
        header.add(p.defineColor("HeaderColor", Color.black));
        header.add(p.defineNumber("HeaderSize", 12));
        p.defineTuple("Header", header);
        p.defineVector("DataSet1", p.defineNumber("DataSet1Item"));
        p.defineDate("Start");
        p.defineString("Title");
        p.defineImage("Logo");
        NFDebug.defineDebug(p, "DebugSet");
        NFDebug.defineDebug(p, "DebugClear");
        p.addObserver((o, arg) -> notices.add(arg));
    }

    @Test
    void scriptLoadsEveryTypeAndWritesItBack() throws Exception {
        // Before any load, toString reports UNDEFINED, even for DataSet1Item, which only serves as
        // a vector's item.
        assertEquals("UNDEFINED", p.toString("Title"));
        assertEquals("UNDEFINED", p.toString("DataSet1Item"));
        // Statements end at ';' or a newline, '#' starts a comment to the end of its line, and
        // Update fires the observer.
        p.loadParams("Header = ('Grade Report', Blue);\n"
            + "DataSets = ('Grades', YELLOW), (\"Set 2\", lightgreen, CIRCLE), (Third);\n"
            + "DataSet1 = 12.0, -40, 7; Title = Bare # a comment\n"
            + "Start = '12/17/2026 10:30:00'\nUpdate");
        assertEquals("LoadParams", notices.poll());
        assertEquals("(\"Grade Report\", blue, 12)", p.toString("Header"));
        // Attributes left out of an item take the previous item's values, not the defaults: Third
        // gets lightgreen and CIRCLE from Set 2, and every item keeps size 6. Colour names are
        // written back in lower case and strings in double quotes.
        assertEquals("(\"Grades\", yellow, NONE, 6), (\"Set 2\", lightgreen, CIRCLE, 6), "
            + "(\"Third\", lightgreen, CIRCLE, 6)", p.toString("DataSets"));
        assertEquals("12.0, -40.0, 7.0", p.toString("DataSet1"));
        assertEquals("Bare", p.get("Title"));
        assertTrue(p.changed("Start"));
        assertEquals("12/17/2026 10:30:00", p.get("Start").toString());
        assertFalse(p.changed("Title"));

        NFParam again = new NFParam(applet(Map.of()));
        define(again);
        // Feeding the written text to a fresh instance reads back the same values. Only number
        // form changes, because defaults print as given (6, 12) while parsed numbers print as
        // doubles (6.0, 12.0).
        again.loadParams("DataSets = " + p.toString("DataSets") + "; Header = " + p.toString("Header"));
        assertEquals("(\"Grades\", yellow, NONE, 6.0), (\"Set 2\", lightgreen, CIRCLE, 6.0), "
            + "(\"Third\", lightgreen, CIRCLE, 6.0)", again.toString("DataSets"));
        assertEquals(p.toString("Header").replace("12", "12.0"), again.toString("Header"));
    }

    @Test
    void appletTagsThenUrlThenScript() throws Exception {
        Files.writeString(dir.resolve("params.txt"), "Header = ('From URL', red)\nDataSet1 = 1, 2\n");
        // Tag values load first, then the NFParamURL file, then NFParamScript. Header ends with
        // the file's value, and DataSet1 goes 5, 6, 7, then 1, 2, then 3. Title is set only by a
        // tag and keeps its comma and quotes as written.
        p = new NFParam(applet(Map.of("Header", "('From tag')", "Title", "Tag, 'as is'",
            "DataSet1", "5, 6, 7", "NFParamURL", "params.txt", "NFParamScript", "DataSet1 = 3")));
        define(p);
        assertTrue(p.loadParams());
        assertEquals("(\"From URL\", red, 12)", p.toString("Header"));
        assertEquals("Tag, 'as is'", p.get("Title"));
        assertEquals("3.0", p.toString("DataSet1"));
        // Loading a URL directly replaces DataSet1 with the file's 1, 2.
        p.loadParams(dir.resolve("params.txt").toUri().toURL());
        assertEquals("1.0, 2.0", p.toString("DataSet1"));
    }

    @Test
    void fileRowsWithDefaultAndChangedDelimiters() throws Exception {
        // By default a file row is a parenthesised tuple. The # line is skipped, and Bob Lee takes
        // CIRCLE and 3 from Ann's row.
        Files.writeString(dir.resolve("rows.txt"), "(Ann, red, CIRCLE, 3)\n# skipped\n('Bob Lee', blue)\n");
        Files.writeString(dir.resolve("rows2.txt"), "Cy;green;NONE;9\nDi;white\n");
        Files.writeString(dir.resolve("nums.txt"), "(4)\n(5)\n");
        // Loading goes on after a FILE statement, so Title on the next line is still set.
        p.loadParams("DataSets = FILE 'rows.txt'; DataSet1 = FILE 'nums.txt'\nTitle = Next");
        assertEquals("(\"Ann\", red, CIRCLE, 3.0), (\"Bob Lee\", blue, CIRCLE, 3.0)", p.toString("DataSets"));
        assertEquals("4.0, 5.0", p.toString("DataSet1"));
        assertEquals("Next", p.get("Title"));
        // The Java text \\n reaches the script as a backslash and n. With this FileFormat, plain
        // rows such as Cy;green;NONE;9 parse as tuples, and Di takes NONE and 9 from Cy.
        p.loadParams("FileFormat = ('', ';', '\\n'); DataSets = FILE 'rows2.txt'");
        assertEquals("(\"Cy\", green, NONE, 9.0), (\"Di\", white, NONE, 9.0)", p.toString("DataSets"));
    }

    /**
     * The first %s is the in-memory database name and the second the password value. Each entry
     * gives a key and a value, and optionally a prompt and NOECHO for the login window. A password
     * of NULL leaves it missing, which the login tests rely on.
     */
    static final String LOGIN = "JdbcLogin = (driver, 'org.h2.Driver'), (server, 'jdbc:h2:mem:%s'),"
        + " (user, 'sa', 'User:'), (password, %s, 'Password:', NOECHO);";

    @Test
    void jdbcRowsIntoVectorAndAsStatements() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps an H2 in-memory database alive after its last connection closes,
        // so these tables are still there when NFParam connects to the same name.
        try (Connection c = DriverManager.getConnection("jdbc:h2:mem:param;DB_CLOSE_DELAY=-1", "sa", "")) {
            // The doubled quotes store the text 'From db' with its single quotes, which the parser
            // then reads as a quoted string.
            c.createStatement().execute("create table nums(n int); insert into nums values (3), (1);"
                + "create table settings(name varchar(20), val varchar(80));"
                + "insert into settings values ('Title', '''From db'''), ('DataSet1', '9, 8')");
        }
        p.loadParams(String.format(LOGIN, "param", "''"));
        // Each row of a one-column result becomes one vector item, in query order.
        p.loadParams("DataSet1 = JDBC select n from nums order by 1;");
        assertEquals("1.0, 3.0", p.toString("DataSet1"));
        // The Java \t becomes a real tab, so the string is a, two spaces, a tab, a space and b:
        // length 6. The result shows the query's whitespace reaches the database unchanged.
        p.loadParams("DataSet1 = JDBC select length('a  \t b');");
        assertEquals("6.0", p.toString("DataSet1"));
        // JdbcQuery loads each row as a name and a value, here DataSet1 = 9, 8 and Title = 'From
        // db'.
        p.loadParams("JdbcQuery = JDBC select name, val from settings;");
        assertEquals("9.0, 8.0", p.toString("DataSet1"));
        assertEquals("From db", p.get("Title"));
    }

    /** The button with that label, or with a null label the masked text field. */
    static Component find(Container c, Class<?> type, String label) {
        // Searches depth first through nested containers, testing the type before the cast; a null
        // label selects the text field whose echo character is set, the masked one.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && (label == null ? ((TextField) child).echoCharIsSet()
                    : label.equals(((Button) child).getLabel())))
                return child;
            if (child instanceof Container) {
                Component found = find((Container) child, type, label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Runs the load on its own thread, answers the login window when it waits, returns the error. */
    Throwable loginAnswered(String button, String typed) throws Exception {
        // A one-element array carries the loader's exception out of the lambda.
        Throwable[] error = {null};
        Thread loader = new Thread(() -> {
            try {
                p.loadParams("DataSet1 = JDBC select 2;");
            } catch (Exception e) {
                error[0] = e;
            }
        });
        loader.start();
        Frame window = null;
        // Polls up to 200 times, 50 ms apart, about 10 seconds, for the login window to show.
        for (int i = 0; i < 200 && window == null; i++) {
            Thread.sleep(50);
            for (Frame f : Frame.getFrames())
                if (f instanceof NFJdbcPropsWindow && f.isShowing())
                    window = f;
        }
        if (window == null) fail("no login window");
        ((TextField) find(window, TextField.class, null)).setText(typed);
        Button b = (Button) find(window, Button.class, button);
        // dispatchEvent delivers the press to the button's listeners on this thread; the waiting
        // load is then given up to 5 seconds to finish.
        b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, button));
        loader.join(5000);
        return error[0];
    }

    @Test
    void loginWindowAsksForMissingValue() throws Exception {
        // With the password NULL, each JDBC load opens the login window. Cancel fails the load
        // with a message ending JDBC Login Aborted, and OK with a typed password lets select 2
        // load 2.0.
        p.loadParams(String.format(LOGIN, "login", "NULL"));
        Throwable cancelled = loginAnswered("Cancel", "");
        assertTrue(cancelled.getMessage().endsWith("JDBC Login Aborted"), cancelled.getMessage());
        assertEquals(null, loginAnswered("OK", "secret"));
        assertEquals("2.0", p.toString("DataSet1"));
    }

    @Test
    void loginAnsweredBeforeTheLoadWaits() throws Exception {
        p.loadParams(String.format(LOGIN, "early", "NULL"));
        String[] answer = {"Cancel"};
        // Covers the window being answered before the load starts waiting. With JDBC debugging on,
        // the load prints a line ending waiting for props window, and this stream presses the
        // button as that line is printed.
        PrintStream old = NFDebug.printStream;
        // The window is answered while the load prints that it waits, before it waits.
        NFDebug.printStream = new PrintStream(OutputStream.nullOutputStream()) {
            @Override
            public void println(String s) {
                for (Frame f : Frame.getFrames())
                    if (s.endsWith("waiting for props window") && f instanceof NFJdbcPropsWindow
                            && f.isShowing()) {
                        Button b = (Button) find(f, Button.class, answer[0]);
                        b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, answer[0]));
                    }
            }
        };
        // The mask and stream are static, so both are restored in finally for the tests that
        // follow.
        NFDebug.set(NFDebug.JDBC);
        try {
            Throwable cancelled = assertThrows(NFParamException.class,
                () -> p.loadParams("DataSet1 = JDBC select 2;"));
            assertTrue(cancelled.getMessage().endsWith("JDBC Login Aborted"), cancelled.getMessage());
            answer[0] = "OK";
            p.loadParams("DataSet1 = JDBC select 2;");
            assertEquals("2.0", p.toString("DataSet1"));
        } finally {
            NFDebug.clear(NFDebug.JDBC);
            NFDebug.printStream = old;
        }
    }

    @Test
    void sprintfFormatsLongsWhole() {
        // 5000000000 is above the int range; %d must print it in full.
        assertEquals("5000000000", NFUtil.sprintf("%d", 5000000000L));
    }

    @Test
    void serverStreamUpdatesObserversUntilStopped() throws Exception {
        // Port 0 takes any free port; NFParam connects to it as a client.
        try (ServerSocket server = new ServerSocket(0)) {
            // After start, NFParam connects and first sends its name on a line; each script ending
            // in Update then loads and notifies.
            p.loadParams("localhost", server.getLocalPort(), "chart1");
            p.start();
            try (Socket s = server.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                assertEquals("chart1", in.readLine());
                PrintStream out = new PrintStream(s.getOutputStream(), true);
                out.println("DataSet1 = 1, 2;\nUpdate");
                // The update arrives on another thread, so the test waits up to 5 seconds for the
                // notice before reading DataSet1.
                assertEquals("LoadParams", notices.poll(5, java.util.concurrent.TimeUnit.SECONDS));
                assertEquals("1.0, 2.0", p.toString("DataSet1"));
                out.println("DataSet1 = 3;\nUpdate");
                assertEquals("LoadParams", notices.poll(5, java.util.concurrent.TimeUnit.SECONDS));
                assertEquals("3.0", p.toString("DataSet1"));
                // stop closes the connection, so the server side then reads end of stream, -1.
                p.stop();
                assertEquals(-1, s.getInputStream().read());
            }
        }
    }

    @Test
    void debugSetAndClearChangeTheMask() throws Exception {
        PrintStream old = NFDebug.printStream;
        NFDebug.printStream = null;
        try {
            // DebugSet turns on the listed flags and leaves others such as FILE off; DebugClear =
            // ALL turns them all off, which also resets the static mask after the test.
            p.loadParams("DebugSet = PARAM, JDBC;");
            assertTrue(NFDebug.enabled(NFDebug.PARAM) && NFDebug.enabled(NFDebug.JDBC));
            assertFalse(NFDebug.enabled(NFDebug.FILE));
            p.loadParams("DebugClear = ALL;");
            assertFalse(NFDebug.enabled(NFDebug.PARAM) || NFDebug.enabled(NFDebug.JDBC));
        } finally {
            NFDebug.printStream = old;
        }
    }

    @Test
    void mistakesAreReportedWithTheirPlace() throws Exception {
        // Messages name the parameter, then item(n) for the position in a vector and attr(n) for
        // the position in a tuple, both counting from 1. An unknown name is placed by line(n) of
        // the script. SQUARE fails because the symbol table holds only NONE and CIRCLE.
        String[][] cases = {
            {"Nope = 1", "ERROR: line(1): Undefined parameter <Nope>"},
            {"Header = ('x', mauve)", "ERROR: Header: attr(2): Illegal COLOR value <mauve>"},
            {"DataSets = ('a', red), ('b', red, SQUARE)",
                "ERROR: DataSets: item(2): attr(3): Illegal value <SQUARE>"},
            {"Header = ('x', red", "ERROR: Header: attr(2): Unexpected end of input"},
            {"Start = 'someday'", "ERROR: Start: Illegal DATE/TIME UNIT entry"},
        };
        for (String[] c : cases) {
            try {
                p.loadParams(c[0]);
                fail("no error for " + c[0]);
            } catch (NFParamException e) {
                assertEquals(c[1], e.getMessage());
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                PrintStream old = NFDebug.printStream;
                // printError writes to NFDebug.printStream, so the test captures it in bytes to
                // check the message with its BranoRel: prefix.
                NFDebug.printStream = new PrintStream(bytes, true);
                NFParam.printError(e);
                NFDebug.printStream = old;
                assertTrue(bytes.toString().contains("BranoRel: " + c[1]));
            }
        }
    }
}
