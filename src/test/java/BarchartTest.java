/*
 * Checks the bar chart applet by hosting it with a parameter map, painting its chart into an image
 * and testing pixel colours and the extents of colours. page hosts the chart under the name
 * "barchart" in an applet vector, so a form hosted later into the same vector can push rows into
 * that chart. The other tests run the Grades sample against the school database, feed the chart
 * from a parameter file, from a script with FILE and JDBC sources and from a socket that streams
 * updates, and check that a bad colour is reported while the rest is still drawn.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import branorel.util.AppletHost;
import branorel.util.NFDebug;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BarchartTest {

    /**
     * STEEL is the colour the header box must show on the page whose HeaderBox is steelblue;
     * MAGENTA is where the test looks for the form's negated second row after the update.
     */
    static final Color STEEL = new Color(0x4682b4), MAGENTA = Color.magenta;

    /**
     * JUnit gives each test a fresh directory; the sources test writes params.txt and rows.txt
     * into it and names them relative to page.html.
     */
    @TempDir
    Path dir;

    /** The bar chart of html/barchart.html, as the applet host builds it. */
    NFBarchartApp page(Map<String, String> params, Vector<Applet> applets) throws Exception {
        // page.html is never written; its URL only places the hosted applet inside dir.
        URL url = dir.resolve("page.html").toUri().toURL();
        // Hosting into the caller's vector lets a later applet in the same vector reach this
        // chart, as the form in the first test does.
        NFBarchartApp bar = AppletHost.host(new NFBarchartApp(), "barchart", url, params, applets);
        // init comes before start, in applet order, so the parameters are read before anything is
        // painted.
        bar.init();
        bar.start();
        return bar;
    }

    /**
     * Five bar labels and two data sets, red and blue in DataSets order, each with five values to
     * match the labels.
     */
    static Map<String, String> barchartPage() {
        Map<String, String> p = new HashMap<>();
        p.put("Background", "(lightyellow, BOX, 2)");
        p.put("Header", "('Server Load', white, 'TimesRoman', 20)");
        p.put("HeaderBox", "(steelblue, SHADOW, 4)");
        p.put("BarLabels", "Mon, Tue, Wed, Thu, Fri");
        p.put("DataSets", "('Server #1', red), ('Server #2', blue)");
        p.put("DataSet1", "40, 65, 30, 80, 55");
        p.put("DataSet2", "25, 45, 70, 35, 60");
        return p;
    }

    @Test
    void pageDrawsBarsAndFormSendsItsRows() throws Exception {
        Vector<Applet> applets = new Vector<>();
        NFBarchartApp bar = page(barchartPage(), applets);
        // At 500x350 the point (250, 12) lies in the header box at the top centre.
        BufferedImage img = AppletHost.paint(bar.bar, 500, 350);
        assertEquals(STEEL, AppletHost.at(img, 250, 12), "header box");
        assertEquals(new Color(0xffffe0), AppletHost.at(img, 480, 40), "empty place");
        // As the test reads an extent, index 0 is its left edge and index 3 its bottom; red
        // starting left of blue means Server #1 comes first in each group, and equal bottoms mean
        // both all-positive sets stand on one zero line.
        int[] red = AppletHost.extent(img, Color.red), blue = AppletHost.extent(img, Color.blue);
        assertTrue(red[0] < blue[0], "Server #1 first in each group");
        assertEquals(red[3], blue[3], "bars stand on the same zero line");

        // No parameters of its own; sharing applets is what ties the form's Update to the chart
        // built above.
        NFBarchartForm form = AppletHost.host(new NFBarchartForm(), "form",
            dir.resolve("page.html").toUri().toURL(), Map.of(), applets);
        form.init();
        // Rows 0 and 2 get 10, 20, 30, 40, 50 and row 1 gets -10 to -50, three rows where the page
        // had two, so a third colour must appear.
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 5; j++)
                form.value[i][j].setText(i == 1 ? "-" + (10 * j + 10) : "" + (10 * j + 10));
        // Component 1 is taken to be the Update button; dispatching an ActionEvent acts as a
        // click.
        Button update = (Button) form.getComponent(1);
        update.dispatchEvent(new ActionEvent(update, ActionEvent.ACTION_PERFORMED, update.getLabel()));
        img = AppletHost.paint(bar.bar, 500, 350);
        int[] up = AppletHost.extent(img, Color.red), down = AppletHost.extent(img, MAGENTA);
        int[] green = AppletHost.extent(img, Color.green);
        assertNotNull(green, "third row drawn in its colour");
        // The negative set's top must sit at or just under the positive set's bottom, that is,
        // hang from the same zero line; the next check allows one pixel.
        assertTrue(down[1] >= up[3] - 1, "negative set hangs below the zero line");
        assertEquals(up[3] + 1, down[1], 1.0);
    }

    @Test
    void gradesShowsAverageBarsAlongBottomAxis() throws Exception {
        // Grades.main builds its chart from the students table; only a showing frame titled Graph
        // is taken, and the last one found wins.
        TestDb.load();
        Grades.main(new String[0]);
        Frame graph = null;
        for (Frame f : Frame.getFrames())
            if (f.isShowing() && f.getTitle().equals("Graph")) graph = f;
        assertNotNull(graph);
        // The Graph frame's first component is the chart applet itself.
        NFBarchartApp app = (NFBarchartApp) graph.getComponent(0);
        BufferedImage img = AppletHost.paint(app.bar, 300, 300);
        graph.dispose();
        assertEquals(Color.blue, AppletHost.at(img, 100, 12), "header box");
        int[] bars = AppletHost.extent(img, Color.yellow);
        int[] axis = AppletHost.extent(img, Color.green);
        // Four horizontal bars from the axis start; Ann (3.667 of 4) is the longest.
        int zero = axis[0], four = axis[2];
        int annRight = 0;
        // The row two pixels under the top of the yellow extent crosses the first bar, and the
        // last yellow x on it is that bar's right end.
        for (int x = bars[0]; x <= bars[2]; x++)
            if (AppletHost.at(img, x, bars[1] + 2).equals(Color.yellow)) annRight = x;
        // 3.667 / 4 is about 0.917 of the axis; with an axis 200 pixels long Ann's bar must end
        // about 183 pixels from zero, give or take 12.
        assertTrue(Math.abs((annRight - zero) - 0.917 * (four - zero)) < 12, annRight + " " + zero + " " + four);

        try (Connection c = DriverManager.getConnection(TestDb.URL, "sa", "")) {
            c.createStatement().execute("delete from students");
        }
        // Frame.getFrames also lists frames that are hidden or disposed, so an unchanged count
        // means no frame was even created for the empty table.
        int before = Frame.getFrames().length;
        Grades.main(new String[0]);
        assertEquals(before, Frame.getFrames().length, "no window for an empty table");
    }

    @Test
    void sourcesFromThePageAndAServerStream() throws Exception {
        TestDb.load();
        // The parameter file supplies two labels and three coloured sets; rows.txt holds one value
        // per line, 3 then 5.
        Files.writeString(dir.resolve("params.txt"), "BarLabels = Ann, Bob\nDataSets = ('F', red), ('J', blue), ('S', lime)\n");
        Files.writeString(dir.resolve("rows.txt"), "(3)\n(5)\n");
        try (ServerSocket server = new ServerSocket(0)) {
            Map<String, String> p = new HashMap<>();
            p.put("NFParamURL", "params.txt");
            // Statements end with semicolons: DataSet1 reads rows.txt, JdbcLogin gives the driver,
            // URL, user and password tuples, and DataSet2 takes one count per name from the query.
            p.put("NFParamScript", "DataSet1 = FILE 'rows.txt'; JdbcLogin = (driver, 'org.h2.Driver'),"
                + " (server, '" + TestDb.URL + "'), (user, 'sa'), (password, '');"
                + " DataSet2 = JDBC select count(*) from students where name in ('Ann', 'Bob') group by name;");
            // The chart connects to this local server under the name barchart and is expected to
            // send that name as its first line.
            p.put("NFParamServer", "localhost:" + server.getLocalPort() + "/barchart");
            NFBarchartApp bar = page(p, new Vector<>());
            BufferedImage img = AppletHost.paint(bar.bar, 400, 300);
            int[] file = AppletHost.extent(img, Color.red), jdbc = AppletHost.extent(img, Color.blue);
            // The extent height follows each set's tallest bar, so the file's 5 against the
            // query's largest count of 3, as the message says, gives this cross-multiplied
            // equality within 10.
            assertEquals(5 * (jdbc[3] - jdbc[1]), 3 * (file[3] - file[1]), 10.0, "5 vs 3 rows");
            // DataSet3 has no values yet, so nothing green is drawn; extent gives null for a
            // colour not found.
            assertNull(AppletHost.extent(img, Color.green));
            // The chart's connection is accepted only now; it has waited in the listen backlog
            // while the chart was painted.
            try (Socket s = server.accept()) {
                assertEquals("barchart", new BufferedReader(new InputStreamReader(s.getInputStream())).readLine());
                PrintStream out = new PrintStream(s.getOutputStream(), true);
                int[] heights = new int[3];
                for (int v = 1; v <= 2; v++) {
                    // Each round sends a DataSet3 of two equal values followed by Update, then
                    // repaints every 50 ms for up to 100 tries until the green height beats the
                    // previous round's.
                    out.println("DataSet3 = " + v + ", " + v + ";\nUpdate");
                    for (int i = 0; i < 100 && heights[v] <= heights[v - 1]; i++) {
                        Thread.sleep(50);
                        int[] set3 = AppletHost.extent(AppletHost.paint(bar.bar, 400, 300), Color.green);
                        heights[v] = set3 == null ? 0 : set3[3] - set3[1];
                    }
                }
                // Values 1 and then 2 must double the height, within two pixels.
                assertEquals(2 * heights[1], heights[2], 2.0, "the chart follows each Update");
                // The chart is stopped while the socket is still open.
                bar.stop();
            }
        }
    }

    @Test
    void wrongColourIsReportedAndTheRestDrawn() throws Exception {
        NFBarchartApp bar = page(barchartPage(), new Vector<>());
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream old = NFDebug.printStream;
        // Errors from loadParams go to NFDebug.printStream; the finally block puts the old stream
        // back even if loading throws.
        NFDebug.printStream = new PrintStream(err, true);
        try {
            // One script sets a vertical layout, replaces DataSet1 and gives DataSets a colour
            // name that does not exist.
            bar.loadParams("GraphLayout = VERTICAL; DataSet1 = 10, 20; DataSets = ('A', reddish)");
        } finally {
            NFDebug.printStream = old;
        }
        // The report names the parameter, the item and the attribute that held the bad colour.
        assertTrue(err.toString().contains("BranoRel: ERROR: DataSets: item(1): attr(2): Illegal COLOR value <reddish>"));
        BufferedImage img = AppletHost.paint(bar.bar, 500, 350);
        int[] red = AppletHost.extent(img, Color.red);
        // A red extent wider than it is tall shows the layout change and the new DataSet1 were
        // applied despite the error.
        assertTrue(red[2] - red[0] > red[3] - red[1], "vertical layout: bars lie along the bottom");
    }
}
