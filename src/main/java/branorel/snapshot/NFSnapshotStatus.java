package branorel.snapshot;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import branorel.util.NFParam;
import branorel.util.NFParamDef;

/**
 * Window that lists the progress lines of a snapshot.
 */
public class NFSnapshotStatus extends Frame {
	private TextArea text = new TextArea(12, 60);

	public NFSnapshotStatus(String title) {
		super(title);
		text.setEditable(false);
		setLayout(new BorderLayout());
		add("Center", text);
		pack();
		// Closing the window disposes it.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				dispose();
			}
		});
	}

	public void showLine(String s) {
		text.append(s + "\n");
	}

	public void clear() {
		text.setText("");
	}

	/**
	 * Defines the tuple name = (title, width, height).
	 */
	public static NFParamDef defineParams(NFParam param, String name) {
		Vector v = new Vector();
		v.addElement(param.defineString(name + "-title", "Snapshot Status"));
		v.addElement(param.defineNumber(name + "-width", new Integer(400)));
		v.addElement(param.defineNumber(name + "-height", new Integer(250)));
		return param.defineTuple(name, v);
	}

	/**
	 * A status window from the tuple's values, sized and ready to show, or null when the tuple
	 * was not given.
	 */
	public static NFSnapshotStatus loadParams(NFParam param, Vector v) {
		if ((v == null) || (v.size() < 1))
			return null;
		NFSnapshotStatus status = new NFSnapshotStatus((String) v.elementAt(0));
		status.resize(((Number) v.elementAt(1)).intValue(), ((Number) v.elementAt(2)).intValue());
		return status;
	}
}
