/*
 * Extends the prepared-statement parameter window with an IN/OUT mode, so a callable statement can
 * have IN values set or OUT parameters declared. Each parameter entered is echoed as a fixed-width
 * row in paramList, and selecting a row copies its index, mode, type and value back into the input
 * fields. set() routes by mode: IN goes to the parent's setINParameter(), while OUT maps the
 * chosen type name to a java.sql.Types code and passes it to JDBCStatement.setOutParameter. The
 * window's Set, Clear All and Close buttons arrive in update(), which matches the window by its
 * title.
 */
import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.sql.CallableStatement;
import java.sql.Types;
import java.util.Observable;
import java.util.Observer;

class CallableStmtParameters extends PreparedStmtParameters implements Observer
{    
    private Choice mode = new Choice();

    private Label  liLabel = new Label ("#   Mode  Type          Value");
    private Label  npLabel = new Label ("Parameter #:", Label.RIGHT);
    private Label moLabel = new Label ("Parameter Mode:", Label.RIGHT);
    private Label stLabel = new Label ("Parameter Type:", Label.RIGHT);
    private Label pvLabel = new Label ("Parameter Value:", Label.RIGHT);
    private CallableStatement callstmt;
    
    private Color panelBG, textFG, panelFG, textBG;
    
    private static String SETCALLPARAM = "Set Callable Statement Parameters" ;

    /**
     * Create a new panel
     */
    public CallableStmtParameters(CallableStatement callstmt, JDBCGlobal global)
    {
        super();
        this.callstmt = callstmt;
        // prepstmt is the parent's field, and pointing it at the same callable statement lets the
        // inherited IN-parameter code act on it.
        this.prepstmt = callstmt;       // Set up variable in parent class
        this.outputText = global.getOutputText();
        this.codeText = global.getCodeText();
        this.global = global;
      
        config = global.getConfig();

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

	// Unlike the result window, this window is not shown here; callers use show().
	topLevel = new NFTransient(this, this);
	topLevel.setColors(panelBG, panelFG);
	topLevel.setFonts(config.getFont("ButtonFont"));
	topLevel.setTitle (SETCALLPARAM);
	topLevel.setUserData(this);
    
	// update() tells the three buttons apart by getWhich(): 1 is Set, 3 is Close, and any other
	// value is treated as Clear All.
	topLevel.setOKString("Set");
	topLevel.setApplyString("Clear All");
	topLevel.setCancelString("Close");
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
	paramList      .setBackground (textBG);
	paramList      .setForeground (textFG);
	paramList      .setFont (config.getFont ("TextFont"));
	type           .setFont (config.getFont ("TextFont"));
	sqlType        .setFont (config.getFont ("TextFont"));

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
	type.addItem ("Null");
	type.addItem ("Object");
	type.addItem ("Object (Converted)");
	type.addItem ("short");
	type.addItem ("String");
	type.addItem ("Time");
	type.addItem ("Timestamp");
	type.addItem ("ASCII Stream");
	type.addItem ("Binary Stream");
	type.addItem ("Unicode Stream");

	// String is preselected, so a fresh form sets string parameters unless the user picks another
	// type.
	type.select ("String");

	// The mode text is stored in each list row and read back by handleEvent(), so it has to fit
	// the four-character mode column.
	mode.addItem ("IN");
	mode.addItem ("OUT");

	setLayout (gb);
	liLabel.setFont (config.getFont ("TextFont"));
	paramList.setFont (config.getFont ("TextFont"));

	setLayout (gb);
	gbc.anchor = gbc.SOUTHWEST;
	gbc.gridx = 0;
	gbc.gridy = 0;
    
	gbc.insets = new Insets (0, 0, 0, 0);
	// The heading label and the list each span the full width. Only the list gets vertical weight,
	// so any extra height goes to it.
	gbc.gridwidth = gbc.REMAINDER;
	gbc.fill   = gbc.BOTH;
	gbc.weightx = 0;
	gbc.weighty = 0;
	gbc.ipadx = 0;
	gbc.ipady = 0;
	gb.setConstraints (liLabel, gbc);
	add (liLabel);
      
	gbc.anchor = gbc.NORTHWEST;
	gbc.insets = new Insets (0, 5, 0, 5);
	gbc.gridy++;
	gbc.weightx = 1;
	gbc.weighty = 1;
	gb.setConstraints (paramList, gbc);
	add (paramList);
      
	gbc.gridx = 0;
	gbc.gridy++;
	gbc.gridwidth = 1;
	gbc.insets = insets;
	gbc.fill   = gbc.VERTICAL;
	gbc.weightx = 0;
	gbc.weighty = 0;
	gb.setConstraints (npLabel, gbc);
	add (npLabel);

	gbc.gridx++;
	gb.setConstraints (nthParameter, gbc);
	add (nthParameter);

	// ===============

	gbc.gridy++;
	gbc.gridx = 0;
	gb.setConstraints (moLabel, gbc);
	add (moLabel);

	gbc.gridx++;
	gb.setConstraints (mode, gbc);
	add (mode);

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
	gbc.weightx = 1;
	gbc.fill = gbc.BOTH;

	gb.setConstraints (valuePanel, gbc);
	add (valuePanel);

	// The value field sits inside valuePanel, so the grid sizes the holder and BorderLayout
	// stretches the field to fill it.
	valuePanel.setLayout (new BorderLayout());
	valuePanel.add ("Center", value);
    }
    
    /**
     * Special parameter event handler
     */
    public boolean handleEvent(Event e)
    {
	String s, n, t, m, v; 

	// Only list selections are handled here, and every event, including these, is still passed on
	// to the parent handler afterwards.
	if (e.target == paramList && e.id == Event.LIST_SELECT)
	{
	    s = paramList.getSelectedItem();
            
	    // Entries are laid out as index(4), mode(4), type(15), value
	    n = s.substring(0,4).trim();
	    nthParameter.setText(n);
            
	    // Characters 0-3 hold the index, 4-7 the mode, 8-22 the type and 23 onward the value. For
	    // a row "2   OUT BigDecimal     ", the slices give "2", "OUT", "BigDecimal" and an empty
	    // value.
	    t = s.substring(8,23).trim();
	    type.select(t);

	    m = s.substring(4,8).trim();
	    mode.select(m);

	    v = s.substring(23).trim();
	    value.setText(v);
	}        
      
	return super.handleEvent(e);
    }
    
    /**
     * Commit changes to the current Prepared Statement Object
     */
    public void set()
    {
        // Any mode other than IN goes to the OUT path.
        String s = mode.getSelectedItem();
        
	if (s.equals ("IN"))
            setINParameter();
        else
            setOUTParameter();
    }
    
    public void setOUTParameter()
    {
	// A selected type with no branch below keeps subtype Types.NULL.
	int n = 0, subtype = Types.NULL;
        String nInput = nthParameter.getText();
	String typeOfParam = type.getSelectedItem();

        try 
        {
	    // Now get the index
            //
            n = Integer.parseInt(nInput);
        }
        catch (Exception e)
        {
            // No number: the index counts as missing, so the message below is shown.
            nInput = null;
        }
        // nInput is null when parsing failed, so this test rejects both unparsable and empty text.
        // For example, "3" with type "int" gives n = 3 and subtype Types.INTEGER.
        if ((nInput != null) && (nInput.length() >= 1))
        {
            if (typeOfParam.equals ("String"))
                subtype = Types.LONGVARCHAR;
            else if (typeOfParam.equals ("boolean"))
                subtype = Types.BIT;
            else if (typeOfParam.equals ("byte"))
                subtype = Types.TINYINT;
            else if (typeOfParam.equals ("bytes"))
                subtype = Types.VARBINARY;
            else if (typeOfParam.equals ("Date"))
                subtype = Types.DATE;
            else if (typeOfParam.equals ("double"))
                subtype = Types.DOUBLE;
            else if (typeOfParam.equals ("float"))
                subtype = Types.FLOAT;
            else if (typeOfParam.equals ("int"))
                subtype = Types.INTEGER;
            else if (typeOfParam.equals ("long"))
                subtype = Types.BIGINT;
            else if (typeOfParam.equals ("BigDecimal"))
                subtype = Types.NUMERIC;
            else if (typeOfParam.equals ("short"))
                subtype = Types.SMALLINT;
            else if (typeOfParam.equals ("Time"))
                subtype = Types.TIME;
            else if (typeOfParam.equals ("Timestamp"))
                subtype = Types.TIMESTAMP;

            // The list gets a row only when the call reports success, and OUT rows carry an empty
            // value.
            if (JDBCStatement.setOutParameter(callstmt, n, subtype, global))
                addEntry(nInput, typeOfParam, "");
        }
        else
        { 
	    outputText.appendText("Set Failed: Must specify the Parameter index"); 
	}
    }
    
    /**
     * Put new entry to parameter list
     */
    public void addEntry(String n, String t, String v)
    {
	String s, m;
        // isIndexInList() returns -1 when no row has this index. Otherwise the row at that
        // position is replaced, so setting the same index again overwrites its row.
        int where = isIndexInList(n);
        int parameterIndex = 0;
        String ts;
        
        m = mode.getSelectedItem();

        try 
        {
            //
            // Now get the index
            //
            parameterIndex = Integer.parseInt(n);
        }
        catch (Exception e)
        {
            // An index that does not parse leaves the list and the input fields untouched.
            return;
        }
        
        // Clean up the type label
        //
        ts = global.sizeField(n, ' ', false, 4);
    	// Each part is padded with spaces to its column width, which matches the slices that
    	// handleEvent() reads back.
    	s = global.sizeField(t, ' ', false, 15);
        m = global.sizeField(m, ' ', false, 4);

        if (where == -1)
            paramList.addItem(ts+m+s+v);
        else
            paramList.replaceItem(ts+m+s+v, where);

	// Advance to the next parameter index
	String nthP = String.valueOf(parameterIndex+1);
        // For example, after index 3 is set the field shows 4 and the value is cleared, ready for
        // the next parameter.
        nthParameter.setText(nthP);
        value.setText("");
    }

    public void update(Observable o, Object arg)
    {
        if (o.getClass().getName().equals("NFWindowCB") &&
            arg.getClass().getName().equals("NFTransient"))
        {
            NFTransient lnft = (NFTransient)arg;

            if (lnft.getTitle().equals(SETCALLPARAM))
            {
                // 3 is the "Close" button, 1 is the "Set" button
                if (lnft.getWhich() == 3)
                {
                    lnft.hide();
		    return;
                }
                else if (lnft.getWhich() == 1)
                    set();
                else
                {
                    // Clear All clears the parameters on the statement and then empties the list,
                    // so the list does not show parameters the statement no longer holds.
                    JDBCStatement.clearParameters (callstmt, global);
		    clearList();
                }
            }
        }
    }
    
    /**
     * Only the transient window is hidden or shown here, and the panel's own visibility is left as
     * it is.
     */
    public void hide()
    {
	topLevel.hide();
    }
    
    public void show()
    {
	topLevel.show();
    }
}
