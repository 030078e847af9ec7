/*
 * Shows a dialog for reading and changing a JDBC connection's auto commit, read only, catalog and
 * transaction isolation settings. The constructor needs the config before it builds the widgets,
 * then wraps the panel in an NFTransient whose buttons are labelled Get, Set and Close. update
 * receives the window's events and calls get or set, or hides the window. Values travel to and
 * from JDBCConnection as one string of four fields joined by DL: auto commit, read only, catalog
 * name and the isolation level number.
 */
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.sql.Connection;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;

/**
    This class handles connection properties such as auto commit, read ony, ...

    @see	java.awt.Panel
    @see	java.util.Observer
*/

class ConnectionProperties
	extends Panel
	implements Observer {

    /**
	This variable is not implemented in JDBC

	@serial
    */

    private Checkbox autoCommit =
	new Checkbox("Not Implemented In JDBC");
    /**
     * Its state is filled in by get and sent back by set.
     */
    private Checkbox isReadOnly =
	new Checkbox();
    private TextField catalogName =
	new TextField(20);
    private Choice transIsolation =
	new Choice();
    private Label aoLabel =
	new Label("Auto Commit:", Label.RIGHT);
    private Label irLabel =
	new Label("Read Only:", Label.RIGHT);
    private Label cnLabel =
	new Label("Catalog Name:", Label.RIGHT);
    private Label tiLabel =
	new Label("Transaction Isolation:", Label.RIGHT);

    private Connection con;
    
    private NFHistoryText outputText;
    private NFHistoryText codeText;

    private NFTransient topLevel;

    private JDBCGlobal global;
    private JDBCConfig config;

    String DL = "^"; // delimiter for values in string

    /**
     * Each string is both a visible Choice item and the value get selects and set compares
     * against, so one field keeps both sides matched.
     */
    private String TRANSACTION_NONE = "TRANSACTION_NONE";
    private String TRANSACTION_READ_COMMITTED = "TRANSACTION_COMMITTED";
    private String TRANSACTION_READ_UNCOMMITTED = "TRANSACTION_READ_UNCOMMITTED";
    private String TRANSACTION_REPEATABLE_READ = "TRANSACTION_REPEATABLE_READ";
    private String TRANSACTION_SERIALIZABLE = "TRANSACTION_SERIALIZABLE";


    private static final String CONNPROPS = "Connection Properties";

    /**
	The constructor. This builds the panel and adds it to passed frame

	@param con - Connection to get props for
	@param outputText - reference to shared output text area
	@param codeText - refernce to shared code text area
	@param global - global for the session
    */

    ConnectionProperties(Connection con, NFHistoryText outputText,
	   NFHistoryText codeText, JDBCGlobal global) {
	this.con = con;
	this.outputText = outputText;
	this.codeText = codeText;
	// config must be assigned before buildPanel, which reads colors and fonts from it.
	config = global.getConfig();
	this.global = global;
	buildPanel();
	topLevel = new NFTransient(this, this);
	Color background, foreground;
	// When HighlightBorder is YES the window takes the connection color instead of the normal
	// background.
	if (config.getString("HighlightBorder").equals("YES")) {
	    background = config.getColor("ConnectionColor");
	} else {
	    background = config.getColor("Background");
	}
	foreground = config.getColor("Foreground");
	topLevel.setColors(background, foreground);
	topLevel.setFonts(config.getFont("ButtonFont"));
	topLevel.setTitle(CONNPROPS);
	topLevel.setUserData(this);
	topLevel.setOKString("Get");
	topLevel.setApplyString("Set");
	topLevel.setCancelString("Close");
    }

    /**
	This function builds the actual panel.
    */

    private void buildPanel() {

	GridBagLayout gbl = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	Insets insets = new Insets(5,5,5,5);

	catalogName.setBackground(config.getColor("TextBackground"));
	catalogName.setForeground(config.getColor("TextColor"));
	catalogName.setFont(config.getFont("TextFont"));

	transIsolation.setBackground(config.getColor("TextBackground"));
	transIsolation.setForeground(config.getColor("TextColor"));
	transIsolation.setFont(config.getFont("TextFont"));

	setFont(config.getFont("LabelFont"));

	// The below is not implemented in JDBC
	aoLabel.disable();
	autoCommit.disable();

	transIsolation.addItem(TRANSACTION_NONE);
	transIsolation.addItem(TRANSACTION_READ_COMMITTED);
	transIsolation.addItem(TRANSACTION_READ_UNCOMMITTED);
	transIsolation.addItem(TRANSACTION_REPEATABLE_READ);
	transIsolation.addItem(TRANSACTION_SERIALIZABLE);

	setLayout(gbl);

	// The layout has four rows, each with a right-aligned label in column 0 and its control in
	// column 1; every cell fills its space and has 5-pixel insets.
	gbc.anchor = GridBagConstraints.NORTHWEST;

	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.gridwidth = 1;
	gbc.insets = insets;
	gbc.fill = GridBagConstraints.BOTH;
	gbc.weightx = 0.0;
	gbc.weighty = 0.0;
	gbl.setConstraints(aoLabel, gbc);
	add(aoLabel);

	gbc.gridx = 1;
	gbl.setConstraints(autoCommit, gbc);
	add(autoCommit);

	gbc.gridy ++;
	gbc.gridx = 0;
	gbl.setConstraints(irLabel, gbc);
	add(irLabel);

	gbc.gridx = 1;
	gbl.setConstraints(isReadOnly, gbc);
	add(isReadOnly);

	gbc.gridy ++;
	gbc.gridx = 0;
	gbc.gridwidth = 1;
	gbc.weightx = 0.0;
	gbl.setConstraints(cnLabel, gbc);
	add(cnLabel);

	gbc.gridx = 1;
	// Only the catalog field has horizontal weight, so any extra width goes to column 1.
	gbc.weightx = 1.0;
	gbl.setConstraints(catalogName, gbc);
	add(catalogName);

	gbc.gridy ++;
	gbc.gridx = 0;
	// The last row takes all extra height, which keeps the rows above packed at the top.
	gbc.weighty = 1.0;
	gbc.weightx = 0.0;
	gbl.setConstraints(tiLabel, gbc);
	add(tiLabel);

	gbc.gridx = 1;
	gbc.weighty = 0.0;
	gbl.setConstraints(transIsolation, gbc);
	add(transIsolation);

    }

    /**
	get props.
    */

    public void get() {

	// A null result means no properties came back, and the widgets are left as they are.
	String str = JDBCConnection.getProps(con, global);

	if (str == null) {
	    return;
	}

	try {

	    // Expects four tokens. For example false^true^sales^2 turns auto commit off, read only on,
	    // sets the catalog to sales and selects read committed, since JDBC defines READ_COMMITTED
	    // as 2. StringTokenizer skips empty tokens, so an empty catalog shifts the number into the
	    // catalog field, and the missing fourth token throws into the catch.
	    StringTokenizer st = new StringTokenizer(str, DL);
	    String tmp = st.nextToken();
	    autoCommit.setState(tmp.equals("true"));
	    tmp = st.nextToken();
	    isReadOnly.setState(tmp.equals("true"));
	    tmp = st.nextToken();
	    catalogName.setText(tmp);
	    tmp = st.nextToken();
	    int i = Integer.parseInt(tmp);
	    // A number that matches none of the five constants leaves the current selection unchanged.
	    switch (i) {
		case Connection.TRANSACTION_NONE:
		    transIsolation.select(TRANSACTION_NONE);
		    break;
		case Connection.TRANSACTION_READ_COMMITTED:
		    transIsolation.select(TRANSACTION_READ_COMMITTED);
		    break;
		case Connection.TRANSACTION_READ_UNCOMMITTED:
		    transIsolation.select(TRANSACTION_READ_UNCOMMITTED);
		    break;
		case Connection.TRANSACTION_REPEATABLE_READ:
		    transIsolation.select(TRANSACTION_REPEATABLE_READ);
		    break;
		case Connection.TRANSACTION_SERIALIZABLE:
		    transIsolation.select(TRANSACTION_SERIALIZABLE);
		    break;
	    }

	} catch(Exception e) {
	    outputText.appendText("get: Error prop string improperly formatted!");
	}

    }

    /**
	Set props.
    */

    public void set() {

	String tmp = transIsolation.getSelectedItem();
	int i;
	if (tmp.equals(TRANSACTION_NONE)) {
	    i = Connection.TRANSACTION_NONE;
	} else if (tmp.equals(TRANSACTION_READ_COMMITTED)) {
	    i = Connection.TRANSACTION_READ_COMMITTED;
	} else if (tmp.equals(TRANSACTION_READ_UNCOMMITTED)) {
	    i = Connection.TRANSACTION_READ_UNCOMMITTED;
	} else if (tmp.equals(TRANSACTION_REPEATABLE_READ)) {
	    i = Connection.TRANSACTION_REPEATABLE_READ;
	} else {  // anything else defaults to Serializable
	    i = Connection.TRANSACTION_SERIALIZABLE;
	}

	// Builds the same four-field form that get parses, e.g. false^true^sales^8 for serializable.
	String str = autoCommit.getState() + DL +
		isReadOnly.getState() + DL +
		catalogName.getText() + DL + i;
	JDBCConnection.setProps(con, str, global);

    }

    /**
	This function handles events from the connection properties panel.
    */

    public void update(java.util.Observable o, Object arg) {

	// Names are compared exactly, so a subclass of NFWindowCB or NFTransient is ignored.
	if (o.getClass().getName().equals("NFWindowCB")) {
	    if (arg.getClass().getName().equals("NFTransient")) {
		NFTransient nft = (NFTransient)arg;
		if (nft.getTitle().equals(CONNPROPS)) {
		    // A which value of 3 hides the window, 1 reads the properties, and any other value
		    // writes them.
		    if (nft.getWhich() == 3) {
			nft.hide();
		    } else if (nft.getWhich() == 1) {
			get();
		    } else {
			set();
		    }
		}
	    }
	}
    }

    /**
     * Hiding or showing the panel also hides or shows its transient window, so the two stay in
     * step.
     */
    public void hide() {
	super.hide();
	topLevel.hide();
    }

    public void show() {
	super.show();
	topLevel.show();
    }

}
