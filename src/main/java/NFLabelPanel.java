import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

/**
 * A column of labels: addText adds one label per line of its text, aligned "Left", "Center" or
 * "Right".
 */
public class NFLabelPanel extends Panel {

    public NFLabelPanel() {
	setLayout(new GridLayout(0, 1));
    }

    public void addText(String align, String text) {
	int alignment = align.equals("Left") ? Label.LEFT
	    : align.equals("Right") ? Label.RIGHT : Label.CENTER;
	for (String line : text.split("\n")) {
	    add(new Label(line, alignment));
	}
    }
}
