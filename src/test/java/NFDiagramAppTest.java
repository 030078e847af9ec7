/*
 * Starts NFDiagramApp with Nodes and Edges strings as its page parameters, paints the diagram into
 * a 400 by 300 image and checks pixel colours at computed points. Each node is 100 by 40 about its
 * centre, so its sides lie 50 left and right and 20 above and below, and the edge checks start and
 * end at those sides. The tests cover drawing at start, reloading nodes and edges through
 * loadParams, and an edge that names a missing node.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Map;

import branorel.util.NFColor;
import branorel.util.NFDebug;
import org.junit.jupiter.api.Test;

/** The diagram's jobs, through NFDiagramApp as its page starts it, rendered to an image. */
class NFDiagramAppTest {

    static final String A = "('a', 'A', 80, 80, 100, 40, lightgreen, BOX, 1)";
    static final String B = "('b', 'B', 300, 80, 100, 40, pink)";
    static final String C = "('c', '', 300, 240, 100, 40, gold)";
    static final String D = "('d', '', 80, 240, 100, 40, orange)";

    NFDiagramApp app;

    /**
     * Map.of rejects null values, so both strings must be non-null; any other parameter name gets
     * null. init reads the parameters through this stub.
     */
    NFDiagramApp start(String nodes, String edges) {
        app = new NFDiagramApp();
        app.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return null; }
            public URL getCodeBase() { return null; }
            public String getParameter(String name) { return Map.of("Nodes", nodes, "Edges", edges).get(name); }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int w, int h) { }
        });
        app.init();
        return app;
    }

    /**
     * The diagram is sized to the image before painting, so every point the tests probe lies
     * inside both.
     */
    BufferedImage render() {
        BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        app.diag.setSize(400, 300);
        app.diag.paint(img.getGraphics());
        return img;
    }

    /**
     * Coordinates are rounded to the nearest pixel, and the message names the colour and the
     * point.
     */
    static void assertColor(String color, BufferedImage img, double x, double y) {
        assertEquals(NFColor.get(color).getRGB(), img.getRGB((int) Math.round(x), (int) Math.round(y)),
            color + " at " + x + "," + y);
    }

    /** An edge drawn with a BLOCK head from (x1, y1) ending at the target border at (x2, y2). */
    static void assertEdge(BufferedImage img, String color, String targetFill, int x1, int y1, int x2, int y2) {
        // (ux, uy) is the edge's unit direction. The midpoint must be in the edge colour, a point
        // 10 back from the tip and 3 to its side must fall inside the head, and a point 6 past the
        // tip must already be in the target's fill.
        double len = Math.hypot(x2 - x1, y2 - y1), ux = (x2 - x1) / len, uy = (y2 - y1) / len;
        assertColor(color, img, (x1 + x2) / 2.0, (y1 + y2) / 2.0);
        assertColor(color, img, x2 - 10 * ux - 3 * uy, y2 - 10 * uy + 3 * ux);
        assertColor(targetFill, img, x2 + 6 * ux, y2 + 6 * uy);
    }

    @Test
    void nodesAtTheirCentresWithLabelsAndEdgesCutAtTheBorders() {
        start(A + ", " + B + ", " + C, "('a', 'b', blue, BLOCK, 16, 7), ('a', 'c', red, BLOCK, 16, 7)");
        BufferedImage img = render();
        assertColor("gold", img, 300, 240);
        assertColor("lightgreen", img, 80, 65);
        // x = 30 is a's left side (80 - 50), where its BOX outline is drawn in black.
        assertColor("black", img, 30, 80);
        // Counts black pixels in a 20 by 16 box round a's centre; more than five means its label A
        // was drawn.
        int label = 0;
        for (int x = 70; x < 90; x++)
            for (int y = 72; y < 88; y++)
                if (img.getRGB(x, y) == NFColor.get("black").getRGB()) label++;
        assertTrue(label > 5, "label pixels " + label);
        // a to b runs from a's right side (80 + 50) to b's left side (300 - 50). The a to c line
        // has direction (220, 160), so it crosses a's bottom at x = 80 + 20 * 220 / 160 = 107.5
        // and c's top at 300 - 27.5 = 272.5, rounded to 108 and 273.
        assertEdge(img, "blue", "pink", 130, 80, 250, 80);
        // From the centre (80, 80) to (300, 240) the line leaves c at its top side.
        assertEdge(img, "red", "gold", 108, 100, 273, 220);
    }

    @Test
    void nodesAndEdgesLoadedLaterRedraw() {
        start(A + ", " + B, "('a', 'b', blue, BLOCK, 16, 7), ('a', 'd', red, BLOCK, 16, 7)");
        // d is not a node yet, so its centre stays white and the a to d edge is not drawn.
        assertColor("white", render(), 80, 240);
        // Reloading the nodes with d added and calling display draws the a to d edge kept from
        // start, from a's bottom (y 100) to d's top (y 220).
        app.loadParams("Nodes = " + A + ", " + B + ", " + D + ";");
        app.display();
        BufferedImage img = render();
        assertColor("orange", img, 80, 240);
        assertEdge(img, "red", "orange", 80, 100, 80, 220);
        // New Edges replace the old ones, and Update redraws without display: x = 190, the middle
        // of the former a to b edge, is white again.
        app.loadParams("Edges = ('d', 'a', green, BLOCK, 16, 7); Update");
        img = render();
        assertColor("white", img, 190, 80);
        assertEdge(img, "green", "lightgreen", 80, 220, 80, 100);
    }

    @Test
    void edgeToAnUnknownNodeIsReportedAndTheRestDrawn() throws Exception {
        // NFDebug is pointed at System.out inside the lambda, so its report goes to whatever
        // System.out is while TestDb.out runs; it is set again afterwards.
        String out = TestDb.out(() -> {
            NFDebug.printStream = System.out;
            start(A + ", " + B, "('a', 'nowhere', red, LINE), ('a', 'b', blue, BLOCK, 16, 7)");
        });
        NFDebug.printStream = System.out;
        assertTrue(out.contains("BranoRel: NFDiagram: edge from 'a' to 'nowhere' names an unknown node"), out);
        // The bad edge is reported and skipped, and the edge after it is still drawn.
        assertEdge(render(), "blue", "pink", 130, 80, 250, 80);
    }
}
