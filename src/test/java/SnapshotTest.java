/*
 * Runs NFSnapshotServer on a free local port over a temporary directory, talks to it with
 * NFSnapshotStream, and checks that files are stored, deleted and refused outside its root.
 * Further tests open a page in AppletViewer so NFSnapshotApp saves a copy with a chart image, run
 * NFSnapshotUtil over two pages, and parse one applet tag. The server's file effects arrive
 * asynchronously, so checks poll with await over read, which gives an empty string until a file
 * can be read.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import branorel.snapshot.NFSnapshotStream;
import branorel.snapshot.NFSnapshotTag;
import java.applet.Applet;
import java.awt.Button;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The snapshot jobs: the server's store and delete, the applet's page copy, the utility's. */
class SnapshotTest {

    /**
     * The first %s is the name and the second is either "width=200 " or nothing. The Sales set is
     * red, which hasColour looks for in a saved GIF.
     */
    static final String CHART = "<applet code=NFBarchartApp.class name=%s %sheight=150>\n"
            + "<param name=DataSets value=\"('Sales', red)\">\n"
            + "<param name=DataSet1 value=\"3, 5, 2\">\n</applet>\n";

    @TempDir
    Path dir;

    /** An NFSnapshotServer on a free port with root dir/root and html dir /snap; its port. */
    int server() throws Exception {
        // The port comes from binding port 0 and closing the socket, and is then passed to the
        // server. The thread is a daemon, so it never keeps the JVM alive.
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // root/snap is created first because the html dir lies under root.
        Files.createDirectories(dir.resolve("root/snap"));
        String[] args = {String.valueOf(port), dir.resolve("root").toString(), "/snap"};
        Thread t = new Thread(() -> NFSnapshotServer.main(args));
        t.setDaemon(true);
        t.start();
        return port;
    }

    static void await(BooleanSupplier done) throws Exception {
        // Up to 200 polls, 50 ms apart, about ten seconds in all.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(done.getAsBoolean());
    }

    static String read(Path p) {
        try {
            return Files.readString(p);
        } catch (IOException e) {
            return "";
        }
    }

    static boolean hasColour(File gif, int rgb) throws IOException {
        BufferedImage img = ImageIO.read(gif);
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++)
                if ((img.getRGB(x, y) & 0xffffff) == rgb) return true;
        return false;
    }

    @Test
    void serverStoresUnderRootDeletesAndRefusesOutside() throws Exception {
        int port = server();
        NFSnapshotStream first = null;
        // The server thread may not be listening yet, so the connection is retried every 50 ms and
        // the IOException is rethrown after the hundred-and-second failure.
        for (int i = 0; first == null; i++) {
            try {
                first = new NFSnapshotStream("localhost", port);
            } catch (IOException e) {
                if (i > 100) throw e;
                Thread.sleep(50);
            }
        }
        String name = first.open(".html");
        // The first name handed out is Snapshot0 in the html dir, with the requested extension.
        assertEquals("/snap/Snapshot0.html", name);
        first.print("<p>saved</p>");
        first.close();
        Path saved = dir.resolve("root/snap/Snapshot0.html");
        // Closing ends the transfer, after which the file holds exactly what was printed.
        await(() -> read(saved).equals("<p>saved</p>"));

        NFSnapshotStream outside = new NFSnapshotStream("localhost", port);
        // A name that climbs out of the html dir is refused with an IOException, and nothing is
        // written one level above root.
        assertThrows(IOException.class, () -> outside.open("/../escape.html"));
        outside.close();
        assertFalse(Files.exists(dir.resolve("escape.html")));

        Path kept = Files.writeString(dir.resolve("kept.html"), "kept");
        NFSnapshotStream delete = new NFSnapshotStream("localhost", port);
        // A delete list that mixes a path outside root with the stored name removes only the
        // stored file.
        delete.delete(new Vector<>(List.of("/../kept.html", name)));
        delete.close();
        await(() -> !Files.exists(saved));
        assertTrue(Files.exists(kept));
    }

    @Test
    void serverWithMissingDirectoryPrintsAccessLinesAndExits() throws Exception {
        // The server runs in its own JVM on the same class path, because the test waits for the
        // process to end and checks its exit status of 255. Its error stream is merged into the
        // output that is read.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("java.class.path"), "NFSnapshotServer", "0",
                dir.resolve("none").toString(), "/snap").redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(255, p.waitFor());
        assertTrue(out.startsWith("Unable to access " + dir.resolve("none")), out);
    }

    @Test
    void appletSavesPageWithChartImageAndDeletesOnClose() throws Exception {
        int port = server();
        Path page = dir.resolve("page.html");
        // The page holds the snapshot applet, with its server and status frame, followed by one
        // sized chart.
        Files.writeString(page, "<html><body>\n<applet code=NFSnapshotApp.class name=snap"
                + " width=200 height=40>\n<param name=ServerName value=localhost>\n"
                + "<param name=ServerPort value=" + port + ">\n"
                + "<param name=StatusFrame value=\"('Status', 300, 100)\">\n</applet>\n"
                + String.format(CHART, "Sales", "width=200 ") + "</body></html>\n");
        AppletViewer.main(new String[] {page.toString()});
        Frame frame = null;
        for (Frame f : Frame.getFrames())
            if (f.getTitle().equals("snap") && f.isDisplayable()) frame = f;
        Applet applet = (Applet) frame.getComponent(0);
        Button button = Awt.find(applet, Button.class);
        assertEquals("NFSnapshotApp (Eval Copy)", button.getLabel());
        Awt.press(applet, button.getLabel());

        Path snap = dir.resolve("root/snap");
        // Waits until the copy is written up to its closing tag and the GIF is non-empty.
        await(() -> read(snap.resolve(named(snap, ".html"))).endsWith("</html>\n")
                && snap.resolve(named(snap, ".gif")).toFile().length() > 0);
        String copy = read(snap.resolve(named(snap, ".html")));
        String gif = named(snap, ".gif");
        // The chart's applet tag, without its params, sits commented out between REPLACE markers,
        // followed by an img of the same size. The copy holds only one img, so the snapshot applet
        // itself got none.
        assertTrue(copy.contains("<!-- REPLACE START --\n<applet code=NFBarchartApp.class name=Sales"
                + " width=200 height=150>\n</applet>\n-- REPLACE END -->\n<img src=" + gif
                + " width=200 height=150>\n</body>"), copy);
        assertEquals(1, copy.split("<img").length - 1);
        assertTrue(hasColour(snap.resolve(gif).toFile(), 0xff0000));
        assertTrue(isStatusShown());

        // Closing the viewer window deletes the saved files, leaving the directory empty.
        frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
        await(() -> snap.toFile().list().length == 0);
    }

    static String named(Path snap, String ext) {
        for (String n : snap.toFile().list())
            if (n.endsWith(ext)) return n;
        // With no match, "none" names a missing file, so read gives an empty string and await
        // keeps polling.
        return "none";
    }

    static boolean isStatusShown() {
        for (Frame f : Frame.getFrames())
            if (f.getTitle().equals("Status") && f.isShowing()) return true;
        return false;
    }

    @Test
    void utilityCopiesFirstPageOnlyWithImagesForSizedApplets() throws Exception {
        Path page = dir.resolve("page.html");
        String chart = String.format(CHART, "chart", "width=200 ");
        Files.writeString(page, "<h1>Sales</h1>\n" + chart + String.format(CHART, "nowidth", "")
                + "<p>end</p>\n");
        Files.writeString(dir.resolve("second.html"), chart);
        Path out = Files.createDirectory(dir.resolve("out"));
        // Zero delay and an output directory, followed by the two pages in order.
        NFSnapshotUtil util = new NFSnapshotUtil(new String[] {"-delay", "0", "-output",
                out.toString(), page.toString(), dir.resolve("second.html").toString()});
        util.show();
        util.start();
        util.setVisible(false);

        // Only the first page is copied. The sized chart becomes page0.gif behind REPLACE markers,
        // the unsized applet keeps its tag and params, and only one img appears.
        String copy = read(out.resolve("page.html"));
        assertTrue(copy.startsWith("<h1>Sales</h1>\n<!-----"), copy);
        assertTrue(copy.contains("-- REPLACE END -->\n<img src=page0.gif width=200 height=150>"));
        assertTrue(copy.contains("<applet code=NFBarchartApp.class name=nowidth height=150>\n"
                + "<param name=DataSets value=\"('Sales', red)\">\n"), copy);
        assertEquals(1, copy.split("<img").length - 1);
        assertTrue(copy.endsWith("-- REPLACE END -->\n\n<p>end</p>\n"), copy);
        assertTrue(hasColour(out.resolve("page0.gif").toFile(), 0xff0000));
        // out holds exactly two files, the page copy and page0.gif; nothing comes from
        // second.html.
        assertEquals(2, out.toFile().list().length);
    }

    @Test
    void parseTagTakesQuotedUnquotedAndBareAttributes() {
        // Attribute names are lower-cased while the tag name keeps its case, single or double
        // quotes are removed, spaces around = are allowed, and a bare attribute maps to an empty
        // string.
        NFSnapshotTag tag = NFSnapshotTag.parseTag(
                "APPLET Code=Chart.class name = \"My chart\" width='40' mayscript height=30");
        assertEquals("APPLET", tag.name);
        assertEquals(Map.of("code", "Chart.class", "name", "My chart", "width", "40",
                "mayscript", "", "height", "30"), tag.param);
    }
}
