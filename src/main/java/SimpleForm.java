import java.awt.Choice;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Hashtable;

/**
 * A form of labelled rows, each a text entry or a choice, read back by key.
 */
public class SimpleForm extends Panel {

    private Hashtable<String, Component> fields = new Hashtable<>();
    private GridBagConstraints gbc = new GridBagConstraints();

    public SimpleForm() {
	setLayout(new GridBagLayout());
	gbc.insets = new Insets(5, 5, 5, 5);
	gbc.gridy = 0;
    }

    public void addEntry(String key, String label, int width) {
	addRow(key, label, new TextField(width));
    }

    public void addChoice(String key, String label, Choice choice) {
	addRow(key, label, choice);
    }

    private void addRow(String key, String label, Component field) {
	gbc.gridx = 0;
	gbc.anchor = GridBagConstraints.EAST;
	add(new Label(label, Label.RIGHT), gbc);
	gbc.gridx = 1;
	gbc.anchor = GridBagConstraints.WEST;
	add(field, gbc);
	gbc.gridy++;
	fields.put(key, field);
    }

    /**
     * A text entry's text, or null when it is empty; a choice's selected item.
     */
    public String getField(String key) {
	Component field = fields.get(key);
	if (field instanceof Choice) {
	    return ((Choice) field).getSelectedItem();
	}
	String s = ((TextField) field).getText();
	return s.length() == 0 ? null : s;
    }
}
