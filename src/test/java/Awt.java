import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/** Test helpers for the JDBC tool's windows: press their buttons and read their fields. */
public class Awt {

    /** The leaf components of c, in the order they were added. */
    static List<Component> leaves(Container c) {
        List<Component> all = new ArrayList<>();
        for (Component child : c.getComponents()) {
            if (child instanceof Container) {
                all.addAll(leaves((Container) child));
            } else {
                all.add(child);
            }
        }
        return all;
    }

    /** Presses the button labelled label inside c, as a click does. */
    static void press(Container c, String label) {
        for (Component b : leaves(c)) {
            if (b instanceof Button && ((Button) b).getLabel().equals(label)) {
                b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label));
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /** Fills the fields after the given labels in window (text or choice), then presses button. */
    static void fill(Container window, String button, String... fields) {
        for (int i = 0; i < fields.length; i += 2) {
            Component f = field(window, fields[i]);
            if (f instanceof Choice) {
                ((Choice) f).select(fields[i + 1]);
            } else {
                ((TextField) f).setText(fields[i + 1]);
            }
        }
        press(window, button);
    }

    /** The component after the first label that starts with label. */
    @SuppressWarnings("unchecked")
    static <T extends Component> T field(Container c, String label) {
        List<Component> all = leaves(c);
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof Label && ((Label) all.get(i)).getText().startsWith(label)) {
                return (T) all.get(i + 1);
            }
        }
        throw new AssertionError("no field " + label);
    }

    /** The first component of the given class inside c. */
    static <T extends Component> T find(Container c, Class<T> type) {
        for (Component child : leaves(c)) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The text a pane or panel shows in its text area. */
    static String text(Container c) {
        return find(c, TextArea.class).getText();
    }

    /** The shown window titled title. */
    static Frame window(String title) {
        for (Frame f : Frame.getFrames()) {
            if (f.isVisible() && f.getTitle().equals(title)) {
                return f;
            }
        }
        throw new AssertionError("no window " + title);
    }

    /** A JDBCGlobal with the built-in configuration and fresh output and code panes. */
    static JDBCGlobal global() {
        return new JDBCGlobal(new JDBCConfig(), new NFHistoryText(), new NFHistoryText());
    }

    /** The windows open before the test, which disposeAll leaves alone. */
    static java.util.List<Frame> before;

    /** Notes the windows open before the test. */
    static void remember() {
        before = java.util.List.of(Frame.getFrames());
    }

    /** Closes every window the test opened. */
    static void disposeAll() {
        for (Frame f : Frame.getFrames()) {
            if (!before.contains(f)) f.dispose();
        }
    }
}
