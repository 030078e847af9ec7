/*
 * Turns an SQL command read from a StreamTokenizer into text, connects through JDBC with login
 * properties, runs the command and passes each result row to an observer. set() fills three
 * tables. Login entries go into propTable, with their first-seen order kept in propOrder, and
 * window styling goes into propStyle. When required values are missing, connectToServer() and
 * getProperties() show a properties window and block the calling thread until jdbcProps() releases
 * it. execute() connects if needed and sends whatever parse() last left in cmd, so parse() must
 * run first; toString() reformats that text for debug output.
 */
package branorel.util;

import java.io.InputStream;
import java.io.StreamTokenizer;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class NFJdbc
	implements NFJdbcObserver
{
   private static final boolean DEBUG = true;

   /**
    * SQL text built by parse(): words and numbers are each followed by one space, while quoted
    * literals and other characters are appended bare; parse() empties it first.
    */
   private StringBuffer cmd;
   /**
    * Login properties by name, each an NFJdbcProps whose null value means not yet given and makes
    * getProperties() open the window.
    */
   private Hashtable 	propTable;
   /**
    * Property names in the order first added; every name here also has an entry in propTable
    * because newProp() adds both, and this order drives buildProps(), getProperties() and the
    * window.
    */
   private Vector		propOrder;
   /**
    * Window look and menu settings, stored here only to be handed to the window unchanged.
    */
   private Hashtable 	propStyle;
   private NFJdbcPropsWindow propWindow;
   /**
    * Null means not connected; execute() connects on demand and disconnect() sets it back to null.
    */
   private Connection 	connection;
   private Statement  	statement;

   /**
    * Non-null while a thread waits in displayPropWindow(); jdbcProps() clears it, and both read
    * and write it under this object's monitor.
    */
   private Thread 		myThread;
   private boolean 		abortFlag;


   // ADD VERBS TO THIS LIST!!
   private static Hashtable sqlCommands;
   static
   {
	  // Keywords, looked up in lower case, that toString() starts on a new line; after a "tab"
	  // word a tab is added and the next token gets no leading space, so "select a , b from t"
	  // shows as "select\ta, b\nfrom\tt".
	  sqlCommands = new Hashtable();
	  sqlCommands.put("create",	"tab");
	  sqlCommands.put("drop", 	"tab");
	  sqlCommands.put("insert", "tab");
	  sqlCommands.put("update", "tab");
	  sqlCommands.put("delete", "tab");
	  sqlCommands.put("select", "tab");
	  sqlCommands.put("from", 	"tab");
	  sqlCommands.put("where",	"tab");
	  sqlCommands.put("and", 	"tab");
	  // "notab" words still get a new line but keep normal spacing, so "order by x" shows as
	  // "\norder by x".
	  sqlCommands.put("order",	"notab");
	  sqlCommands.put("group",	"notab");
   }

//+-----------------------------------------------------------------------------
   public NFJdbc()
   {
	  cmd = new StringBuffer();
	  propTable = new Hashtable();
	  propOrder = new Vector();
	  propStyle = new Hashtable();

	  abortFlag = false;
   }

//+-----------------------------------------------------------------------------
   private NFJdbcProps newProp(String name)
   {
	  // Callers only call this for absent names, which keeps propOrder free of duplicates.
	  NFJdbcProps jp = new NFJdbcProps();
	  jp.name = name;
	  propTable.put(name, jp);
	  propOrder.addElement(name);
	  return jp;
   }

//+-----------------------------------------------------------------------------
   public void set(String paramName, Vector tuple)
   {
	  NFDebug.print(NFDebug.JDBC, "NFJdbc: Set "+paramName);
	  NFJdbcProps jp;
	  String pn, value;

	  // The tuple holds the name, value, label and mode at positions 0 to 3; a null element keeps
	  // the earlier field, and a value of "NULL" in any case clears it so the window will ask for
	  // it.
	  if (paramName.equalsIgnoreCase("JdbcLoginTuple"))
	  {
		 pn = (String)tuple.elementAt(0);

		 if ((jp = (NFJdbcProps)propTable.get(pn)) == null)
		 {
			jp = newProp(pn);
		 }

		 value = (String)tuple.elementAt(1);
		 if (value != null)
		 {
			if (value.equalsIgnoreCase("NULL"))
			{ jp.value = null; }
			else
			{ jp.value = value; }
		 }
		 if (tuple.elementAt(2) != null)
		 { jp.label = (String)tuple.elementAt(2); }
		 if (tuple.elementAt(3) != null)
		 { jp.mode = (String)tuple.elementAt(3); }
	  }

//+-----------------------------------------------------------------------------
	  else if (paramName.equalsIgnoreCase("JdbcLogin"))
	  {
		 // Dropping the connection makes the next execute() reconnect with the current properties.
		 disconnect();
	  }

//+-----------------------------------------------------------------------------
	  else if (paramName.equalsIgnoreCase("JdbcColor"))
	  {
		 // Each of the four positions fills one style key; a null position leaves that key as it
		 // was.
		 if (tuple.elementAt(0) != null)
		 { propStyle.put("LabelBG", tuple.elementAt(0)); }
		 if (tuple.elementAt(1) != null)
		 { propStyle.put("LabelFG", tuple.elementAt(1)); }
		 if (tuple.elementAt(2) != null)
		 { propStyle.put("FieldBG", tuple.elementAt(2)); }
		 if (tuple.elementAt(3) != null)
		 { propStyle.put("FieldFG", tuple.elementAt(3)); }
	  }

//+-----------------------------------------------------------------------------
	  else if (paramName.equalsIgnoreCase("JdbcFont"))
	  {
		 if (tuple.elementAt(0) != null)
		 { propStyle.put("LabelFont", tuple.elementAt(0)); }
		 if (tuple.elementAt(1) != null)
		 { propStyle.put("LabelSize", tuple.elementAt(1)); }
		 if (tuple.elementAt(2) != null)
		 { propStyle.put("FieldFont", tuple.elementAt(2)); }
		 if (tuple.elementAt(3) != null)
		 { propStyle.put("FieldSize", tuple.elementAt(3)); }
	  }

//+-----------------------------------------------------------------------------
	  else if (paramName.equalsIgnoreCase("JdbcTitle"))
	  {
		 if (tuple.elementAt(0) != null)
		 { propStyle.put("TitleText", tuple.elementAt(0)); }
		 if (tuple.elementAt(1) != null)
		 { propStyle.put("TitleColor", tuple.elementAt(1)); }
		 if (tuple.elementAt(2) != null)
		 { propStyle.put("TitleFont", tuple.elementAt(2)); }
		 if (tuple.elementAt(3) != null)
		 { propStyle.put("TitleSize", tuple.elementAt(3)); }
	  }

	  else if (paramName.equalsIgnoreCase("JdbcMenuTuple"))
	  {
	  }

//+-----------------------------------------------------------------------------
	  else if (paramName.equalsIgnoreCase("JdbcMenu"))
	  {
		 // The Vector itself is stored, so later changes the caller makes to it show through.
		 propStyle.put("Menu", tuple);
	  }

	  else if (paramName.equalsIgnoreCase("JdbcQuery"))
	  {
	  }

	  else
	  {
		 // An unknown name is only logged; no exception is raised.
		 NFDebug.print(NFDebug.JDBC, "NFJdbc: Unknown JDBC parameter = "+paramName);
	  }
   }

//+-----------------------------------------------------------------------------
   public void execute(NFJdbcObserver cb, Object objData)
	  throws Exception
   {
	  Vector row;
	  int ivalue, index=0, prows=0;
	  boolean r;

	  // connectToServer() throws if it cannot connect, so the statement below is only used once a
	  // connection exists.
	  if (connection == null)
	  {
		 connectToServer();
	  }

	  if (NFDebug.enabled(NFDebug.JDBC))
	  {
		 NFDebug.print("NFJdbc: ++++++++++++++++++++");
		 NFDebug.print("NFJdbc: Executing statement:\n"+toString("\t"));
	  }

	  try
	  {
		 row = new Vector();

		 // The SQL sent is the command as parsed; toString() lays it out for display only, so
		 // whitespace inside literals reaches the server unchanged.
		 r = statement.execute(cmd.toString());
 
		 // A true result means a result set; otherwise an update count of -1, or a failure reading
		 // it, means there are no more results. index counts every pass, including the closing
		 // one.
		 do
		 {
			index++;

			if (r == true)
			{
			   // prows carries over between result sets, so 3 rows and then 2 rows are numbered 0
			   // to 4 and prows ends at 5.
			   prows = processResult(statement, prows, row, cb, objData);
			}
			else
			{
			   try
			   {
				  ivalue = statement.getUpdateCount();
			   }
			   catch(Exception e)
			   {
				  ivalue = -1;
			   }

			   if (ivalue >= 0)
			   {
			   }
			   else
			   {
				  break;
			   }
			}

			// Moves to the next result; true means it is a result set.
			r = statement.getMoreResults();
		 }
		 while (true);

	  }
	  catch (Exception e)
	  {
		 // Always throws, so the summary below is only logged after a successful run.
		 cleanupException(e);
	  }


	  // Drops the closing pass that only found the end: a single update takes two passes and is
	  // reported as one.
	  if (index > 1)
	  { index--; }

	  if (NFDebug.enabled(NFDebug.JDBC))
	  {
		 NFDebug.print("NFJdbc: Processed "+index+" statement(s), "+prows+" rows");
		 NFDebug.print("NFJdbc: --------------------");
	  }

	  return;
   }

//+-----------------------------------------------------------------------------
   private void connectToServer()
	  throws Exception
   {
	  NFJdbcProps driver, server;
	  Properties prop;

	  driver = (NFJdbcProps)propTable.get("driver");
	  server = (NFJdbcProps)propTable.get("server");

	  // If the driver OR the server is missing prompt
	  if ((driver == null) || (driver.value == null) || (server == null) || (server.value == null))
	  {
		 // Entries are created with labels and READWRITE mode so the window shows fields for them,
		 // then read again from propTable after the window returns.
		 if (driver == null)
		 {
			driver = newProp("driver");
			driver.label = "Driver URL:";
			driver.mode = "READWRITE";
		 }
		 if (server == null)
		 {
			server = newProp("server");
			server.label = "Server URL:";
			server.mode = "READWRITE";
		 }
		 displayPropWindow();

		 driver = (NFJdbcProps)propTable.get("driver");
		 server = (NFJdbcProps)propTable.get("server");
	  }

	  // The window may open again here if any other property is still null; the result holds every
	  // property that has a value, driver and server included.
	  prop = getProperties(server.value);

	  NFDebug.print(NFDebug.JDBC, "NFJdbc: Registering driver <"+driver.value+">");
	  try
	  { Class.forName(driver.value); }
	  catch (Exception e)
	  {
		 throw new Exception("Unable to load <"+driver.value+">");
	  }

	  NFDebug.print(NFDebug.JDBC, "NFJdbc: Connecting to server <"+server.value+">");

	  try
	  {
		 // The collected properties are passed to the driver along with the URL.
		 connection = DriverManager.getConnection(server.value, prop);
		 statement = connection.createStatement();
	  }
	  catch(Exception e)
	  {
		 // Closed and cleared, so the next execute connects again instead of using no statement.
		 disconnect();
		 cleanupException(e);
	  }

	  return;
   }

//+-----------------------------------------------------------------------------
   private void disconnect()
   {
	  // Closing the connection also closes its statement.
	  try
	  {
		 // Errors on close are ignored; the connection field is cleared in every case.
		 if (connection != null)
		 { connection.close(); }
	  }
	  catch(Exception e)
	  {
	  }
	  connection = null;
   }

//+-----------------------------------------------------------------------------
   private Properties buildProps()
   {
	  // Only properties with a value are passed on; the log shows a missing value as NULL and
	  // masks a NOECHO value as ******.
	  Properties prop = new Properties();
	  String key, pvalue;
	  Enumeration ke;
	  NFJdbcProps jp;

	  ke = propOrder.elements();
	  while (ke.hasMoreElements())
	  {
		 key = (String)ke.nextElement();
		 jp = (NFJdbcProps)propTable.get(key);
		 if (jp.value != null)
		 {
			prop.put(key, jp.value);
		 }

		 if (NFDebug.enabled(NFDebug.JDBC))
		 {
			pvalue = jp.value;
			if (pvalue == null)
			{ pvalue = "NULL"; }
			else
			{
			   if ((jp.mode != null) && (jp.mode.equalsIgnoreCase("NOECHO") == true))
			   { pvalue = "******"; }
			}

			NFDebug.print("NFJdbc: Property "+key+" = <"+pvalue+">");
		 }
	  }

	  return prop;
   }

//+-----------------------------------------------------------------------------
   private Properties getProperties(String serverName)
	  throws Exception
   {
	  boolean missing = false;
	  String key;
	  Enumeration ke;

	  // One null value is enough to open the window once; values still null afterwards are left
	  // out by buildProps().
	  ke = propOrder.elements();
	  while (ke.hasMoreElements())
	  {
		 key = (String)ke.nextElement();
		 if (((NFJdbcProps)propTable.get(key)).value == null)
		 { missing=true; break; }
	  }

	  if (missing)
	  {
		 displayPropWindow();
	  }

	  return buildProps();
   }

//+-----------------------------------------------------------------------------
   private void displayPropWindow()
	  throws Exception
   {
	  // The window is created once and reused for later prompts.
	  if (propWindow == null)
	  { propWindow = new NFJdbcPropsWindow(); }

	  // Set before the window shows, so a Cancel from an earlier prompt cannot abort this one and
	  // an answer that comes at once is neither lost nor cleared.
	  synchronized (this)
	  {
		 abortFlag = false;
		 myThread = Thread.currentThread();
	  }
	  // Passes this object as the observer, so the window answers through jdbcProps().
	  propWindow.show(propTable, propOrder, propStyle, this, null);

	  NFDebug.print(NFDebug.JDBC, "NFJdbc: waiting for props window");

	  // Waits until the props window reports back through jdbcProps(), which clears myThread; the
	  // window gets this object as its observer for that purpose.
	  synchronized (this)
	  {
		 // The loop also handles a reply that arrives before wait() starts and wake-ups without a
		 // reply.
		 while (myThread != null)
		 { wait(); }
	  }

	  NFDebug.print(NFDebug.JDBC, "NFJdbc: done waiting");
	  // The abort leaves through connectToServer() and execute() to their caller.
	  if (abortFlag)
	  {
		 throw new Exception("JDBC Login Aborted");
	  }
   }

//+-----------------------------------------------------------------------------
   public void jdbcRow(int prow, Vector row, Object objData)
	  throws Exception
   {
   }

//+-----------------------------------------------------------------------------
   public synchronized void jdbcProps(String cmd, Object objData)
   {
	  // cmd here is the window's command string, which hides the SQL buffer field inside this
	  // method.
	  if (cmd.equalsIgnoreCase("Cancel"))
	  {
		 abortFlag = true;
	  }

	  // Any command, not only Cancel, releases the waiting thread; displayPropWindow() then checks
	  // abortFlag to tell them apart.
	  myThread = null;
	  notifyAll();

	  return;
   }

//+-----------------------------------------------------------------------------
   private void cleanupException(Exception e)
	  throws Exception
   {
	  String msg;
	  int index;

	  // Always ends by throwing a new Exception that carries only the tidied message.
	  msg = e.getMessage();
	  // An exception without a message is named by its class instead.
	  if (msg == null)
	  { msg = e.toString(); }
	  // Removes one trailing newline.
	  if (msg.endsWith("\n"))
	  {
		 msg = msg.substring(0, msg.length()-1);
	  }
	  // For this lower-layer IO message only the text after the last "Exception: " is kept, so
	  // "...ConnectException: Connection refused" becomes "Connection refused".
	  if (msg.startsWith("An IO exception was caught from a lower layer"))
	  {
		 index = msg.lastIndexOf("Exception: ");
		 if (index > -1)
		 {
			msg = msg.substring(index + "Exception: ".length());
		 }
	  }

	  throw new Exception(msg);
   }

//+-----------------------------------------------------------------------------
   private int processResult(Statement statement, int currentRow,
						   Vector row, NFJdbcObserver cb, Object objData)
	  throws Exception
   {
	  // Process a traditional SELECT statement that returned a data set
	  ResultSet rs = statement.getResultSet();
	  // The same row Vector is emptied and refilled for each row before going to the observer, so
	  // an observer must copy any values it wants to keep; SQL NULL becomes the string "null".
	  ResultSetMetaData rsmd = rs.getMetaData();
	  String value;
	  String msg;
	  int i;
	  int dataRowIndex = 0;

	  int numberOfColumns = rsmd.getColumnCount();
	  try
	  {
		 dataRowIndex ++;
		 while (rs.next())
		 {
			row.removeAllElements();
			for (i=1; i<=numberOfColumns; i++)
			{
			   value = rs.getString(i);
			   if (value == null)
			   {
				  row.addElement("null");
			   }
			   else
			   {
				  row.addElement(rs.getString(i));
			   }
			}
			if (NFDebug.enabled(NFDebug.JDBC))
			{ printRow(currentRow, row); }
//++++++++++++++++++++++++++++++++++++++++++++++++
			cb.jdbcRow(currentRow, row, objData);
//++++++++++++++++++++++++++++++++++++++++++++++++
			currentRow ++;
			dataRowIndex ++;
		 }
	  }
	  catch(Exception e)
	  {
		 msg = e.getMessage();
		 // dataRowIndex is the 1-based row being read in this result set: a failure on the second
		 // row reports "Row(2)".
		 msg = "Row("+dataRowIndex+"): "+msg;
		 throw new Exception(msg);
	  }

	  return currentRow;
   }

//+-----------------------------------------------------------------------------
   public void parse(StreamTokenizer st, InputStream is)
	  throws Exception
   {
	  // Reads tokens until ';' or end of input; the ';' is consumed and not stored.
	  cmd.setLength(0);

	  do
	  {
		 st.nextToken();

		 switch (st.ttype)
		 {
		 case StreamTokenizer.TT_EOF:
			return;

		 case ';':
			return;

		 case StreamTokenizer.TT_WORD:
			// The trailing space keeps words apart, while quoted text and symbols get none, so the
			// tokens name, '=' and 'bob' give "name ='bob'".
			cmd.append(st.sval);
			cmd.append(' ');
			break;

		 case StreamTokenizer.TT_NUMBER:
			// nval is a double; a whole number is appended as an integer, so 10 stays "10".
			if (st.nval == (long)st.nval)
			{ cmd.append((long)st.nval); }
			else
			{ cmd.append(st.nval); }
			cmd.append(' ');
			break;

		 case '"':
		 case '\'':
			// The quote character is put back around sval so the literal reaches the server
			// quoted.
			cmd.append((char)st.ttype);
			cmd.append(st.sval);
			cmd.append((char)st.ttype);
			break;

		 default:
			// Any other single character, such as a comma, parenthesis or '*', is appended as it
			// is.
			cmd.append((char)st.ttype);
			break;
		 }
	  }
	  while (true);
   }

//+-----------------------------------------------------------------------------
   public String toString()
   {
	  return toString(null);
   }

//+-----------------------------------------------------------------------------
   public String toString(String prefix)
   {
	  // Splitting on whitespace breaks a quoted literal with spaces into several tokens; mloop
	  // joins them back with single spaces until a token ends in the opening quote, so keywords
	  // inside a literal start no new line.
	  StringTokenizer st = new StringTokenizer(cmd.toString());
	  String token, ctype;

	  boolean mloop = false;
	  char ec = ' ';
	  StringBuffer sb;

	  boolean first = true;

	  sb = new StringBuffer();

	  if (prefix != null)
	  { sb.append(prefix); }

	  while (st.hasMoreTokens())
	  {
		 token = st.nextToken();

		 if (mloop == true)
		 {
			sb.append(" ");
			sb.append(token);
			if (token.charAt(token.length()-1) == ec)
			{
			   mloop = false;
			}
		 }
		 else
		 {
			ctype = (String)sqlCommands.get(token.toLowerCase());
			if (!first)
			{
			   if (ctype != null)
			   {
				  sb.append("\n");
				  if (prefix != null)
				  { sb.append(prefix); }
			   }
			   else
			   {
				  if (!token.equals(","))
				  {
					 sb.append(" ");
				  }
			   }
			}
			first = false;
			sb.append(token);
			if ((ctype != null) && (ctype.equals("tab")))
			{
			   sb.append("\t");
			   first = true;
			}
			// A token that starts with a quote but does not end with the same quote starts that
			// joining mode.
			if ((token.charAt(0) == '\'') || (token.charAt(0) == '"'))
			{
			   if (token.charAt(token.length()-1) != token.charAt(0))
			   {
				  mloop = true;
				  ec = token.charAt(0);
			   }
			}
		 }
	  }

	  return sb.toString();
   }

//+-----------------------------------------------------------------------------
   private void printRow(int currentRow, Vector row)
   {
	  StringBuffer sb = new StringBuffer();
	  int i, len;

	  // currentRow counts from 0, so the log shows 1-based row numbers.
	  sb.append("NFJdbc: Row("+(currentRow+1)+") = ");

	  len = row.size();
	  for (i=0; i<len; i++)
	  {
		 if (i > 0)
		 {
			sb.append("|");
		 }
		 sb.append((String)row.elementAt(i));
	  }

	  NFDebug.print(sb.toString());
   }

}
