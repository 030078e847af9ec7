/*
 * Builds a white about screen that stacks a title label, a logo image and a description label in
 * one row-layout panel, with a single continue button along the bottom. The constructor keeps the
 * observer and card name it is given. Any action event that reaches action() passes that card name
 * to the observer with a null Observable, and the observer decides what is shown next.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.Panel;
import java.util.Observer;

public class AboutPanel extends Panel
{
    private Observer observer;
    private String nextCard;

    public static final String VERSION = "1.03";
    public static final String RELDATE = "January 20, 1997";

    /**
     * The config argument is not read in this constructor, and applet is used only to load the
     * image canvas.
     */
    public AboutPanel(JDBCConfig config, Applet applet, Observer o,
        String nextCard)
    {
        this.observer = o;
        this.nextCard = nextCard;
        setLayout(new BorderLayout());

        setBackground(Color.white);
        setForeground(Color.black);

        //
        // Font1 is for main text, Font2 is for the description text
        //
        Font font1 = new Font("TimesRoman", Font.BOLD, 16);
        Font font2 = new Font("TimesRoman", Font.BOLD, 12);

        //
        // Stack text, image and description in a row layout
        //
        Panel p = new Panel();
        p.setLayout(new NFRowLayout(5, 5));

        NFLabelPanel t = new NFLabelPanel();
        t.setFont(font1);
        String text = "\nJDBCTest Tool Version " + VERSION + "\nReleased: " +
            RELDATE;

        t.addText("Center", text);
        t.addText("Left", "\nThe JDBCTest Tool has been provided courtesy of");

        p.add("Center", t);

        //
        // The image panel will contain a company logo
        //
        p.add("Center", new NFImageCanvas(applet, "images/intersolv.gif"));

        NFLabelPanel t2 = new NFLabelPanel();
        t2.setFont(font2);
        t2.addText("Left", "the leader in standards-based data access middleware\n(ODBC, JDBC, OLE DB). Visit http://www.vendor.example \nfor more information.\n");
        // layout() is the older AWT name for doLayout(); it lays out the description label before
        // it joins the row.
        t2.layout();

        p.add("Center", t2);

        add("Center", p);

        //
        // Add button at the bottom to close view
        //
        Container bp2 = new Panel();
        Button b2 = new Button("Press Here To Continue");
        bp2.add(b2);

        add("South", bp2);
    }

    /**
     * The event target is not checked, so any action event reaching this panel switches cards.
     * Returning true marks the event handled so it does not travel further up the container tree.
     */
    public boolean
    action(Event evt, Object arg)
    {
        observer.update(null, nextCard);
        return (true);
    }
}
