/*
 * Hosts the strip chart applets with page parameters, drives their buttons, checkboxes and choices
 * by dispatching AWT events, and checks both rendered pixels and the chart's data, read by
 * reflection. samples adds the count scrolled off, first, to the points still in the window, so a
 * test can wait on a running timer with waitForSample. The tests cover a page-driven chart with
 * loadParams appends, a demo that steps four sets by button and by an auto tick, and a demo whose
 * controls restyle the sine set, add sets and switch the bottom axis. Each demo test calls stop at
 * its end.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import org.junit.jupiter.api.Test;

import branorel.graphics.NFChart;
import branorel.graphics.NFStripChart;
import branorel.util.AppletHost;
import branorel.util.NFColor;
import branorel.util.NFDebug;

/** The strip chart's jobs through its applets and their controls, each rendered to an image. */
class NFStripChartTest {

    static final int W = 400, H = 300;

    /** The applet as its host starts it: the page's params, then init. */
    static <A extends Applet> A host(A app, Map<String, String> params) throws Exception {
        // Only init runs here; start is left to the test, as the second demo needs.
        AppletHost.host(app, new URL("file:/page.html"), params).init();
        return app;
    }

    /** A press of the button, or a choice or tick of the control, as AWT delivers it. */
    static void use(Component c, Object item) {
        // A button gets an ActionEvent whose command is its label. Component.dispatchEvent runs
        // the listeners on this thread, so the effect is in place when use returns.
        if (c instanceof Button) {
            c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, ((Button) c).getLabel()));
            return;
        }
        // Any item except Boolean.FALSE counts as on, so null, true or a choice string all select;
        // a Choice needs a String item or the cast fails.
        boolean on = !Boolean.FALSE.equals(item);
        if (c instanceof Checkbox) ((Checkbox) c).setState(on);
        else ((Choice) c).select((String) item);
        c.dispatchEvent(new ItemEvent((ItemSelectable) c, ItemEvent.ITEM_STATE_CHANGED,
            item, on ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
    }

    static BufferedImage render(NFChart chart) {
        return AppletHost.paint(chart, W, H);
    }

    /**
     * Counts pixels exactly equal to c, alpha included, over the whole W by H image.
     */
    static int count(BufferedImage img, Color c) {
        int n = 0;
        for (int y = 0; y < H; y++)
            for (int x = 0; x < W; x++)
                if (img.getRGB(x, y) == c.getRGB()) n++;
        return n;
    }

    /** The rows below the plot, where the bottom labels stand. */
    static int[] labelRows(NFChart chart) {
        // Renders afresh and returns the bottom 30 rows row by row, W * 30 = 12000 values, for
        // comparing axis labels between frames.
        return render(chart).getRGB(0, H - 30, W, 30, null, 0, W);
    }

    static Object field(NFChart chart, String name) throws Exception {
        // first is declared on NFStripChart; every other field read here is on NFChart.
        Field f = (name.equals("first") ? NFStripChart.class : NFChart.class).getDeclaredField(name);
        f.setAccessible(true);
        return f.get(chart);
    }

    static List<?> set(NFChart chart, int i) throws Exception {
        // data holds one Vector per set, set i at index i, so DataSet1 is 0; the copy keeps a
        // timer's later appends from changing what a test compares.
        return new Vector<>(((Vector[]) field(chart, "data"))[i]);
    }

    /** The number of samples appended so far: those scrolled off and those in the window. */
    static long samples(NFChart chart, int i) throws Exception {
        // For example, 3, 5, 4 and then three appends in a window of five leave first at 1 and
        // size at 5, giving 6.
        return (Long) field(chart, "first") + set(chart, i).size();
    }

    static void waitForSample(NFChart chart, int i, long n) throws Exception {
        // Polls every 20 ms up to 200 times, about four seconds, then fails with the set numbered
        // from 1.
        for (int k = 0; k < 200 && samples(chart, i) < n; k++) Thread.sleep(20);
        assertTrue(samples(chart, i) >= n, "sample " + n + " of set " + (i + 1));
    }

    @Test
    void pageParamsDrawTheChartAndABadAppendKeepsTheData() throws Exception {
        NFStripChartApp app = host(new NFStripChartApp(), Map.of(
            "DataSets", "('Core', red, CIRCLE, 8, FILLED, SOLID, 2, blue)",
            "DataSet1", "3, 5, 4", "LeftAxis", "(black, 'Helvetica', 12, 0, 0, 10, 2)",
            "BottomAxis", "(black, 'Helvetica', 12, 0, 0, 4, 1, STATIC)"));
        BufferedImage img = render(app.stripchart);
        // Both the red symbols and the blue second colour of the set must show.
        assertTrue(count(img, Color.red) > 50 && count(img, Color.blue) > 20);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The error report goes to a captured stream, which is swapped back in finally even if
        // loadParams throws.
        NFDebug.printStream = new PrintStream(out, true);
        try {
            app.loadParams("AppendDataSet1 = abc;");
        } finally {
            NFDebug.printStream = System.out;
        }
        assertTrue(out.toString().contains("BranoRel: ERROR: AppendDataSet1: Illegal NUMBER expression"),
            out.toString());
        // The bad value neither appends nor clears the set.
        assertEquals(List.of(3.0, 5.0, 4.0), set(app.stripchart, 0));

        // A window of five: the oldest points scroll off; STATIC labels stay where they are.
        for (int v = 6; v <= 8; v++) app.loadParams("AppendDataSet1 = " + v + ";");
        // Appending 6, 7 and 8 to 3, 5, 4 overflows the five-point window by one, so 3 drops off.
        assertEquals(List.of(5.0, 4.0, 6.0, 7.0, 8.0), set(app.stripchart, 0));
        // With a STATIC bottom axis the label rows stay identical, even though 5 scrolls off for
        // 2.
        int[] before = labelRows(app.stripchart);
        app.loadParams("AppendDataSet1 = 2; Update;");
        assertArrayEquals(before, labelRows(app.stripchart));
        assertEquals(List.of(4.0, 6.0, 7.0, 8.0, 2.0), set(app.stripchart, 0));
    }

    @Test
    void demo1StepsAllFourSetsAndAutoStepsUntilUnticked() throws Exception {
        NFStripChartDemo1 demo = host(new NFStripChartDemo1(), Map.of(
            "DataSets", "('sin', red, CIRCLE, 8), ('cos', blue), ('2cos', green), ('2sin', orange)"));
        NFStripChart chart = Awt.find(demo, NFStripChart.class);
        Button step = Awt.find(demo, Button.class);
        // Each press steps all four sets once.
        for (int k = 0; k < 22; k++) use(step, null);
        // Twenty points in the window, steps 2 ... 21 of pi/4.
        assertEquals(20, set(chart, 0).size());
        // Index 0 is step 2: sin(2 * pi / 4) = 1.0 and cos = 0.0, while the doubled sets move pi /
        // 8 a step, so 2 * cos(pi / 4) = 2 * sin(pi / 4) = 1.414 to three places.
        assertEquals(List.of(1.0, 0.0, 1.414, 1.414), List.of(set(chart, 0).get(0), set(chart, 1).get(0),
            set(chart, 2).get(0), set(chart, 3).get(0)));
        // Index 19 is step 21: sin(21 * pi / 4) = sin(5 * pi / 4) = -0.707.
        assertEquals(-0.707, set(chart, 0).get(19));
        assertEquals(Math.rint(2 * Math.sin(21 * Math.PI / 8) * 1000) / 1000, set(chart, 3).get(19));
        assertTrue(count(render(chart), Color.red) > 200);

        Checkbox auto = Awt.find(demo, Checkbox.class);
        // Ticking starts automatic stepping. The test waits until the fourth set holds 25 samples
        // in all, then unticks; 300 ms later neither the first nor the fourth set has grown.
        use(auto, true);
        waitForSample(chart, 3, 25);
        use(auto, false);
        long n = samples(chart, 0);
        Thread.sleep(300);
        assertEquals(n, samples(chart, 0));
        assertEquals(n, samples(chart, 3));

        // Leaving the page stops the stepping; coming back with the box still ticked resumes it.
        use(auto, true);
        // With the box still ticked, stop halts the stepping and start resumes it, shown by two
        // more samples.
        demo.stop();
        n = samples(chart, 0);
        Thread.sleep(300);
        assertEquals(n, samples(chart, 0));
        demo.start();
        waitForSample(chart, 0, n + 2);
        demo.stop();
    }

    @Test
    void demo2ControlsRestyleTheSineAddSetsAndSwitchTheAxis() throws Exception {
        NFStripChartDemo2 demo = host(new NFStripChartDemo2(), Map.of("Background", "(gray)",
            "LeftAxis", "(white, 'TimesRoman', 14, 0, -3, 3, 1)",
            "BottomAxis", "(white, 'TimesRoman', 16, 0, 7, 0, 7, DYNAMIC)"));
        NFStripChart chart = Awt.find(demo, NFStripChart.class);
        // Choosing 100ms sets period to 100; host ran only init, so start is what begins the
        // updates.
        use(demo.speed, "100ms");
        assertEquals(100, demo.period);
        demo.start();
        try {
            waitForSample(chart, 0, 3);
            // Leaving the page and coming back: the chart goes on updating.
            demo.stop();
            // After stop and start the sine still gains a sample.
            demo.start();
            waitForSample(chart, 0, samples(chart, 0) + 1);
            BufferedImage img = render(chart);
            // Red points and black line pixels both show.
            assertTrue(count(img, Color.red) > 100 && count(img, Color.black) > 10);

            Color green = NFColor.get("green");
            // A Green Diamond symbol replaces every red pixel.
            use(demo.ds1Symbol, "Diamond");
            use(demo.ds1SymColor, "Green");
            int filled = count(render(chart), green);
            assertEquals(0, count(render(chart), Color.red));
            // Unfilled diamonds leave fewer than two thirds of the green pixels.
            use(demo.ds1SymFill, false);
            assertTrue(count(render(chart), green) < filled * 2 / 3);
            // Unticking the line removes every black pixel, so the line is what draws black.
            use(demo.ds1LineOn, false);
            assertEquals(0, count(render(chart), Color.black));
            // Choosing None ticks the line box again; some green remains, but less than the filled
            // diamonds gave.
            use(demo.ds1Symbol, "None");
            assertTrue(demo.ds1LineOn.getState());
            img = render(chart);
            assertTrue(count(img, green) > 10 && count(img, green) < filled);

            // After sets 2 and 3 are shown, the test waits until set 3 passes the sine's count at
            // that moment.
            use(demo.showDS2, true);
            use(demo.showDS3, true);
            long n = samples(chart, 0);
            waitForSample(chart, 2, n + 1);
            // The new sets line up with the sine's newest sample.
            long sine = samples(chart, 0);
            // Each new set is within one sample of the sine's total, scrolled-off samples
            // included.
            assertTrue(sine - samples(chart, 1) <= 1 && sine - samples(chart, 2) <= 1);
            // Yellow pixels appear once the new sets are drawn.
            assertTrue(count(render(chart), NFColor.get("yellow")) > 10);

            // Once the sine has 22 samples, a Static axis keeps the label rows identical across a
            // new sample, and a Dynamic axis changes them.
            waitForSample(chart, 0, 22);
            use(demo.axisType, "Static");
            int[] before = labelRows(chart);
            waitForSample(chart, 0, samples(chart, 0) + 1);
            assertArrayEquals(before, labelRows(chart));
            use(demo.axisType, "Dynamic");
            before = labelRows(chart);
            waitForSample(chart, 0, samples(chart, 0) + 1);
            assertFalse(Arrays.equals(before, labelRows(chart)));
        } finally {
            // Stops the updates even when an assertion fails.
            demo.stop();
        }
    }
}
