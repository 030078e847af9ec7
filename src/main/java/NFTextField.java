import java.awt.TextField;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * A text field that can be limited to whole numbers: in mode 1 it refuses every typed key but
 * digits, editing keys and, where negativeAllowed, a minus sign.
 */
public class NFTextField extends TextField {

    private int mode;
    private boolean negative = true;

    public NFTextField(int columns) {
	super(columns);
	addKeyListener(new KeyAdapter() {
	    public void keyTyped(KeyEvent e) {
		char c = e.getKeyChar();
		if (mode == 1 && !Character.isDigit(c) && !Character.isISOControl(c)
		    && !(negative && c == '-')) {
		    e.consume();
		}
	    }
	});
    }

    public void setMode(int mode) {
	this.mode = mode;
    }

    public void negativeAllowed(boolean b) {
	negative = b;
    }
}
