/*
 * Applet with two panels: a Query button over a read-only text area, and three text fields with an
 * Insert button. Each button creates a CommentsClient for localhost that writes into an in-memory
 * byte stream, and the stream's text then replaces the contents of the area. Insert also passes
 * the name, user and comments fields to the client.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;

public class CommentsApplet extends Applet {

    TextArea ta;
    TextField name, user, comments;

    public void init() {
	// First, build the panel for the querying 
	// user interface.
	Container cp1 = new Panel(new BorderLayout(10, 10));
	Button query = new Button("Query");
	cp1.add(query, "South");
	ta = new TextArea();
	ta.setEditable(false);
	cp1.add(ta, "Center");
	query.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		new CommentsClient("localhost", 0, baos);
		ta.setText(baos.toString());
	    }
	});
	add(cp1);

	// Second, build the panel for the inserting
	// user interface.
	Container cp2 = new Panel(new BorderLayout(10, 10));
	Button insert = new Button("Insert");
	cp2.add(insert, "South");
	Container panel = new Panel();
	// The fields are added in name, user, comments order, the same order in which the insert
	// handler passes them to the client.
	name = new TextField("", 10);
	user = new TextField("", 10);
	comments = new TextField("", 50);
	panel.add(name);
	panel.add(user);
	panel.add(comments);
	cp2.add(panel, "Center");
	insert.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		new CommentsClient("localhost", 0, baos, 
		    name.getText(), user.getText(), comments.getText());
		ta.setText(baos.toString());
	    }
	});
	add(cp2);
    }
}
