import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;

/*
Inspects the current result set in a window of its own, one cell at a time.
*/

class InspectResults extends Panel implements Observer {
	private List columnList = new List(10, false);
	private Label liLabel = new Label("Col# Name                Type", Label.LEFT);
	private Label crLabel = new Label("Current Row:", Label.RIGHT);
	private Label cvLabel = new Label("     ", Label.LEFT);
	private Label rbLabel = new Label("Retrieve By Column:", Label.RIGHT);
	private Label raLabel = new Label("Return Type:", Label.RIGHT);
	private Label scLabel = new Label("Scale:");
	private TextField scValue = new TextField("0", 3);
	private Label vaLabel = new Label("Cell Value:");
	private Choice retrieveBy = new Choice();
	private Choice retrieveAs = new Choice();
	private TextArea value = new TextArea(3,20);
	private JDBCConfig config;
	private JDBCGlobal global;
	private int rowCount;
	private boolean autoTraverse = true;
	private NFTransient topLevel;
	private ResultSet results;
	private NFHistoryText outputText, codeText;
	private NFWindowCB wcb;
	private boolean outOfData = false;
	private Color panelBG, textFG, panelFG, textBG;
	private Panel fl = new Panel();
	
        /**
         * The transient window gets this title, and update only acts on events from a window with
         * the same title.
         */
        private static String INSPECTRES = "Inspect Result Set";

	InspectResults(ResultSet r, JDBCGlobal global, Observer observer) {

		//Initialize parameters
		results = r;
		outputText = global.getOutputText();
		codeText = global.getCodeText();
		config = global.getConfig();
		this.global = global;
		
		if (config.getString("HighlightBorder").equals("YES"))
			panelBG = config.getColor("ConnectionColor");
		else
			panelBG = config.getColor("Background");

		panelFG = config.getColor("Foreground");
		if (config.getString("HighlightText").equals("YES"))
			textFG = config.getColor("ConnectionColor");
		else
			textFG = config.getColor("TextColor");
		textBG = config.getColor("TextBackground");

		//Construct and initialize
		buildPanel();
		// initializeList advances to the first row, so row 1 is current when the window opens.
		initializeList();

		//Now use the NFTransient to open itself to the screen
		topLevel = new NFTransient(this, this);
		topLevel.setColors(panelBG, panelFG);
		topLevel.setFonts(config.getFont("ButtonFont"));
		topLevel.setTitle(INSPECTRES);
		topLevel.setUserData(this);
		// These three buttons arrive in update as getWhich values 1, 2 and 3.
		topLevel.setOKString("Get Cell");
		topLevel.setApplyString("Next Row");
		topLevel.setCancelString("Close");
		wcb = new NFWindowCB();
		wcb.addObserver(observer);
	}
	
	private void buildPanel() {
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints constraint = new GridBagConstraints();
		Insets insets = new Insets(5,5,5,5);

		//******Setup the Choice boxes
		retrieveBy.addItem("Index");
		// Index is added first, so by default cells are fetched by column number.
		retrieveBy.addItem("Name");
	
		retrieveAs.addItem("boolean");
		retrieveAs.addItem("byte");
		retrieveAs.addItem("bytes");
		retrieveAs.addItem("Date");
		retrieveAs.addItem("double");
		retrieveAs.addItem("float");
		retrieveAs.addItem("int");
		retrieveAs.addItem("long");
		retrieveAs.addItem("BigDecimal");
		retrieveAs.addItem("Object");
		retrieveAs.addItem("short");
		retrieveAs.addItem("String");
		retrieveAs.addItem("Time");
		retrieveAs.addItem("Timestamp");
		retrieveAs.addItem("ASCII Stream");
		retrieveAs.addItem("Binary Stream");
		retrieveAs.addItem("Unicode Stream");
		
		retrieveAs.layout();
		// String is the default type, which is why the scale controls start disabled below.
		retrieveAs.select("String");
				
		//Setup colors and fonts
		liLabel.setFont(config.getFont("TextFont"));
		this.setBackground(panelBG);
		this.setForeground(panelFG);
		this.setFont(config.getFont("LabelFont"));
		columnList.setBackground(textBG);
		columnList.setForeground(textFG);
		columnList.setFont(config.getFont("TextFont"));
		value.setBackground(textBG);
		value.setForeground(textFG);
		value.setFont(config.getFont("TextFont"));
		cvLabel.setFont(config.getFont("TextFont"));
		retrieveAs.setFont(config.getFont("TextFont"));
		retrieveBy.setFont(config.getFont("TextFont"));
		scValue.setBackground(textBG);
		scValue.setForeground(textFG);
		scValue.setFont(config.getFont("TextFont"));

		//Layout the panel
		this.setLayout(gbl);
		constraint.anchor = constraint.SOUTHWEST;
		constraint.gridx = 0;
		constraint.gridy = 0;
		constraint.insets = new Insets(0,0,0,0);
		constraint.gridwidth = constraint.REMAINDER;
		constraint.fill = constraint.BOTH;
		constraint.weightx = 0.0;
		constraint.weighty = 0.0;
		constraint.ipadx = 0;
		constraint.ipady = 0;
		gbl.setConstraints(liLabel, constraint);
		this.add(liLabel);
		
		constraint.anchor = constraint.NORTHWEST;
		constraint.insets = new Insets(0,5,0,5);
		constraint.gridy++;
		constraint.weightx = 1.0;
		constraint.weighty = 1.0;
		gbl.setConstraints(columnList, constraint);
		this.add(columnList);
		
		constraint.gridy++;
		constraint.insets = insets;
		constraint.gridx = 0;
		constraint.gridwidth = 1;
		constraint.weightx = 0.0;
		constraint.weighty = 0.0;
		constraint.fill = constraint.VERTICAL;
		constraint.anchor = constraint.NORTHEAST;
		gbl.setConstraints(crLabel, constraint);
		this.add(crLabel);
		
		this.add(cvLabel);
		constraint.gridx = 1;
		constraint.insets = new Insets(5,5,5,5);
		constraint.anchor = constraint.WEST;
		gbl.setConstraints(cvLabel, constraint);
		this.add(retrieveBy);
		
		constraint.gridy++;
		constraint.gridx = 0;
		constraint.anchor = constraint.NORTHEAST;
		gbl.setConstraints(rbLabel, constraint);
		this.add(rbLabel);
		
		constraint.gridx = 1;
		constraint.anchor = constraint.NORTHWEST;
		gbl.setConstraints(retrieveBy, constraint);
		this.add(retrieveBy);
	
		constraint.gridy++;
		constraint.gridx = 0;
		constraint.anchor = constraint.NORTHEAST;
		gbl.setConstraints(raLabel, constraint);
		this.add(raLabel);
		
		fl.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		fl.add(retrieveAs);
		fl.add(scLabel);
		fl.add(scValue);
		
		constraint.gridx = 1;
		constraint.anchor = constraint.NORTHWEST;
		gbl.setConstraints(fl, constraint);
		this.add(fl);
		scLabel.disable();
		scValue.disable();
		
		constraint.gridy++;
		constraint.gridx = 0;
		constraint.anchor = constraint.NORTHEAST;
		gbl.setConstraints(vaLabel, constraint);
		this.add(vaLabel);
		
		constraint.gridx = 1;
		constraint.anchor = constraint.NORTHWEST;
		constraint.weightx = 1.0;
		constraint.fill = constraint.BOTH;
		gbl.setConstraints(value, constraint);
		this.add(value);
	}
		
	private void initializeList() {
		try {
			//Get the first row and output column headings
			nextRow();
			ResultSetMetaData metadata = results.getMetaData();
			int numCols = metadata.getColumnCount();
			
			StringBuffer label = new StringBuffer();
			// JDBC columns are numbered from 1. Number and label are sized to 5 and 20 characters
			// to line up under liLabel.
			for (int i = 1; i <= numCols; i++) {
				//Label the columns
				label.append(global.sizeField(String.valueOf(i), ' ', false, 5));
				String tmpStr = metadata.getColumnLabel(i);
				label.append(global.sizeField(tmpStr, ' ', false, 20));
				tmpStr = metadata.getColumnTypeName(i);
				label.append(tmpStr);
				
				columnList.addItem(label.toString());
				label.setLength(0);
			}
			//Select the first item in the list
			columnList.select(0);
		}
		catch (Exception e) {
			outputText.appendText("Can't get column names!");
		}
	}
	
	public boolean getCell() {
		String tempString = "";
		int numCols = columnList.countItems();
		// List indexes start at 0 and columns at 1, so list item 0 is column 1.
		int colSelected = columnList.getSelectedIndex() + 1;
		boolean ret = true;
	
		//See what columns get updated
		try {	
			//Get the scale
			int scale = Integer.parseInt(scValue.getText());

			//Determine how we need to use the cell
			String retBy;
			if (retrieveBy.getSelectedItem().equals("Index")) {
				retBy = null;
			} else {
				// Name mode takes the second space-separated token of the list item, the column
				// label; retBy stays null in Index mode.
				String cell = columnList.getSelectedItem();
				StringTokenizer st = new StringTokenizer(cell, " ");
				st.nextToken(); //this is the column #				
				retBy = st.nextToken();
			}

			//Now we need to retrieve it as the specified type
			String retAs = retrieveAs.getSelectedItem();
			if (retAs.equals("String"))
				tempString = JDBCResults.getString(results, colSelected, retBy, global);
			else if (retAs.equals("boolean"))
				tempString = JDBCResults.getBoolean(results, colSelected, retBy, global);
			else if (retAs.equals("ASCII Stream"))
				tempString = JDBCResults.getAsciiStream(results, colSelected, retBy, global);
			else if (retAs.equals("Binary Stream"))
				tempString = JDBCResults.getBinaryStream(results, colSelected, retBy, global);
			else if (retAs.equals("Unicode Stream"))
				tempString = JDBCResults.getUnicodeStream(results, colSelected, retBy, global);
			else if (retAs.equals("byte"))
				tempString = JDBCResults.getByte(results, colSelected, retBy, global);
			else if (retAs.equals("bytes"))
				tempString = JDBCResults.getBytes(results, colSelected, retBy, global);
			else if (retAs.equals("Date"))
				tempString = JDBCResults.getDate(results, colSelected, retBy, global);
			else if (retAs.equals("double"))
				tempString = JDBCResults.getDouble(results, colSelected, retBy, global);
			else if (retAs.equals("float"))
				tempString = JDBCResults.getFloat(results, colSelected, retBy, global);
			else if (retAs.equals("int"))
				tempString = JDBCResults.getInt(results, colSelected, retBy, global);
			else if (retAs.equals("long"))
				tempString = JDBCResults.getLong(results, colSelected, retBy, global);
			else if (retAs.equals("BigDecimal"))
				tempString = JDBCResults.getBigDecimal(results, scale, colSelected, retBy, global);
			else if (retAs.equals("Object"))
				tempString = JDBCResults.getObject(results, colSelected, retBy, global);
			else if (retAs.equals("short"))
				tempString = JDBCResults.getShort(results, colSelected, retBy, global);
			else if (retAs.equals("Time"))
				tempString = JDBCResults.getTime(results, colSelected, retBy, global);
			else if (retAs.equals("Timestamp"))
				tempString = JDBCResults.getTimestamp(results, colSelected, retBy, global);				
	
			//Everything went smooth, so fill in the cell to the value area
			if (tempString == null)
				value.setText("null");
			else
				value.setText(tempString);
							
			//Update the Cell Value label to reflect the current row
			vaLabel.setText("Cell Value (" + rowCount + "," + colSelected + "): ");
	
			//Update the layout
			layout();
		} catch (Exception e) {
			outputText.appendText("selectCell: Improperly formatted list! " + e + "\n");
			// A failed cell is reported and leaves the row as it was: update treats only a false
			// result as end of data and disables the buttons.
			return true;
		}
	
		//See if we want to automatically go the cell to the right or not
		if (autoTraverse) {
			// After the last column, move to the next row and back to column 1. Otherwise
			// select(colSelected) is the next column: with 4 columns, column 2 moves to list index
			// 2, which is column 3.
			if (colSelected == numCols) {
				//Wrap and go to the next row
				if (!nextRow()) return false;
				columnList.select(0);
			} else 
				columnList.select(colSelected);
		}	
	
		//Everything is kool
		return ret;
	}
	
	public boolean isOutOfData() {
		return outOfData;
	}
	
	public boolean nextRow() {
		boolean ret = JDBCResults.next(results, global);
		
		//If there is a row then update the Cell Value label else no more rows
		if (ret) {
			// rowCount is the 1-based number of the current row, shown in both labels.
			rowCount++;
			cvLabel.setText(String.valueOf(rowCount));
		} else 
			cvLabel.setText("NO MORE ROWS!");
			
		//Refresh the layout
		layout();
		
		//Return whether or not there are more rows or not
		return ret;
	}
	
	//Enable the scale field only when BigDecimal is the return type
	public boolean action(Event evt, Object arg) {
		if (evt.target == retrieveAs) {
			if (((String)arg).equals("BigDecimal")) {
				scValue.enable();
				scLabel.enable();
			} else {
				scValue.disable();
				scLabel.disable();
			}
		}	
		return super.action(evt, arg);
	}
	
	public void update(Observable obs, Object obj) {
		// Class names are compared as strings, so subclasses of NFWindowCB or NFTransient do not
		// match.
		if (obs.getClass().getName().equals("NFWindowCB") && 
			obj.getClass().getName().equals("NFTransient")) {
			NFTransient tmpTopLevel = (NFTransient)obj;
			if (tmpTopLevel.getTitle().equals(INSPECTRES) ) {
				if (tmpTopLevel.getWhich() == 1) { 
					//OK pressed: get the desired cell
					if (!getCell()) {
						//Disable buttons if there are no more objs in the table
						tmpTopLevel.okEnable(false);
						tmpTopLevel.applyEnable(false);
						outOfData = true;
						// outOfData is never reset, and wcb passes this panel to the observer
						// given to the constructor.
						wcb.sendUpdate(this);
						return;
					}
				} else if (tmpTopLevel.getWhich() == 2) {
					//Apply pressed: get the next row
					if (!nextRow()) {
						//Disable buttons if there are no more objs in the table
						tmpTopLevel.okEnable(false);
						tmpTopLevel.applyEnable(false);
						outOfData = true;
						wcb.sendUpdate(this);
						return;
					}
				} else if (tmpTopLevel.getWhich() == 3) {
					//Cancel pressed
					tmpTopLevel.hide();
					return;
				}
			}
		}
	}
	
	/**
	 * The panel and its transient window are shown and hidden together.
	 */
	public void hide() {
		//Hide it!
		super.hide();
		topLevel.hide();
	}

	public void show() {
		//Make it appear on the screen
		super.show();
		topLevel.show();
	}
	
}
