import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.io.DataInputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** Java utility class for handling tables.  Table rows can be manipulated
as String arrays or hashtables.  Columns can be manipulated by name or
index.
<br><br>
Example usage:<br>
<pre>
  // make test table
  NFTable table = new NFTable();
  String[] colNames = {"Col1", "Col2", "Col3"};
  String[] row1 = { "Moe", "Larry", "Curly", "Shemp" };
  String[] row2 = { "Cabbage", "Lettuce", "Carrots" };
  table.addColumn  ( colNames  );  // Adds 3 columns
  table.addColumn  ( "Col4"    );  // Adds 1 more column
  table.addRecord  ( row1      );  // Add first row
  table.addRecord  ( row2      );  // Add second row
  // Make 3rd row from hashtable
  Hashtable rec3 = new Hashtable();
  rec3.put("Col2", "Howdy\nDowdy\nTime");  // data can be multi-line
  rec3.put("Col4", "Time");   // note: order not important now
  rec3.put("Col1", "Dowdy");  // data can be missing
  table.addRecord (rec3);    // Add 3rd row
  table.print();            // Print for debugging

  // set right justification for column 2 (left is the default)
  table.setColJust("Col2","Right");
  table.setColJust("Col3","Center");

  // Setup string delimiters for text formatting
  table.setDelim("ROW = | ","  |  "," |");

  // Stringify table so we can print it below
  String str = table.toString();  // simple case

  // usefull when you want to print multiple things
  // side by side (like in text boxes) or otherwise
  // handle each row separately.  Stringify each row.
  String[] lines = table.toStringArray();

  // Options available for toStringArray include:
  // NFTable.ALL:          all rows with border
  // NFTable.HEADER:       header row
  // NFTable.HEADERLINE:   border under header
  // NFTable.ROWS:         all data rows
  // NFTable.ROWLINE:      border under each data row
  // ORed together to toggle required parts:
  //    NFTable.HEADER (row of col names)
  //  | NFTable.HEADERLINE (border under Header row)
  //  | NFTable.ROWS (data rows)
  //  | NFTable.ROWLINE (border under each data row)
  //
  lines = table.toStringArray(colNames, NFTable.ALL );
  // print the array to stdout
  for (int i=0;i<lines.length;i++) {
    // if you want to do something usefull, manipulate lines[i] here
    System.out.println (lines[i].toString());
  }
  </pre>
*/
public class NFTable
{
            // Options available for toStringArray
  public final static int HEADER     =1;  // print header row
  /**
   * The flags are distinct bits tested with &. ALL sets the low 16 bits, so it includes every
   * flag.
   */
  public final static int HEADERLINE =2;  // print the line under the head
  public final static int ROWS       =4;  // print data chunk
  public final static int ROWLINE    =8;  // print the line under each row
  public final static int ALL        =65535;  // print everything

  /**
   * Each record is a String[] sized to getColCount(); addColumn widens the rows already there.
   */
  private Vector records    = new Vector ();
  /**
   * colByIndex and colByName must agree: the name at index i maps to Integer i in colByName.
   */
  private Vector colByIndex = new Vector ();
  private Hashtable colByName  = new Hashtable ();
  /**
   * Keyed by column name, so setColJust can hold entries for names that are not columns.
   */
  private Hashtable colJust    = new Hashtable ();
  private String delimBegin  = "";
  private String delimMiddle = "  ";
  private String delimEnd    = "";

  /** Constructor */
  public NFTable ()
  {
    clear ();
  }

  /** Set delimiters used to separate columns in <code>toString</code>
      These can be any length.
  */
  public void setDelim (String delimB, String delimM, String delimE)
  {
    delimBegin  = delimB;
    delimMiddle = delimM;
    delimEnd    = delimE;
  }

  /** Clear all data.
  */
  public void clear ()
  {
    records   .removeAllElements();
    colByIndex.removeAllElements();
    colByName .clear();
    colJust   .clear();
  }

  /** Add a named column to the table.
   */
  public void addColumn (String name) { addColumn(name, null); }

  /** Add a named columns to the table.
   */
  public void addColumn (String[] names)
  {
    for (int i=0;i<names.length;i++) { addColumn(names[i], null); }
  }

  /** Add a named column to the table.
      @param name<br>   name of this column (used for extracting data)
      @param justify<br>justification for this column "Left", "Right", "Center"
   */
  public void addColumn (String name, String justify)
  {
    // The index is taken before the append, so the new column gets the old count. With a duplicate
    // name, colByName points at the newest index while colByIndex keeps both entries.
    int col = getColCount();
    colByIndex        .addElement (name);  // put name in column name list
    colByName .put (name, new Integer(col));       // remember entry for col name
    for (int row = 0; row < getRowCount(); row++) {  // give earlier rows a cell for it
      records.setElementAt (Arrays.copyOf (getRow(row), col + 1), row);
    }
    if (justify != null) {
      setColJust (name, justify);               // Set column justification
    }
  }

  /** Add a new 'empty' row.
      @return index of newly added row.
   */
  private int addRow ()
  {
    int colCount = getColCount();
    // No row can be made without columns. The -1 returned then makes every setItem call on it a
    // no-op.
    if (colCount == 0) return  -1;
    String[] newRow = new String [colCount];
    records.addElement(newRow);
    return records.size()-1;
  }

  /** Add a filled row.
      @param records<br>data for this row
   */
  public void addRecord (String[] records)
  {
    // The row is added before the null check, so a null array still adds an empty row. Values
    // beyond the column count are dropped by setItem's range check.
    int col, row = addRow();
    if (records == null) { return; }
    for (col=0; col < records.length; col++)
    {
      setItem (col, row, records[col]);
    }
  }

  /** Add a filled row.
      @param set<br>data for this row
   */
  public void addRecord (Hashtable set)
  {
    int row = addRow();
    String name, value;
    // As with the array form, a null table still adds an empty row. Keys that are not column names
    // resolve to -1 and are ignored; every value must be a String or the cast throws.
    if(set == null) { return; }
    Enumeration e = set.keys();
    while (e.hasMoreElements()) {
      name  = (String)e.nextElement();
      value = (String)set.get(name);
      setItem (name, row, value);
    }
  }

  /** Load table from data stream.
      Data conforms to following format:<br>
      NumRows<br>
      NumCols<br>
      ColName1<br>
      ...<br>
      ColNameN<br>
      ...<br>
      Row1Col1Data<br>
      ...<br>
      Row1ColNData<br>
      ...<br>
      Row2ColNData<br>
      @param table<br>stream containing table in loadable format
   */
  public void load (DataInputStream table) throws Exception
  {
    String d;
    int row, col, numRows, numCols;
    // The table is cleared first. A missing or non-numeric count line makes parseInt throw,
    // leaving the table empty or only partly filled.
    clear();
    numRows = Integer.parseInt(table.readLine());
    numCols = Integer.parseInt(table.readLine());
    for (col=0;col<numCols;col++)
    {
      d = table.readLine();
      addColumn (d);
    }
    for (row=0;row<numRows;row++)
    {
      // Row indexes equal the loop counter only because clear() emptied records above.
      addRow();
      for (col=0;col<numCols;col++)
      {
        // Cells are read in row-major order. If the stream ends early, readLine yields null and
        // those cells stay null.
        d = table.readLine();
        setItem (col, row, d);
      }
    }
  }

  /** This is a simple method for printing the table to the stdout
   */
  public void print () { print (System.out); }

  /** This is a simple method for printing the table to an output stream
   */
  public void print (PrintStream o)
  {
    int row, col,
        colCount = getColCount(),
        rowCount = getRowCount();

    // Print column names
    for(col=0; col < colCount; col++) {
      if (col > 0) o.print ("|");
      o.print(getColName(col));
    }
    o.println ("");
    // Print all rows of data
    for (row=0;row<rowCount;row++) {
      // Each data line looks like "ROW(0)|Fred|Sally..."; null cells print as "null".
      o.print ("ROW(" + row + ")");
      for(col=0; col < colCount; col++) {
        o.print ("|" + getItem(col, row));
      }
      o.println ("");
    }
  }

  /** Get current number of rows.
   */
  public int getRowCount () {return records.size();}

  /** Get current number of columns.
   */
  public int getColCount () {return colByIndex.size();}

  /** Get column index corresponding to specified name.
      If no column has that name, -1 will be returned.
   */
  public int getColIndex (String colName)
  {
    // An unknown name gives -1, which every index-based accessor treats as out of range.
    Integer col = (Integer)colByName.get (colName);
    if (col == null) { return -1; }
    return col.intValue();
  }

  /** Get whole column of data (column as a string array)
      @param name<br>   name of desired column
      @return string array containing all data values for <code>name</code> column.
      <code>null</code> is returned if column does not exist.
   */
  public String[] getColumn (String name)
  {
    return getColumn (getColIndex(name));
  }

  /** Get whole column of data (column as a string array)
      @param col<br>   index of desired column
      @return string array containing all data values for <code>col</code> column.
      <code>null</code> is returned if column does not exist.
   */
  public String[] getColumn (int col)
  {
    String[] colStr;
    int row, rowCount;
    if (col < 0 || col >= getColCount()) {
      return null;
    }
    rowCount = getRowCount();
    colStr = new String [rowCount];
    for(row=0; row < rowCount; row++) {
      colStr[row] = getItem(col, row);
    }
    return colStr;
  }

  /** Get complete row of data
      @param rowIndex<br>index of desired row.
      @return String array containing all data for specified row.
      <code>null</code> is returned if rowIndex is invalid.
      valid index values are 0 to <code>getRowCount()-1</code>
   */
  public String[] getRow (int rowIndex)
  {
    if (rowIndex < 0 || rowIndex >= getRowCount()) { return null; }
    // Returns the stored array itself, so writes into it change the table.
    return (String[])records.elementAt(rowIndex);
  }

  /** Get complete row of data as hashtable with column name lookup
      @param row<br>index of desired row.
      @return Hashtable containing all data for specified row.
      <code>null</code> is returned if row is invalid.
      valid index values are 0 to <code>getRowCount()-1</code>
   */
  public Hashtable getRecord (int row)
  {
    String name;
    int col, colCount;
    Hashtable record;
    if (row < 0 || row >= getRowCount()) { return null; }
    record = new Hashtable();
    colCount = getColCount();
    for (col=0; col < colCount; col++) {
      name = getColName(col);
      record.put (name, getItem(col, row));
    }
    return record;
  }

  /** Get name of specified column.
      @return Name corresponding to col index.
      <code>null</code> is returned if col is invalid.
      valid index values are 0 to <code>getColCount()-1</code>
   */
  public String getColName (int col)
  {
    if (col < 0 || col >= getColCount()) { return null; }
    return (String)colByIndex.elementAt(col);
  }

  /** Get specified item from row 0.
      @param col index of desired column in row 0.
      @return data contained in specified column / row
      <code>null</code> is returned if arguments specifiy a non-existant item.
   */
  public String getItem (int col) { return getItem (col, 0); }

  /** Get specified item.
      @param col index of desired column
      @param row index of degired row
      @return data contained in specified column / row
      <code>null</code> is returned if arguments specifiy a non-existant item.
   */
  public String getItem (int col, int row)
  {
    if (row < 0 || row >= getRowCount()) { return null; }
    if (col < 0 || col >= getColCount()) { return null; }
    return getRow(row)[col];
  }

  /** Get desired item from row 0.
      @param colName name of desired column.
      @return data contained in specified column / row.
      <code>null</code> is returned if specified name does not exist.
  */
  public String getItem (String colName) { return getItem (colName, 0); }

  /** Get desired item by row/column name.
      @param colName name of desired column.
      @param row index of degired row
      @return data contained in specified column / row.
      <code>null</code> is returned if arguments specifiy a non-existant item.
   */
  public String getItem (String colName, int row)
  {
    return getItem (getColIndex(colName), row);
  }

  /** Set desired item - Row 0
   */
  public void setItem (int col, String item) { setItem (col, 0, item);}

  /** Set desired item by row/column index pair.
   */
  public void setItem (int col, int row, String item)
  {
    if (row < 0 || row >= getRowCount()) { return; }
    if (col < 0 || col >= getColCount()) { return; }
    getRow(row) [col] = item;
  }

  /** Set desired item - Row 0
   */
  public void setItem (String colName, String item)
  {
    setItem (colName, 0, item);
  }

  /** Set desired item by row/column name pair.
   */
  public void setItem (String colName, int row, String item)
  {
    setItem (getColIndex(colName), row, item);
  }

  /** Set column justification.
      @param colName Name of desired column.
      @param justify Valid values are "Left", "Right", "Center".
  */
  public void setColJust (String colName, String justify)
  {
    colJust.put (colName, justify);
  }

  /** Get column justification.
      @param colName Name of desired column.
      @return one of "Left", "Right", "Center"
  */
  public String getColJust (String colName)
  {
    return (String)colJust.get (colName);
  }

  /** Get column justification.
      @param colIndex Index of desired column.
      @return one of "Left", "Right", "Center"
  */
  public String getColJust (int colIndex)
  {
    if (colIndex < 0 || colIndex >= getColCount()) { return null; }
    return getColJust (getColName(colIndex));
  }

  /** Justify and append string to output buffer
      @param Ary<br>     Array of stringbuffers we are appending to
      @param lineCount<br>Size of Ary
      @param item<br>    Text to append
      @param width<br>   Overall string width
      @param just<br>    Justification method
  */
  private void padAppend (StringBuffer[] Ary, int lineCount, String item,
                          int width, String just)
  {
    char[] itemStr;
    int p, p0, itemStrLen;
    int lineLen, lineInd;

    // A null justification means Left, and a null item is treated as an empty string.
    if (just == null) just = "Left";
    if (item == null) {item = "";}
    itemStrLen = item.length();

        // stop if no data
    if(itemStrLen < 1) {
      // An empty item still pads every line to the full width, so later columns stay aligned.
      for (lineInd = 0; lineInd < lineCount; lineInd++) {
        padAppend (Ary[lineInd], null, 0, 0, width, just);
      }
      return;
    }

    itemStr = new char[itemStrLen];
    item.getChars(0, itemStrLen, itemStr, 0);

        // split string into sections by newline
    p0 = 0;
    lineInd = 0;
    lineLen = 0;
    // Splits on '\n'. For example, "a\n\nbc" writes "a", an empty padded line, then "bc". A
    // trailing newline adds no extra line, which matches strHeight. Ary must hold at least
    // strHeight(item) buffers.
    for (p = 0; p < itemStrLen; p++) {
      if (itemStr[p] == '\n') {
        padAppend (Ary[lineInd], itemStr, p0, lineLen, width, just);
        p0 = p0 + lineLen + 1;  // skip '\n'
        lineLen = 0;
        lineInd++;
      } else {
        lineLen++;
      }
    }
    if (lineLen > 0) {
      padAppend (Ary[lineInd], itemStr, p0, lineLen, width, just);
      lineInd++;
    }
    
        // fill in any missing lines (one-liner or multi-liner)
    for(; lineInd < lineCount; lineInd++) {
      // Lines below a short item are padded blank so all lines of a row have equal length.
      padAppend (Ary[lineInd], null, 0, 0, width, just);
    }
  }

  /** Justify and append string to output buffer
      @param buf<br>     Stringbuffer we are appending to
      @param data<br>    Characters to append
      @param offset<br>  offset into data for this append
      @param dataLen<br> Length of data to append
      @param width<br>   Overall string width
      @param just<br>    Justification method
  */
  private void padAppend (StringBuffer buf, char[] data, int offset, int dataLen, int width, String just)
  {
    int pad;
    if(just.equals("Right"))
    {
          // Append pad
      for (pad = dataLen; pad < width; pad++) { buf.append(' '); }
          // Append string
      if (data != null && dataLen > 0) { buf.append (data, offset, dataLen); }
    }
    else if(just.equals("Center"))
    {
      // For example, width 7 and 2 characters give total 5: 2 spaces before, 2 after, and 1 more
      // after for the odd remainder.
      int total = width - dataLen;
          // append pre pad
      for (pad = total/2; pad > 0 ; pad--) buf.append(' ');
          // Append string
      if (data != null && dataLen > 0) { buf.append (data, offset, dataLen); }
          // append post pad
      for (pad = total/2; pad > 0 ; pad--) buf.append(' ');
          // fix off by one
      if ((total % 2) > 0) { buf.append(' '); }
    }
    else  // default is LEFT
    {
          // Append string
      if (data != null && dataLen > 0) { buf.append (data, offset, dataLen); }
          // Append pad
      for (pad = dataLen; pad < width; pad++) { buf.append(' '); }
    }
  }

  /** Append a formatted line to stringVec
      @param stringVec<br>Vector that holds output string array.
      @param items<br>   string array containing items for new line
      @param widths<br>  column widths for new line
      @param just<br>    Justification method
  */
  private void appendItems (Vector stringVec, String[] items, int[] widths,
                           String[] just)
  {
    int itemCnt = items.length,
        item, line, maxHeight = 0;
    int itemHeight;

    for (item = 0; item < itemCnt; item++)
    {
      // A null item counts as height 1. An empty string counts as 0, so a row whose items are all
      // empty strings produces no output lines.
      itemHeight = strHeight(items[item]);
      if (itemHeight > maxHeight) maxHeight = itemHeight;
    }
    StringBuffer[] Ary = new StringBuffer[maxHeight];

    for(line=0; line < maxHeight; line++)
    {
      Ary[line] = new StringBuffer ();
    }
    // Delimiters may be null via setDelim; a null delimiter is simply skipped.
    if (delimBegin != null)
    {
      for(line=0; line < maxHeight; line++) Ary[line].append(delimBegin);
    }

    for (item=0;item<itemCnt;item++)
    {
      if (item > 0 && delimMiddle != null)
      {
        for(line=0; line < maxHeight; line++) Ary[line].append(delimMiddle);
      }
      padAppend (Ary, maxHeight, items[item], widths[item], just[item]);
    }
        // Append end delimeter
    if (delimEnd != null) {
      for(line=0; line < maxHeight; line++) Ary[line].append(delimEnd);
    }

        // add stringbuffers to vector
    for(line=0; line < maxHeight; line++) {
      stringVec.addElement (Ary[line].toString());
    }
  }

  /** Return a string representation of this table.
      Includes: Column names, a separator line,
      and one line for each of the table rows.<br><br>
      It is equivilent to calling ToStringArray(null, NFTable.HEADER | NFTable.HEADERLINE | NFTable.ROWS)
      and then concatenating the results.
      @see #toStringArray(java.lang.String [], int)
  */
  public String toString ()
  {
    // Each section, including the separator, is followed by "\n".
    String[] sections = toStringArray (null, NFTable.HEADER | NFTable.HEADERLINE | NFTable.ROWS);
    String retval = "";
    for (int i=0; i<sections.length; i++) {
      retval = retval + sections[i] + "\n";
    }
    return retval;
  }

  /** Generate data rows as strings, including all columns.
      @return string array where each line represents one row or sep line.
  */
  public String[] toStringArray ()
  {
    return toStringArray(null);
  }

  /** Generate data rows as strings for the specified columns.
      @return string array where each line represents one row or sep line.
  */
  public String[] toStringArray (String[] colNames)
  {
    return toStringArray(colNames, NFTable.ROWS);
  }

  /** Generate column list, seperator, and rows as strings
      based on specified options and column list.
      @param flags options specified as ORed together flag values.<br>
      Valid values include the following.  Multiple values should be ORed.<br>
      HEADER   :  Column name strings.<br>
      HEADERLINE:  Line used to seperate HEADER from rows.<br>
      ROWS     :  multi-line row strings.<br>
      ROWLINE  :  Line used to seperate items in ROWS.<br>
      ALL      :  <code>HEADER HEADERLINE ROWS ROWLINE</code><br>
      @param colNames list of column names to include.  If this is <code>null</code>,
      all columns will be included.
      @return string array where each line represents one row or sep line.
  */
  public String[] toStringArray (String[] colNames, int flags)
  {
    int row, col, i,
        rowCount = getRowCount();

    // With no rows, only this message line is returned, even when HEADER is requested.
    if(rowCount == 0) {
      String[] mystrary = new String[1];
      mystrary[0] = "No Data Was Returned.";
      return mystrary;
    }

    String just[], sep;
    StringBuffer sepSB;
    int   width[], colInd[], colCount;

        // Build info arrays
    if (colNames == null) {colCount = getColCount();}
    else {colCount = colNames.length;}
    colInd = new int[colCount];
    width  = new int[colCount];
    just   = new String[colCount];

    for (col = 0; col < colCount; col++)
    {
      if (colNames == null) { colInd[col] = col; }
      else {colInd[col] = getColIndex(colNames[col]);}
      width[col] = getColWidth(colInd[col]);
      just [col] = getColJust (colInd[col]);
    }

        // Place string representation of selected pieces into array of strings
    Vector stringVec = new Vector();
    String[] rowStr = new String[colCount];
    if((flags & NFTable.HEADER) > 0) {
      for (col = 0; col < colCount; col++) {
        rowStr[col] = getColName(colInd[col]);
      }
      appendItems (stringVec, rowStr, width, just);
    }

        // Build separator string once
    sep = null;
    // sep is built only when a line flag is set. ROWLINE output is also guarded by its flag, so a
    // null sep is never appended.
    if ((flags & (NFTable.HEADERLINE | NFTable.ROWLINE)) > 0) {
      sepSB = new StringBuffer();
          // Start delimeter
      if (delimBegin != null) { sepSB.append (delimBegin);}
      for (col=0;col<colCount;col++) {
          // Separator delimeter
        if (col > 0 && delimMiddle != null) { appendChar(sepSB, '-', delimMiddle.length()); }
          // Append this columns number of '-'s
        appendChar(sepSB, '-', width[col]);
      }
          // End delimeter
      if (delimEnd != null) { sepSB.append (delimEnd);}
      sep = sepSB.toString();
    }

    if ((flags & NFTable.HEADERLINE) > 0) {stringVec.addElement (sep);}

    if ((flags & NFTable.ROWS) > 0) {
      for (row = 0; row < rowCount; row ++)
      {
          // Get items for this row
          for (i = 0; i < colInd.length; i++) {
              rowStr[i] = getItem(colInd[i], row);
          }
          // add this rows items to string vector
          appendItems (stringVec, rowStr, width, just);
          // add line under this row to string vector
          if ((flags & NFTable.ROWLINE) > 0) {stringVec.addElement (sep);}
      }
    }
        // Copy collected strings into string array and return it
    int stringCnt = stringVec.size();
    String[] ary  = new String[stringCnt];
    for (i=0; i<stringCnt; i++) {
        ary[i] = (String) stringVec.elementAt(i);
    }
    return (ary);
  }


  /** Append specified number of chars to specified string buffer
   */
  private void appendChar(StringBuffer s, char c, int numChars)
  {
    // A count of zero or less appends nothing.
    while (numChars-- > 0) { s.append(c); }
  }

  /** length of the longest line in the string
   */
  private int strWidth (String s)
  {
    // Measures the longest line, e.g. "ab\ncde" gives 3.
    int i, width = 0, widthMax = 0, sLen;
    if (s == null) {return widthMax;}
    sLen = s.length();
    for (i = 0; i < sLen; i++) {
      if (s.charAt(i) != '\n') {
        width++;
      } else {
        if (width > widthMax) widthMax = width;
        width = 0;
      }
    }
    if (width > widthMax) widthMax = width;
    return widthMax;
  }

  /** count number of lines in the string (0 for an empty string, 1 for null)
   */
  private int strHeight (String s)
  {
    int height = 0, i, sLen;
    boolean newLine = true;
    // A null cell counts as one line so it still occupies a row; "" counts as zero lines.
    if(s == null) { return 1; }
    sLen = s.length();
    for (i=0; i < sLen; i++) {
      if (newLine) { height++; newLine = false;}
      if(s.charAt(i) == '\n') newLine = true;
    }
    return height;
  }

  /** calculate required field with (characters) required to hold data (or title)
   */
  public int getColWidth (int colInd)
  {
    if (colInd < 0) { return -1; }
    String item;
    // Starts from the header width, so a column is never narrower than its name.
    int w, row, rowCount = getRowCount(), fieldWidth = strWidth(getColName(colInd));
    for(row=0; row < rowCount; row++) {
      item = getItem(colInd, row);
      // Null cells are measured as 4 characters wide, even though toStringArray renders them
      // blank.
      if (item == null) { item = "null"; }
      w  = strWidth(item);
      if (w > fieldWidth) { fieldWidth = w; }
    }
    return fieldWidth;
  }

  /** calculate required field with (characters) required to hold data (or title)
   */
  public int getColWidth (String colName)
  {
    return getColWidth (getColIndex(colName));
  }

  /** test code
  */
  public static void main(String[] args)
  {
    Frame fm = new Frame ("NFTable Test");
    NFTable mytable = new NFTable();
    String[] colNames = {"Col1", "Col2", "Col3"};
    // row1 fills all four columns. row2 has only three values, so its Col4 stays null.
    String[] row1 = { "Fred", "Sally\n\n\n\nLast Line", "Jim-Bob\nIs\n\nIn Trouble\n", "Oscar" };
    String[] row2 = { "Hello", "12.34", "\n\n\n" };
    mytable.addColumn  ( colNames  );  // Adds 3 columns
    mytable.addColumn  ( "Col4"    );  // Adds 4th column
    mytable.addRecord  ( row1      );  // Add first row
    mytable.addRecord  ( row2      );  // Add second row

    // Make 3rd row from hashtable
    Hashtable rec3 = new Hashtable();
    rec3.put("Col2", "Howdy\nDowdy\nTime");
    // "Fred" is not a column name, so this value is dropped and Col1 of row 3 stays null.
    rec3.put("Fred", "Dowdy");
    rec3.put("Col4", "Time");
    mytable.addRecord (rec3);

        // setup formatting
    mytable.setColJust("Col2","Right");
    mytable.setColJust("Col3","Center");
    mytable.setDelim("ROW = | "," | "," |");
    mytable.print();
    System.out.print(mytable.toString());

        // add table into reasonable window
    List txtList = new List();
    // A monospaced font is needed so the space-padded columns line up in the list.
    Font mf = new Font ("Courier", Font.PLAIN, 14);
    txtList.setFont(mf);

    String[] lines = mytable.toStringArray(null, NFTable.ALL);
    for (int i=0; i< lines.length; i++) {
      txtList.addItem(lines[i]);
    }

    fm.setLayout(new BorderLayout());
    fm.add ("North", new Label ("NFTable Test"));
    fm.add ("Center", txtList);
    fm.resize (500,500);
    fm.show();

  }
}
