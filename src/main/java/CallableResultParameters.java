/*
 * Shows a small window for reading one OUT parameter from a callable statement. The user enters a
 * parameter number, picks a Java type and presses Get, and the value is fetched through
 * JDBCStatement and shown in a label. The constructor takes colours and fonts from the global
 * configuration, builds the grid, then wraps the panel in an NFTransient window and shows it. That
 * window's buttons arrive in update(). get() turns any failure, such as a non-numeric index, into
 * a printed message and a false result.
 */
import java.awt.Choice;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.sql.CallableStatement;
import java.util.Observable;
import java.util.Observer;

/**
 * A panel for reading the OUT parameters
 * of a callable statement.
 */
class CallableResultParameters extends Panel 
    implements Observer
{
    /**
     * The run of spaces gives the value label a starting width, because GridBagLayout sizes it
     * from its preferred size before any value is fetched.
     */
    private Label value     = new Label("                 ");
    private NFTextField nthParameter = new NFTextField(4);
    private Choice type   = new Choice();

    private Label npLabel = new Label ("Parameter #:", Label.RIGHT);
    private Label stLabel = new Label ("Parameter Type:", Label.RIGHT);
    private Label pvLabel = new Label ("Parameter Value:", Label.RIGHT);
    
    private CallableStatement callstmt;
    private NFHistoryText outputText;
    private NFHistoryText codeText;
    private JDBCConfig   config;
    private JDBCGlobal   global;
    private NFTransient  topLevel;
    
    private Color panelBG, textFG, panelFG, textBG;
    
    /**
     * update() recognises its own window by comparing titles with this text, so the title set in
     * the constructor must stay equal to it.
     */
    private static String CALLRESPARAM = "Get Callable Statement OUT Parameters" ;

    /**
     * Create a new panel
     */
    public CallableResultParameters(CallableStatement callStmt, JDBCGlobal global)
    {
        super();
        callstmt = callStmt;
        this.outputText = global.getOutputText();
        this.codeText = global.getCodeText();
        this.global = global;

        config = global.getConfig();

	// Only a configuration value of exactly "YES" switches the background to the connection
	// colour. The text colour below follows the same rule.
	if (config.getString("HighlightBorder").equals("YES"))
	    panelBG = config.getColor("ConnectionColor");
	else
	    panelBG = config.getColor("Background");
	panelFG = config.getColor("Foreground");
	if (config.getString("HighlightText").equals("YES"))
	    textFG = config.getColor("ConnectionColor");
	else
	    textFG = config.getColor("TextColor");
	textBG  = config.getColor("TextBackground");
      
	buildPanel();

	// The window is built after buildPanel(), so the grid is complete when it is first shown.
	topLevel = new NFTransient(this, this);
	topLevel.setColors(panelBG, panelFG);
	topLevel.setFonts(config.getFont("ButtonFont"));
	topLevel.setTitle (CALLRESPARAM);
	topLevel.setUserData(this);
    
	// Only two buttons are used, with the OK slot labelled Get and the apply slot labelled Close.
	// update() tells them apart by getWhich() returning 1 or 2.
	topLevel.setOKString("Get");
	topLevel.setApplyString("Close");
	topLevel.showCancelButton(false);
    
	topLevel.show();
    }
    
    private void buildPanel()
    {

	GridBagLayout gb = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	Insets insets = new Insets(5, 5, 5, 5);

	setBackground (panelBG);
	setForeground (panelFG);
	setFont (config.getFont ("LabelFont"));

	value          .setBackground (textBG);
	value          .setForeground (textFG);
	value          .setFont (config.getFont ("TextFont"));
	nthParameter   .setBackground (textBG);
	nthParameter   .setForeground (textFG);
	nthParameter   .setFont (config.getFont ("TextFont"));
	type           .setFont (config.getFont ("TextFont"));

	// The index field is set to mode 1 and refuses negative input, and get() still catches text
	// that does not parse.
	nthParameter.setMode (1);
	nthParameter.negativeAllowed(false);

	type.addItem ("boolean");
	type.addItem ("byte");
	type.addItem ("bytes");
	type.addItem ("Date");
	type.addItem ("double");
	type.addItem ("float");
	type.addItem ("int");
	type.addItem ("long");
	type.addItem ("BigDecimal");
	type.addItem ("short");
	type.addItem ("String");
	type.addItem ("Time");
	type.addItem ("Timestamp");

	// Each row puts a right-aligned label in column 0 and its control in column 1. gridy advances
	// by one per row and gridx resets to 0.
	setLayout (gb);
	gbc.gridx = 0;
	gbc.gridy = 0;
    
	gbc.gridwidth = 1;
	gbc.insets = insets;
	gbc.anchor = gbc.NORTHWEST;
	gbc.fill   = gbc.VERTICAL;
	gbc.weightx = 0;
	gbc.weighty = 0;

	////////////////////////////////////////////////////////////////////////

	gb.setConstraints (npLabel, gbc);
	add (npLabel);

	gbc.gridx++;
	gb.setConstraints (nthParameter, gbc);
	add (nthParameter);

	// ===============

	gbc.gridy++;
	gbc.gridx = 0;
	gb.setConstraints (stLabel, gbc);
	add (stLabel);

	gbc.gridx++;
	gb.setConstraints (type, gbc);
	add (type);

	// ===============

	gbc.gridy++;
	gbc.gridx = 0;
	gb.setConstraints (pvLabel, gbc);
	add (pvLabel);
      
	gbc.gridx++;
	// Only the value cell takes extra width and fills both ways, so a long value widens that cell
	// and not the labels.
	gbc.weightx = 1;
	gbc.fill = gbc.BOTH;

	gb.setConstraints (value, gbc);
	add (value);

    }
    
    /**
     * Fetch the selected OUT parameter from the callable statement
     */
    public boolean get()
    {
	boolean b = false;
        String string = "";

        try 
        {
	    //
	    // Read the requested parameter type and index.
	    //
            String s = type.getSelectedItem();
	    // parseInt throws on empty or non-numeric text, which sends control to the catch below and
	    // leaves the value label unchanged.
	    int n = Integer.parseInt(nthParameter.getText());

	    //
	    // Get the value.
	    //
            if (s.equals ("String"))
	        string = JDBCStatement.getString(callstmt, n, global);
            else if (s.equals ("boolean"))
                string = JDBCStatement.getBoolean(callstmt, n, global);
            else if (s.equals ("byte"))
                string = JDBCStatement.getByte(callstmt, n, global);
	    else if (s.equals ("bytes"))
                string = JDBCStatement.getBytes(callstmt, n, global);
            else if (s.equals ("Date"))
                string = JDBCStatement.getDate(callstmt, n, global);
            else if (s.equals ("double"))
                string = JDBCStatement.getDouble(callstmt, n, global);
            else if (s.equals ("float"))
                string = JDBCStatement.getFloat(callstmt, n, global);
            else if (s.equals ("int"))
                string = JDBCStatement.getInt(callstmt, n, global);
            else if (s.equals ("long"))
                string = JDBCStatement.getLong(callstmt, n, global);
            else if (s.equals ("BigDecimal"))
                string = JDBCStatement.getBigDecimal(callstmt, n, global);
            else if (s.equals ("Object"))
                string = JDBCStatement.getObject(callstmt, n, global);
            else if (s.equals ("short"))
                string = JDBCStatement.getShort(callstmt, n, global);
            else if (s.equals ("Time"))
                string = JDBCStatement.getTime(callstmt, n, global);
            else if (s.equals ("Timestamp"))
                string = JDBCStatement.getTimestamp(callstmt, n, global);

	    // Each type name maps to the JDBCStatement getter of the same type, which returns the
	    // value as text. layout() re-runs the grid so the label takes the width of its new text.
	    value.setText(string);
	    layout();
	    b = true;
        } 
        catch (Exception e)
        {
            // Any exception, whether from parsing or from a getter, is only printed, and the
            // method then returns false.
            System.out.println ("selectCell: Improperly formatted list! " +
                                e);
        }
	return b;
    }

    public void update(Observable o, Object arg)
    {
        // Because the check uses class names and not instanceof, only the exact classes NFWindowCB
        // and NFTransient are handled, not their subclasses.
        if (o.getClass().getName().equals("NFWindowCB") &&
            arg.getClass().getName().equals("NFTransient"))
        {
            NFTransient lnft = (NFTransient)arg;

            if (lnft.getTitle().equals(CALLRESPARAM))
            {
                // 2 is the "Close" button, 1 is the "Get" button
                if (lnft.getWhich() == 2)
                {
                    // Close hides the window and does nothing to the statement.
                    lnft.hide();
		    return;
                }
                else if (lnft.getWhich() == 1)
                {
                    get();
                    return;
                }
            }
        }
    }

    /**
     * Hiding or showing the panel does the same to its transient window, which keeps the two in
     * step.
     */
    public void hide()
    {
	super.hide();
	topLevel.hide();
    }
      
    public void show()
    {
	super.show();
	topLevel.show();
    }
    
}
