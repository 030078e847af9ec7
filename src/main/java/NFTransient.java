import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.util.Observer;

/**
 * A window holding one panel above OK, Apply and Cancel buttons. A press records which button it
 * was (1, 2 or 3, read by getWhich) and tells the observer through this window's NFWindowCB, with
 * the window itself as the argument.
 */
public class NFTransient extends Frame {

    private Button ok = new Button("OK");
    private Button apply = new Button("Apply");
    private Button cancel = new Button("Cancel");
    private NFWindowCB wcb = new NFWindowCB();
    private int which;
    private Object userData;

    public NFTransient(Panel content, Observer o) {
	wcb.addObserver(o);
	setLayout(new BorderLayout());
	add("Center", content);
	Panel buttons = new Panel();
	buttons.setLayout(new FlowLayout(FlowLayout.CENTER));
	buttons.add(ok);
	buttons.add(apply);
	buttons.add(cancel);
	add("South", buttons);
	ok.addActionListener(e -> press(1));
	apply.addActionListener(e -> press(2));
	cancel.addActionListener(e -> press(3));
    }

    private void press(int button) {
	which = button;
	wcb.sendUpdate(this);
    }

    /**
     * Sized to its contents when first shown, once the caller has set its fonts and labels.
     */
    public void addNotify() {
	super.addNotify();
	pack();
    }

    public int getWhich() {
	return which;
    }

    public void setColors(Color background, Color foreground) {
	setBackground(background);
	setForeground(foreground);
    }

    public void setFonts(Font font) {
	ok.setFont(font);
	apply.setFont(font);
	cancel.setFont(font);
    }

    public void setUserData(Object userData) {
	this.userData = userData;
    }

    public void setOKString(String s) {
	ok.setLabel(s);
    }

    public void setApplyString(String s) {
	apply.setLabel(s);
    }

    public void setCancelString(String s) {
	cancel.setLabel(s);
    }

    public void showCancelButton(boolean b) {
	cancel.setVisible(b);
    }

    public void okEnable(boolean b) {
	ok.setEnabled(b);
    }

    public void applyEnable(boolean b) {
	apply.setEnabled(b);
    }
}
