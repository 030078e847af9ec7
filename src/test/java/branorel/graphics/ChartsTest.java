/*
 * Checks the box, combo and stock charts end to end. Each test writes a one-applet page and runs
 * the AppletViewer host on it, then takes the chart out of the applet's frame. It paints the chart
 * into an RGB image and checks pixel colours at positions the chart itself computes with
 * categoryPos, slotStart, slotWidth and valuePos. The fields carry state from chart() to render(),
 * at() and close(), so chart() must run first in each test.
 */
package branorel.graphics;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The box, combo and stock charts, each shown by its applet from a page and drawn to an image. */
class ChartsTest {

    /**
     * JUnit gives each test a fresh temporary directory, so every test writes its own page.html
     * there.
     */
    @TempDir
    Path dir;

    /**
     * chart() sets frame and app, render() sets img, and at() reads img, so these helpers depend
     * on being called in that order.
     */
    Frame frame;
    Applet app;
    BufferedImage img;

    /** The chart that the applet host shows for a page with one applet tag and these params. */
    NFChart chart(String code, Map<String, String> params) throws Exception {
        StringBuilder html = new StringBuilder("<applet code=" + code + " name=" + code
            + " width=400 height=300>");
        // Each value is wrapped in double quotes so the commas, parentheses and single quotes of a
        // list stay one attribute value when the host parses the tag.
        params.forEach((k, v) -> html.append("<param name=" + k + " value=\"" + v + "\">"));
        Path page = Files.writeString(dir.resolve("page.html"), html + "</applet>");
        // AppletViewer is in the default package, which a named package cannot import, so its main
        // is looked up by name and invoked reflectively.
        Class.forName("AppletViewer").getMethod("main", String[].class)
            .invoke(null, (Object) new String[] { page.toString() });
        // Frame.getFrames also lists frames left by earlier tests in this JVM; those were disposed
        // and are no longer displayable, so only the live frame titled with the applet's name is
        // kept.
        for (Frame f : Frame.getFrames())
            if (f.getTitle().equals(code) && f.isDisplayable())
                frame = f;
        // The host adds the applet as the frame's only child, and the test expects the chart to be
        // the applet's first component.
        app = (Applet) frame.getComponent(0);
        return (NFChart) app.getComponent(0);
    }

    @AfterEach
    void close() {
        frame.dispose();
    }

    void render(NFChart c) {
        // The image takes the chart's laid-out size, so the positions from categoryPos and
        // valuePos fall inside it.
        img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        c.paint(img.getGraphics());
    }

    Color at(int x, int y) {
        return new Color(img.getRGB(x, y));
    }

    @Test
    void boxPerSetFromQuartilesWithWhiskersAndMedian() throws Exception {
        NFBoxchart box = (NFBoxchart) chart("NFBoxchartApp", Map.of(
            "DataSets", "('Odd', red), ('Even', blue), ('One', green)",
            "DataSet1", "7, 1, 5, 3, 2, 6, 4",
            "DataSet2", "8, 1, 7, 2, 6, 3, 5, 4",
            "DataSet3", "5"));
        // Sorted, Odd is 1..7, giving min 1, lower quartile 2, median 4, upper quartile 6 and max
        // 7. Even is 1..8, whose halves 1..4 and 5..8 give quartiles 2.5 and 6.5 around median
        // 4.5. A single value gives five equal numbers.
        assertArrayEquals(new double[] { 1, 2, 4, 6, 7 }, box.quartiles(0));
        assertArrayEquals(new double[] { 1, 2.5, 4.5, 6.5, 8 }, box.quartiles(1));
        assertArrayEquals(new double[] { 5, 5, 5, 5, 5 }, box.quartiles(2));
        render(box);
        // The axis runs from 0 up to 8, the largest value of any set.
        assertEquals(0.0, box.leftAxis.lo);
        assertEquals(8.0, box.leftAxis.hi);
        int c = box.categoryPos(0, 3);
        // Down Odd's centre: 3 lies in the box from 2 to 6 and shows the set's colour. 4 is the
        // black median, 6.5 is on the black whisker up to 7, and 7.5 is past the maximum and
        // blank.
        assertEquals(Color.red, at(c, box.valuePos(3)));
        assertEquals(Color.black, at(c, box.valuePos(4)));
        assertEquals(Color.black, at(c, box.valuePos(6.5)));
        assertEquals(Color.white, at(c, box.valuePos(7.5)));
        int e = box.categoryPos(1, 3);
        // Even's box runs from 2.5 to 6.5 with the median at 4.5, so 3.5 and 5.5 are fill and 4.5
        // is the median line.
        assertEquals(Color.blue, at(e, box.valuePos(3.5)));
        assertEquals(Color.black, at(e, box.valuePos(4.5)));
        assertEquals(Color.blue, at(e, box.valuePos(5.5)));
        // One's box has no height, so at its value only black is seen.
        assertEquals(Color.black, at(box.categoryPos(2, 3), box.valuePos(5)));
    }

    @Test
    void barsAndLineOnOneAxisTakeNewDataOnUpdate() throws Exception {
        NFComboChart combo = (NFComboChart) chart("NFComboChartApp", Map.of(
            "BarLabels", "A, B, C",
            "DataSets", "('S', red), ('T', blue), ('P', green, CIRCLE, 8, FILLED, SOLID, 2)",
            "DataSet1", "10, 20, 30",
            "DataSet2", "30, 20, 10",
            "DataSet3", "5, 25, 15"));
        // loadParams and display are called on the applet by name, the way a script update reaches
        // it; only DataSet3 changes, to 35, 25, 40.
        app.getClass().getMethod("loadParams", String.class).invoke(app, "DataSet3 = 35, 25, 40;");
        app.getClass().getMethod("display").invoke(app);
        render(combo);
        // The shared axis top follows the new largest value, 40 from the line, which is above the
        // bars' 30.
        assertEquals(40.0, combo.leftAxis.hi);
        // slotWidth(3, 2) is one bar's width when 3 categories each hold 2 bar sets. slotStart
        // takes the category, category count, set and set count. So S's bar in A is tested just
        // below and just above its value 10, and T's bar in A just below 30.
        int w = combo.slotWidth(3, 2);
        assertEquals(Color.red, at(combo.slotStart(0, 3, 0, 2) + w / 2, combo.valuePos(9)));
        assertEquals(Color.blue, at(combo.slotStart(0, 3, 1, 2) + w / 2, combo.valuePos(29)));
        assertEquals(Color.white, at(combo.slotStart(0, 3, 0, 2) + w / 2, combo.valuePos(11)));
        int c0 = combo.categoryPos(0, 3), c1 = combo.categoryPos(1, 3);
        // The line set P runs through category centres rather than bar slots. It is at 35 for A,
        // and at 30 midway between A and B, halfway from 35 to 25. It is at 40 for C, and its old
        // first value 5 is no longer green.
        assertEquals(Color.green, at(c0, combo.valuePos(35)));
        assertEquals(Color.green, at((c0 + c1) / 2, combo.valuePos(30)));
        assertEquals(Color.green, at(combo.categoryPos(2, 3), combo.valuePos(40)));
        assertNotEquals(Color.green, at(c0, combo.valuePos(5)));
    }

    @Test
    void highLowStrokeWithOpenLeftAndCloseRightPerStock() throws Exception {
        // Each entry is read here as high, low, open, close: A on Mon is high 50, low 40, open 42,
        // close 48, while B on Mon has only two values.
        NFStockChart stock = (NFStockChart) chart("NFStockChartApp", Map.of(
            "BarLabels", "Mon, Tue",
            "DataSets", "('A', red, NONE, 8, FILLED, SOLID, 2), ('B', blue, NONE, 10)",
            "DataSet1", "(50, 40, 42, 48), (52, 45, 48, 46)",
            "DataSet2", "(35, 30), (30, 20, 28, 22)"));
        render(stock);
        // The lowest low of all entries, 20, sets the bottom of the axis.
        assertEquals(20.0, stock.leftAxis.lo);
        // The seventh DataSets field sets the stroke width and the fourth the tic width: 2 and 8
        // for A, 10 for B.
        assertEquals(2, stock.stocks[0].width);
        assertEquals(10, stock.stocks[1].ticWidth);
        int w = stock.slotWidth(2, 2);
        // In A's Mon slot the vertical stroke covers 45, the open tic reaches left to 42, and the
        // close tic reaches right to 48. Nothing is drawn right of centre at 42 or above the high.
        int a = stock.slotStart(0, 2, 0, 2) + w / 2;
        assertEquals(Color.red, at(a, stock.valuePos(45)));
        assertEquals(Color.red, at(a - 6, stock.valuePos(42)));
        assertEquals(Color.red, at(a + 6, stock.valuePos(48)));
        assertEquals(Color.white, at(a + 6, stock.valuePos(42)));
        assertEquals(Color.white, at(a, stock.valuePos(51)));
        // In B's Tue slot, high 30, low 20, open 28 and close 22, the wider tics are tested 8
        // pixels out.
        int b = stock.slotStart(1, 2, 1, 2) + w / 2;
        assertEquals(Color.blue, at(b, stock.valuePos(25)));
        assertEquals(Color.blue, at(b - 8, stock.valuePos(28)));
        assertEquals(Color.blue, at(b + 8, stock.valuePos(22)));
        // B's Mon entry with only two numbers shows no stroke at 32, between its two values.
        assertEquals(Color.white, at(stock.slotStart(0, 2, 1, 2) + w / 2, stock.valuePos(32)));
    }
}
