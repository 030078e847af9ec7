/*
 * Shows and edits five JDBC Statement settings (cursor name, escape processing, max field size,
 * max rows and query timeout) in an AWT grid panel held inside an NFTransient dialog. The
 * constructor reads colours from the configuration before building the panel, since buildPanel
 * applies them. The dialog's buttons reach update(), which calls get() or set() or hides the
 * dialog. get() splits the string from JDBCStatement.getProps on DL into the fields, and set()
 * joins the fields with DL in the same order for JDBCStatement.setProps.
 */
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.regex.Pattern;

//! A class to code the Statement Properties panel
class StatementProperties extends Panel implements Observer
{
  private 	TextField cursorName = new TextField(20);
  private	Checkbox escapeProcessing = new Checkbox();
  /**
   * In buildPanel these three fields are put in integer mode with negatives refused, so their text
   * is meant to hold a non-negative whole number.
   */
  private 	NFTextField maxFieldSize = new NFTextField(6);
  private 	NFTextField maxRows = new NFTextField(6);
  private 	NFTextField queryTimeout = new NFTextField(6);

  private Label cnLabel = new Label("Cursor Name:", Label.RIGHT);
  private Label esLabel = new Label("Escape Processing:", Label.RIGHT);
  private Label mfLabel = new Label("Max Field Size (bytes):", Label.RIGHT);
  private Label mrLabel = new Label("Max Rows:", Label.RIGHT);
  private Label qtLabel = new Label("Query Timeout (seconds):", Label.RIGHT);

  /**
   * The statement whose properties are read and written; the panel never replaces it after
   * construction.
   */
  private Statement stmt;
  private NFHistoryText outputText;
  private NFHistoryText codeText;
  private NFTransient topLevel;
  private JDBCGlobal global;
  private JDBCConfig config;

// Deliminator
  String DL = "^";


  private		Color panelBG;
  private		Color textFG;
  private		Color panelFG;
  private		Color textBG;

  /**
   * This string is both the dialog title and the key update() matches, so changing one changes the
   * other.
   */
  private static String STMTPROPS = "Statement Properties";

  // The constructor
  public StatementProperties(Statement stmt, JDBCGlobal global)
  {
	// Save handles
	this.stmt = stmt;
	outputText = global.getOutputText();
	codeText = global.getCodeText();
	config = global.getConfig();
	this.global = global;

	// Colors and fonts
        if (config.getString("HighlightBorder").equals("YES")) {
          // Only the exact string "YES" picks ConnectionColor for the background; any other value
          // falls back to Background.
          panelBG = config.getColor("ConnectionColor");
	}
        else {
          panelBG = config.getColor("Background");
	}
        panelFG = config.getColor("Foreground");
        if (config.getString("HighlightText").equals("YES")) {
          // The same "YES" rule picks the text colour, so a highlighted connection can tint the
          // fields independently of the border.
          textFG = config.getColor("ConnectionColor");
        }
        else {
          textFG = config.getColor("TextColor");
	}
        textBG = config.getColor("TextBackground");

	// Build panel
	buildPanel();

        // NFTransient
        topLevel = new NFTransient(this, this);
        topLevel.setColors(panelBG, panelFG);
        topLevel.setFonts(config.getFont("ButtonFont"));
        topLevel.setTitle(STMTPROPS);
        topLevel.setUserData(this);
        // The OK, Apply and Cancel slots are relabelled Get, Set and Close; update() maps the
        // pressed one back to get(), set() or hide.
        topLevel.setOKString("Get");
        topLevel.setApplyString("Set");
        topLevel.setCancelString("Close");
  }

  // Build the panel
  private void buildPanel()
  {
	// Layout handles
	GridBagLayout gbag = new GridBagLayout();
	GridBagConstraints gcon = new GridBagConstraints();

	// Some simple constants
	final Insets inset = new Insets(5, 5, 5, 5);

	// panelBG and the other colour fields are already filled in by the constructor, which calls
	// this method only after choosing them.
	setBackground(panelBG);
	setForeground(panelFG);
	setFont(config.getFont("LabelFont"));
	cursorName.setBackground(textBG);
	cursorName.setForeground(textFG);
	cursorName.setFont(config.getFont("TextFont"));
	maxFieldSize.setBackground(textBG);
	maxFieldSize.setForeground(textFG);
	maxFieldSize.setFont(config.getFont("TextFont"));
	maxRows.setBackground(textBG);
	maxRows.setForeground(textFG);
	maxRows.setFont(config.getFont("TextFont"));
	queryTimeout.setBackground(textBG);
	queryTimeout.setForeground(textFG);
	queryTimeout.setFont(config.getFont("TextFont"));
	// Integer input mode
	maxFieldSize.setMode(1);
	maxFieldSize.negativeAllowed(false);
	maxRows.setMode(1);
	maxRows.negativeAllowed(false);
	queryTimeout.setMode(1);
	queryTimeout.negativeAllowed(false);

	// Use the gridbag layout
	setLayout(gbag);

	// Initial values
	gcon.anchor = GridBagConstraints.NORTHWEST;
	// Labels go in column 0 and controls in column 1, with gridy advancing one row per property.
	gcon.gridx = 0;
	gcon.gridy = 0;
	gcon.gridwidth = 1;
	gcon.insets = inset;
	gcon.fill = GridBagConstraints.BOTH;
	gcon.weightx = 0;
	gcon.weighty = 0;

	// Cursor Name
	gbag.setConstraints(cnLabel, gcon);
	add(cnLabel);
	++gcon.gridx;
	gbag.setConstraints(cursorName, gcon);
	add(cursorName);
	gcon.gridx = 0;
	++gcon.gridy;

	// Escape Processing
	gbag.setConstraints(esLabel, gcon);
	add(esLabel);
	++gcon.gridx;
	gbag.setConstraints(escapeProcessing, gcon);
	add(escapeProcessing);
	gcon.gridx = 0;
	++gcon.gridy;

	// Max Field Size
	gbag.setConstraints(mfLabel, gcon);
	add(mfLabel);
	++gcon.gridx;
	gbag.setConstraints(maxFieldSize, gcon);
	add(maxFieldSize);
	gcon.gridx = 0;
	++gcon.gridy;
	gcon.gridwidth = 1;
	gcon.weightx = 0;

	// Max Rows
	gbag.setConstraints(mrLabel, gcon);
	add(mrLabel);
	++gcon.gridx;
	// A column takes the largest weightx among its components, so giving maxRows weight 1 lets the
	// whole control column absorb extra width.
	gcon.weightx = 1;
        gbag.setConstraints(maxRows, gcon);
        add(maxRows);
        gcon.gridx = 0;
        ++gcon.gridy;
	// The last row's label gets weighty 1, so spare height goes below the final row and the form
	// stays at the top; resetting it for the field does not lower the row weight.
	gcon.weighty = 1;
	gcon.weightx = 0;

	// Query Timeout
	gbag.setConstraints(qtLabel, gcon);
	add(qtLabel);
	++gcon.gridx;
	gcon.weighty = 0;
        gbag.setConstraints(queryTimeout, gcon);
        add(queryTimeout);
  }

  // Get the statement properties and fill in the fields
  public void get()
  {
	String p = JDBCStatement.getProps(stmt, global);
	// A null result leaves every field as it was.
	if (p == null)
		return;
        try {
          // Tokens arrive as cursor name, escape flag, max field size, max rows and timeout, the
          // same order set() writes them; an empty cursor name keeps its place.
          Iterator<String> tk = Arrays.asList(p.split(Pattern.quote(DL), -1)).iterator();
	  String r;

	  // Cursor name
          r = tk.next();
          cursorName.setText(r);

	  // Escape Processing
          r = tk.next();
          // Only the exact text "true" ticks the box; anything else clears it.
          escapeProcessing.setState(r.equals("true"));

	  // Maximum Field Size
          r = tk.next();
          maxFieldSize.setText(r);

	  // Maximum rows
          r = tk.next();
          maxRows.setText(r);

	  // Query timeout
          r = tk.next();
          queryTimeout.setText(r);

        }
        catch (Exception ex) {
          // A string with too few tokens makes tk.next() throw here; fields filled before the
          // failure keep their new values, e.g. "c^true^0" sets cursor name, escape and max field
          // size, then stops.
          outputText.appendText("get: Error prop string improperly formatted!");
        }
  }

  // Set the statement properties from the fields
  public void set()
  {
	// For cursor "cur1", escape ticked, 0, 100 and 30 this builds "cur1^true^0^100^30"; the
	// boolean concatenates as "true" or "false", the form get() reads back.
	String p = cursorName.getText() + DL +
			      escapeProcessing.getState() + DL +
			      maxFieldSize.getText() + DL +
			      maxRows.getText() + DL +
			      queryTimeout.getText();
	JDBCStatement.setProps(stmt, p, global);
  }

  // Get the transient from the NFTransient class
  public void update(Observable o, Object ox) {
    // Matching by exact class name means subclasses of NFWindowCB or NFTransient are ignored.
    if (o.getClass().getName().equals("NFWindowCB") &&
        ox.getClass().getName().equals("NFTransient")) {
      NFTransient lnft = (NFTransient)ox;
      if (lnft.getTitle().equals(STMTPROPS)) {
        // 3 = Close, 1 = Get, otherwise Set
        if (lnft.getWhich() == 3) {
          lnft.hide();
	}
	else if (lnft.getWhich() == 1) {
	  get();
	}
	else {
	  set();
  	}
      }
    }
  }

  public void hide ()
  {
      // The panel and its enclosing dialog are hidden together, and show() below mirrors this.
      super.hide();
      topLevel.hide();
  }

  public void show()
  {
      super.show();
      topLevel.show();
  }
}
