/*
 * Shows a login form with one labelled text field per JDBC property, in the order propOrder gives.
 * show fills the window and keeps the table, the order and the observer; OK copies each field back
 * into its property by index. OK, Cancel and the close box all go through finish, which hides and
 * disposes the window before telling the observer which command ended it.
 */
package branorel.util;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The JDBC login window: one labelled field per login property. OK stores the fields into the
 * properties; OK and Cancel close the window and tell the observer.
 */
public class NFJdbcPropsWindow extends Frame implements ActionListener {
	private Hashtable propTable;
	private Vector propOrder;
	/**
	 * The text fields, held in the same order as propOrder so actionPerformed can match them by
	 * index.
	 */
	private Vector fields = new Vector();
	private NFJdbcObserver cb;
	private Object obj;

	public NFJdbcPropsWindow() {
		super("JDBC Login");
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing the window counts as Cancel, so the observer is told in every case.
				finish("Cancel");
			}
		});
	}

	public void show(Hashtable propTable, Vector propOrder, Hashtable propStyle,
			NFJdbcObserver cb, Object obj) {
		this.propTable = propTable;
		this.propOrder = propOrder;
		this.cb = cb;
		this.obj = obj;
		// Clearing the old components and fields lets the same window be shown again.
		removeAll();
		fields.removeAllElements();
		setLayout(new BorderLayout());

		String title = (String) propStyle.get("TitleText");
		if (title != null) {
			setTitle(title);
			Label tl = new Label(title, Label.CENTER);
			style(tl, null, (Color) propStyle.get("TitleColor"), propStyle, "TitleFont",
					"TitleSize");
			add("North", tl);
		}

		// Two columns, label then field, with as many rows as there are properties.
		Panel form = new Panel(new GridLayout(0, 2, 4, 4));
		for (int i = 0; i < propOrder.size(); i++) {
			NFJdbcProps jp = (NFJdbcProps) propTable.get(propOrder.elementAt(i));
			Label l = new Label(jp.label != null ? jp.label : jp.name);
			style(l, (Color) propStyle.get("LabelBG"), (Color) propStyle.get("LabelFG"), propStyle,
					"LabelFont", "LabelSize");
			TextField f = new TextField(jp.value != null ? jp.value : "", 24);
			style(f, (Color) propStyle.get("FieldBG"), (Color) propStyle.get("FieldFG"), propStyle,
					"FieldFont", "FieldSize");
			if ("NOECHO".equalsIgnoreCase(jp.mode))
				f.setEchoChar('*');
			if ("READONLY".equalsIgnoreCase(jp.mode))
				f.setEditable(false);
			form.add(l);
			form.add(f);
			fields.addElement(f);
		}
		add("Center", form);

		Panel buttons = new Panel();
		Button ok = new Button("OK");
		Button cancel = new Button("Cancel");
		ok.addActionListener(this);
		cancel.addActionListener(this);
		buttons.add(ok);
		buttons.add(cancel);
		add("South", buttons);
		pack();
		setVisible(true);
	}

	private static void style(java.awt.Component c, Color bg, Color fg, Hashtable propStyle,
			String fontKey, String sizeKey) {
		if (bg != null)
			c.setBackground(bg);
		if (fg != null)
			c.setForeground(fg);
		String font = (String) propStyle.get(fontKey);
		Number size = (Number) propStyle.get(sizeKey);
		// When only one of font and size is given, the other falls back to Dialog or 12.
		if (font != null || size != null)
			c.setFont(NFUtil.getFont(font != null ? font : "Dialog", Font.PLAIN,
					size != null ? size.intValue() : 12));
	}

	public void actionPerformed(ActionEvent e) {
		// A button's action command defaults to its label, which is what "OK" and "Cancel" match.
		if (e.getActionCommand().equals("OK")) {
			// The table and order must be the ones given to show, since the fields are read by
			// position.
			for (int i = 0; i < propOrder.size(); i++) {
				NFJdbcProps jp = (NFJdbcProps) propTable.get(propOrder.elementAt(i));
				jp.value = ((TextField) fields.elementAt(i)).getText();
			}
		}
		finish(e.getActionCommand());
	}

	private void finish(String cmd) {
		setVisible(false);
		dispose();
		// The callback comes last, after the window is gone.
		cb.jdbcProps(cmd, obj);
	}
}
