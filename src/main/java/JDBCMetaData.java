/*
 * Runs JDBC DatabaseMetaData requests for a GUI and passes their results to observers. A
 * no-argument request method shows a parameter dialog, which is created on first use with this
 * object passed in. update routes notifications from those dialogs, by object identity and by
 * title string, to the one-argument method. That method reads the entered values, calls the
 * matching static wrapper and stores its ResultSet in results. A non-null result is announced as
 * "GOTRESULTS", and observers then fetch it through getResults; getMetaData instead builds a text
 * report of scalar driver properties.
 */
import java.awt.Frame;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Observable;
import java.util.Observer;

/**
 * Acts as an Observable toward the top-level frame and as an Observer of its own parameter
 * dialogs, so a request travels from dialog to update to handler to frame. java.util.Observable
 * calls each observer's update directly inside notifyObservers, so every notification here runs on
 * the thread that made the request.
 */
public class JDBCMetaData extends Observable implements Observer  {

    /**
     * Target of the metadata calls, both in the dialog handlers and in getMetaData. It is set once
     * in the constructor and never reassigned in this class.
     */
    private DatabaseMetaData        dmd;
    /**
     * Kept as given and also registered as an observer in the constructor, which casts it to
     * Observer. A Frame that does not implement Observer makes construction throw
     * ClassCastException.
     */
    private Frame                   topLevel;     
    /**
     * Receives only the getMetaData property report. The dialog-driven requests never write here;
     * they hand back a ResultSet instead.
     */
    private NFHistoryText           outputText;
    /**
     * Receives the sample code text that getMetaData builds. The dialog-driven and direct requests
     * send their sample code through global.writeCode instead.
     */
    private NFHistoryText           codeText;
    private JDBCConfig		    config;  // a few config objects for ease in use
    /**
     * Shared helper that is passed to every dialog and static wrapper; it supplies writeCode,
     * doSuccess, doFailure and sizeField. It must be non-null, because the constructor calls
     * getConfig on it.
     */
    private JDBCGlobal		    global;
    /**
     * One panel serves seven requests: exported, imported and primary keys, procedures, table
     * privileges, tables and version columns. Whichever runs first creates it with its own field
     * labels. Later requests only call show with their title, so the labels from that first
     * creation stay in place.
     */
    private MDBasePanel		    basePanel;
    /**
     * Created lazily by getBestRowID(). update matches notifications against this reference by
     * identity, so it stays null until the first best-row request.
     */
    private BestRowID		    bestRowID;
    /**
     * Shared by getColumns and getColumnPrivileges. update tells the two apart by the string
     * argument, not by which object sent it.
     */
    private ColumnMetaData	    colMetaData;
    /**
     * Created lazily by getCrossReference(). Its handler reads both the primary and the foreign
     * catalog, schema and table from it.
     */
    private CrossReference	    crossRef;
    /**
     * Created lazily by getIndexInfo(). Besides the table location, it supplies the unique and
     * approximate flags.
     */
    private IndexInfo		    indexInfo;
    /**
     * Created lazily by getProcedureColumns(). On top of the procedure location, it supplies a
     * column name pattern.
     */
    private ProcedureCols	    procCols;
    /**
     * Holds the outcome of the latest request and is read by getResults. Each handler assigns it
     * before testing for null. A failed request therefore leaves it null, sends no notification,
     * and drops the earlier set from this reference.
     */
    private ResultSet		    results;
    
    /**
     * Each string is both the title handed to a dialog's show and a value update may compare the
     * notification argument with. A dialog must therefore send back exactly the text it was shown
     * with, and editing a constant changes the title and the routing together.
     */
    static private final String GETBESTROWID = "Get Best Row ID";
    static private final String GETCOLPRIV = "Get Column Privileges";
    static private final String GETCOLS = "Get Columns";
    static private final String GETCROSSREF = "Get Cross Reference";
    static private final String GETEXPORTKEYS = "Get Exported Keys";
    static private final String GETIMPORTKEYS = "Get Imported Keys";
    /**
     * GETPRIMARYKEYS is never compared in update. Any basePanel notification that matches none of
     * the other six basePanel strings is treated as a primary-key request.
     */
    static private final String GETPRIMARYKEYS = "Get Primary Keys";
    /**
     * GETINDEXINFO, GETPROCCOLS, GETBESTROWID and GETCROSSREF are only used as titles. Their
     * dialogs each serve a single request, so update routes them by identity without reading the
     * argument.
     */
    static private final String GETINDEXINFO = "Get Index Info";
    static private final String GETPROCCOLS = "Get Procedure Columns";
    static private final String GETPROCEDURES = "Get Procedures";
    static private final String GETTABLEPRIV = "Get Table Privileges";
    static private final String GETTABLES = "Get Tables";
    static private final String GETVERSCOLS = "Get Version Columns";
    
    
    /**
     * Stores the metadata source and output areas, registers topLevel for "GOTRESULTS"
     * notifications and caches the config from global. No dialog is built here; each one is
     * created by the first request that needs it.
     */
    public JDBCMetaData(Frame topLevel, DatabaseMetaData dmd, NFHistoryText outputText, NFHistoryText codeText, JDBCGlobal global) {
	this.topLevel = topLevel;
	this.dmd = dmd;
	this.outputText = outputText;
	this.codeText = codeText;
	// Registration must happen before any request runs, because notifyObservers only reaches
	// observers that have already been added. The cast fails at once if topLevel is not an
	// Observer.
	this.addObserver((Observer) topLevel);
	this.global = global;
	// global must be non-null by this point, or construction ends with a NullPointerException.
	this.config = global.getConfig();
    }

    // this does nothing here 
    public void cleanup() {}
    
    /**
     * update allows the live object of this current
     * class to interact with the life GUIs that are 
     * created.  Which ever class created the GUI indicates
     * itself as an Observer of the GUI class.  As its 
     * stuff is processed it notifies this object 
     * 
     * This object is the Observer for:  bestRowID
     *                                   colMetaData
     *                                   basePanel
     *                                   crossRef
     *                                   indexInfo
     *                                   procCols
     *   
     * When its stuff is done it notifies its parent once again
     * by setting itself changed and notifying the Observers
     * is has 
     */
    
    public void update(Observable observed, Object obj) {
	
	// Dispatch compares observed by reference with each dialog field in turn. A field that is
	// still null never equals a real sender, so notifications from other sources fall through to
	// the class-name check at the end.
	if (observed == bestRowID) {
	    // The best-row dialog carries all of its own parameters, so the obj argument is not read
	    // on this path.
	    getBestRowID(bestRowID);
	    return;
	}

	if (observed == colMetaData) {
	    // obj is cast to String without a check: a non-String argument throws ClassCastException
	    // and a null one throws NullPointerException. Every string other than GETCOLPRIV, GETCOLS
	    // included, runs getColumns.
	    if (((String) obj).equals(GETCOLPRIV)) { // getColumnPrivileges
		getColumnPrivileges(colMetaData); 
	    } else { // getColumns
		getColumns(colMetaData);
	    }
	    return;
	}

	if (observed == basePanel) {
	    // The same unchecked cast applies here. Six titles are tested explicitly. For example, a
	    // notification carrying "Get Tables" reaches getTables, while "Get Primary Keys" or any
	    // unknown string drops through to getPrimaryKeys.
	    String obstr = (String) obj;
	    if (obstr.equals(GETEXPORTKEYS)) { // exportKeys
		getExportedKeys(basePanel);
		return;
	    }
	    if (obstr.equals(GETIMPORTKEYS)) {// importKeys
		getImportedKeys(basePanel);
		return;
	    }
	    if (obstr.equals(GETPROCEDURES)) { // getProcedures
		getProcedures(basePanel);
		return;
	    }
	    if (obstr.equals(GETTABLEPRIV)) { // getTablePrivileges
		getTablePrivileges(basePanel);
		return;
	    }
	    if (obstr.equals(GETTABLES)) { // getTables
		getTables(basePanel);
		return;
	    }
	    if (obstr.equals(GETVERSCOLS)) { // getVersionColumns
		getVersionColumns(basePanel);
		return;
	    }
	    getPrimaryKeys(basePanel);  // getPrimaryKeys
	    return;
	} 

	// crossRef, indexInfo and procCols each serve one request, so identity alone selects the
	// handler and the argument is ignored.
	if (observed == crossRef) {
	    getCrossReference(crossRef);
	    return;
	}

	if (observed == indexInfo) {
	    getIndexInfo(indexInfo);
	    return;
	}

	if (observed == procCols) {
	    getProcedureColumns(procCols);
	    return;
	}

	// Matches exact runtime class names as strings, so subclasses of NFWindowCB or NFTransient do
	// not match. The classes must sit in the default package for getName to equal these literals.
	// obj.getClass() is only evaluated after the first test passes, because && short-circuits, but
	// a null obj sent by an NFWindowCB then throws NullPointerException.
	if ((observed.getClass().getName().equals("NFWindowCB")) &&
	    (obj.getClass().getName().equals("NFTransient"))) {
	    NFTransient lnft = (NFTransient) obj;
	    // Only an NFTransient whose title is the empty string reaches the getWhich call, and
	    // nothing in this object changes as a result.
	    if (lnft.getTitle().equals("")) {
		lnft.getWhich();  // the given option, not acted upon
	    }
	}
    }

    /**
     * These methods allow the creation of the metadata GUIs and 
     * their methods to get the requested information.  The objects
     * all register observers that hook back into this object.  The 
     * GETS are two fold -- the first part gets all of the information
     * necessary to do the actual meta data request.  Then they 
     * facilitate creation of the GUI and handle calling the meta data
     * stuff when that GUI contains all of the necessary information 
     */

    // get some meta data
    // calls static routine getMetaData
    public void getMetaData() { 
	// Uses this instance's dmd, outputText and codeText. Unlike the dialog requests, it sends no
	// notification and leaves results untouched.
	getMetaData(global, dmd, outputText, codeText);
    }
       
    
    // FILL IN THE GUI AND GET ITS META DATA IF DONE
    // get best row identifier methods and information
    // this is a BestRowID class object
    public void getBestRowID() {
	// The first call builds the dialog, giving it this object and the field labels; later calls
	// reuse the same instance. Both branches end by showing it with the best-row title.
	if (bestRowID != null) {
	    bestRowID.show(GETBESTROWID);
	} else {
	    // Passing this gives the dialog its notification target. The reference stored in bestRowID
	    // is what update later compares the sender against.
	    bestRowID = new BestRowID(global, this, GETBESTROWID,
				      "Catalog", "Schema", "Table");
	    bestRowID.show(GETBESTROWID);
	}
    }

    // FILL IN THE GUI AND GET ITS META DATA IF DONE
    public void getBestRowID(BestRowID brID) {
	// Reads the entered parameters from the dialog that notified, then performs the lookup. It can
	// also be called directly with any filled-in BestRowID.
	String cat = brID.getCatalog();
	String sch = brID.getSchema();
	String tab = brID.getTable();
	// The scope is passed through unchecked. JDBC defines DatabaseMetaData.bestRowTemporary as 0,
	// bestRowTransaction as 1 and bestRowSession as 2.
	int scope = brID.getScope();
	// A value of true asks the driver to include columns that may be null in the identifier.
	boolean nulls = brID.getNullable();
	results = getBestRowID(global, dmd, cat, sch, tab, scope, nulls);
	// Observers hear only about a successful call. On failure the static wrapper has already
	// reported through global.doFailure, and results is now null.
	if (results != null) {
	    // setChanged must come first, because Observable.notifyObservers does nothing while the
	    // changed flag is clear.
	    setChanged();
	    // Observers receive only the bare "GOTRESULTS" string and must call getResults to obtain
	    // the set.
	    notifyObservers("GOTRESULTS");
	    clearChanged();
	}
    }
    
    // FILL IN THE GUI AND GET ITS META DATA IF DONE
    // get column privileges methods and information
    // this is a ColumnMetaData class object
    public void getColumnPrivileges() {
	// Shares colMetaData with getColumns. If this request creates it first, its labels name an
	// exact schema and table, and those labels stay when getColumns later reuses the dialog.
	if (colMetaData != null) {
	    colMetaData.show(GETCOLPRIV);
	} else {
	    colMetaData = new ColumnMetaData
		(global, this, GETCOLPRIV, 
		 "Catalog:", "Schema:", "Table:");
	    colMetaData.show(GETCOLPRIV);
	}
    }

    // FILL IN THE GUI AND GET ITS META DATA IF DONE
    public void getColumnPrivileges(ColumnMetaData colMD) {
	// The dialog's catalog, schema and table go to the driver unchanged. The pattern field becomes
	// the column name pattern; for example, "%" lists privileges for every column of the named
	// table.
	String cat = colMD.getCatalog();
	String sch = colMD.getSchema();
	String tab = colMD.getTable();
	String col = colMD.getPattern();
	// Assigned whether or not the call succeeded, so a failure clears any earlier set held in
	// results.
	results = getColumnPrivileges(global, dmd, cat, sch, tab, col);
	if (results != null) {
	    setChanged();
	    notifyObservers("GOTRESULTS");
	    clearChanged();
	}
    }


    // FILL IN THE GUI AND GET ITS META DATA IF DONE
    // get column methods and information
    // this is a ColumnMetaData class object
    public void getColumns() {
	// If getColumnPrivileges created colMetaData first, its labels stay; only the title changes to
	// GETCOLS, and that title decides where update routes the reply.
	if (colMetaData != null) {
	    colMetaData.show(GETCOLS);
	} else {
	    // Here schema and table are labelled as patterns, matching DatabaseMetaData.getColumns,
	    // which takes LIKE patterns for schema, table and column.
	    colMetaData = new ColumnMetaData
		(global, this, GETCOLS, 
		 "Catalog:", "Schema Pattern:", "Table Pattern:");
	    colMetaData.show(GETCOLS);
	}
    }

    // FILL IN THE GUI AND GET ITS META DATA IF DONE
    public void getColumns(ColumnMetaData colMD) {
	// Uses the same four getters as the privileges handler, but every value except the catalog is
	// passed on as a pattern.
	String cat = colMD.getCatalog();
	String sch = colMD.getSchema();
	String tab = colMD.getTable();
	String col = colMD.getPattern();

	// For example, catalog null, schema "APP", table "ORD%" and pattern "%" would ask for every
	// column of the tables in APP whose names start with ORD.
	results = getColumns(global, dmd, cat, sch, tab, col);
	if (results != null) {
	    setChanged();
	    notifyObservers("GOTRESULTS");
	    clearChanged();
	}
    }
    
    // FILL IN THE GUI AND GET ITS META DATA IF DONE
    // get cross reference methods and information
    // this is a CrossReference class object
    public void getCrossReference() {
	// crossRef is created once and reshown with the same title on every later request.
	if (crossRef != null) {
	    crossRef.show(GETCROSSREF);
	} else {
	    // Only the primary side is labelled here. The foreign catalog, schema and table come from
	    // separate getters on the dialog.
	    crossRef = new CrossReference(global, this, GETCROSSREF,
					  "Primary Catalog:", 
					  "Primary Schema:", 
					  "Primary Table:");
	    crossRef.show(GETCROSSREF);
	}
    }

    // FILL IN THE GUI AND GET ITS META DATA IF DONE
    public void getCrossReference(CrossReference cr) {
	
	// The p- values name the table holding the referenced key, and the f- values name the table
	// holding the foreign key. Swapping them asks about the reverse relationship.
	String pcat = cr.getCatalog();
	String psch = cr.getSchema();
	String ptab = cr.getTable();
	String fcat = cr.getForeignCatalog();
	String fsch = cr.getForeignSchema();
	String ftab = cr.getForeignTable();

	// Passes all six values in the order the static wrapper expects: primary catalog, schema and
	// table first, then the foreign ones.
	results = getCrossReference(global, dmd, pcat, psch, ptab, fcat, fsch, ftab);
	if (results != null) {
	    setChanged();
	    notifyObservers("GOTRESULTS");
	    clearChanged();
	}
    }

    // FILL IN THE GUI AND GET ITS META DATA IF DONE
    // get exported keys methods and information
    // this is a MDBasePanel class object
    public void getExportedKeys() {
	// Reuses basePanel whichever request created it. The GETEXPORTKEYS title is what update later
	// uses to route the reply back to getExportedKeys.
	if (basePanel != null) {
	    basePanel.show(GETEXPORTKEYS);
	} else {
	    // Labels only take effect when this request is the first basePanel request.
	    basePanel = new MDBasePanel
		(global, this, GETEXPORTKEYS, 
		 "Catalog:", "Schema:", "Table:");
	    basePanel.show(GETEXPORTKEYS);
	}
    }
    
    // FILL IN THE GUI AND GET ITS META DATA IF DONE
    public void getExportedKeys(MDBasePanel bMD) {
	// The JDBC call takes these values as exact names, not patterns.
	String cat = bMD.getCatalog();
	String sch = bMD.getSchema();
	String tab = bMD.getTable();

	// The result lists foreign key columns in other tables that refer to this table's primary key.
	results = getExportedKeys(global, dmd, cat, sch, tab); 
	if (results != null) {
	    setChanged();
	    notifyObservers("GOTRESULTS");
	    clearChanged();
	}
    }
    
    // FILL IN THE GUI AND GET ITS META DATA IF DONE
    // get imported keys methods and information
    // this is a MDBasePanel class object
    public void getImportedKeys() {
	// Same shared-panel path as getExportedKeys; only the title differs, and update routes on that
	// title.
	if (basePanel != null) {
	    basePanel.show(GETIMPORTKEYS);
	} else {
	    basePanel = new MDBasePanel
		(global, this, GETIMPORTKEYS, 
		 "Catalog:", "Schema:", "Table:");
	    basePanel.show(GETIMPORTKEYS);
	}
    }
    
    // FILL IN THE GUI AND GET ITS META DATA IF DONE
    public void getImportedKeys(MDBasePanel bMD) {
	
	// Imported keys are the primary key columns that this table's foreign keys refer to, the
	// reverse of getExportedKeys for the same table.
	String cat = bMD.getCatalog();
	String sch = bMD.getSchema();
	String tab = bMD.getTable();

	results = getImportedKeys(global, dmd, cat, sch, tab);
	if (results != null) {
	    setChanged();
	    notifyObservers("GOTRESULTS");
	    clearChanged();
	}
    }
    
    // FILL IN THE GUI AND GET ITS META DATA IF DONE
    // get index information methods
    // this is an IndexInfo class
    public void getIndexInfo() {
	// indexInfo is dedicated to this request, so its labels are always the ones given here.
	if (indexInfo != null) {
	    indexInfo.show(GETINDEXINFO);
	} else {
	    indexInfo = new IndexInfo
		(global, this, GETINDEXINFO, 
		 "Catalog:", "Schema:", "Table:");
	    indexInfo.show(GETINDEXINFO);
	}
    }
    
    // FILL IN THE GUI AND GET ITS META DATA IF DONE
    public void getIndexInfo(IndexInfo iInfo) {
	// Reads the table location plus the two boolean options that only this dialog offers.
	String cat = iInfo.getCatalog();
	String sch = iInfo.getSchema(); 
	String tab = iInfo.getTable();
	// unique set to true limits the rows to unique indexes. approx set to true lets the driver
	// return approximate or out-of-date statistics instead of exact ones.
	boolean unq = iInfo.getUnique();
	boolean apr = iInfo.getApprox();

	results = getIndexInfo(global, dmd, cat, sch, tab, unq, apr);
	if (results != null) {
	    setChanged();
	    notifyObservers("GOTRESULTS");
	    clearChanged();
	}
    }
    
    // FILL IN THE GUI AND GET ITS META DATA IF DONE
    // get primary keys methods and information
    // this is a MDBasePanel class object
    public void getPrimaryKeys() {
	// The title set here is never matched in update; the reply reaches getPrimaryKeys because it
	// falls through the other six tests.
	if (basePanel != null) {
	    basePanel.show(GETPRIMARYKEYS);
	} else {
	    basePanel = new MDBasePanel
		(global, this, GETPRIMARYKEYS, 
		 "Catalog:", "Schema:", "Table:");
	    basePanel.show(GETPRIMARYKEYS);
	}
    }
    
    // FILL IN THE GUI AND GET ITS META DATA IF DONE
    public void getPrimaryKeys(MDBasePanel bMD) {
	// The panel's three values are used as exact names for the primary key lookup.
	String cat = bMD.getCatalog();
	String sch = bMD.getSchema();
	String tab = bMD.getTable();
	
	results = getPrimaryKeys(global, dmd, cat, sch, tab);
	if (results != null) {
	    setChanged();
	    notifyObservers("GOTRESULTS");
	    clearChanged();
	}
    }
    
    // FILL IN THE GUI AND GET ITS META DATA IF DONE
    // get procedures methods and information methods
    // this is a MDBasePanel class object
    public void getProcedures() {
	// When this request creates basePanel, the labels describe a schema pattern and a procedure
	// name pattern.
	if (basePanel != null) {
	    basePanel.show(GETPROCEDURES);
	} else {
	    basePanel = new MDBasePanel
		(global, this, GETPROCEDURES, 
		 "Catalog:", "Schema Pattern:", "Procedure Name Pattern:");
	    basePanel.show(GETPROCEDURES);
	}
    }
    
    // FILL IN THE GUI AND GET ITS META DATA IF DONE
    public void getProcedures(MDBasePanel bMD) {
	// On the shared panel, getTable supplies the procedure name pattern, the field labelled
	// "Procedure Name Pattern:" when this request creates the panel.
	String cat = bMD.getCatalog();
	String sch = bMD.getSchema();
	String tab = bMD.getTable();
	
	results = getProcedures(global, dmd, cat, sch, tab);
	if (results != null) {
	    setChanged();
	    notifyObservers("GOTRESULTS");
	    clearChanged();
	}
    }
    
    // FILL IN THE GUI AND GET ITS META DATA IF DONE
    // get procedure columns methods and information
    // this is a ProcedureCols class object
    public void getProcedureColumns() {
	// procCols is dedicated to this request and adds a column pattern field to the shared layout.
	if (procCols != null) {
	    procCols.show(GETPROCCOLS);
	} else {
	    procCols = new ProcedureCols
		(global, this, GETPROCCOLS, 
		 "Catalog:", "Schema Pattern:", "Procedure Name Pattern:");
	    procCols.show(GETPROCCOLS);
	}
    }
    
    // FILL IN THE GUI AND GET ITS META DATA IF DONE
    public void getProcedureColumns(ProcedureCols procOBJ) {
	
	// Catalog and schema pattern locate the procedures, getTable gives the procedure name pattern
	// and getColPattern the column name pattern. For example, "%" in the last two lists every
	// parameter of every matching procedure.
	String cat = procOBJ.getCatalog();
	String sch = procOBJ.getSchema();
	String tab = procOBJ.getTable();
	String pat = procOBJ.getColPattern();

	results = getProcedureColumns(global, dmd, cat, sch, tab, pat);
	if (results != null) {
	    setChanged();
	    notifyObservers("GOTRESULTS");
	    clearChanged();
	}
    }
    
    // FILL IN THE GUI AND GET ITS META DATA IF DONE
    // get table privileges methods and information
    // this is a MDBasePanel class object
    public void getTablePrivileges() {
	// Same shared-panel path; the title GETTABLEPRIV is what update matches to reach
	// getTablePrivileges.
	if (basePanel != null) {
	    basePanel.show(GETTABLEPRIV);
	} else {
	    basePanel = new MDBasePanel
		(global, this, GETTABLEPRIV, 
		 "Catalog:", "Schema Pattern:", "Table Name Pattern:");
	    basePanel.show(GETTABLEPRIV);
	}
    }
    
    // FILL IN THE GUI AND GET ITS META DATA IF DONE
    public void getTablePrivileges(MDBasePanel tPriv) {
	
	// The schema and table values act as LIKE patterns in the JDBC call.
	String cat = tPriv.getCatalog();
	String sch = tPriv.getSchema();
	String tab = tPriv.getTable();
	
	results = getTablePrivileges(global, dmd, cat, sch, tab);
	if (results != null) {
	    setChanged();
	    notifyObservers("GOTRESULTS");
	    clearChanged();
	}
    }
    
    // FILL IN THE GUI AND GET ITS META DATA IF DONE
    // get tables methods
    // this is the MDBasePanel class
    public void getTables() {
	// When this request creates basePanel, the labels read as a schema pattern and a table name
	// pattern.
	if (basePanel != null) {
	    basePanel.show(GETTABLES);
	} else {
	    basePanel = new MDBasePanel
		(global, this, GETTABLES, 
		 "Catalog:", "Schema Pattern:", "Table Name Pattern:");
	    basePanel.show(GETTABLES);
	}
    }
    
    // FILL IN THE GUI AND GET ITS META DATA IF DONE
    public void getTables(MDBasePanel mdTab) {
	// Reads the three location values; table types are not offered by the panel.
	String cat = mdTab.getCatalog();
	String sch = mdTab.getSchema();
	String tab = mdTab.getTable();
	
	// A null type array asks the driver for tables of every type, since this handler offers no
	// type filter.
	results = getTables(global, dmd, cat, sch, tab, null);
	if (results != null) {
	    setChanged();
	    notifyObservers("GOTRESULTS");
	    clearChanged();
	}
    }
    
    // FILL IN THE GUI AND GET ITS META DATA IF DONE
    // get version columns methods and information
    // this is a MDBasePanel class object
    public void getVersionColumns() {
	// Same shared-panel path; the title GETVERSCOLS selects getVersionColumns in update.
	if (basePanel != null) {
	    basePanel.show(GETVERSCOLS);
	} else {
	    basePanel = new MDBasePanel
		(global, this, GETVERSCOLS, 
		 "Catalog:", "Schema:", "Table:");
	    basePanel.show(GETVERSCOLS);
	}
    }
    
    // FILL IN THE GUI AND GET ITS META DATA IF DONE
    public void getVersionColumns(MDBasePanel verCol) {
	
	// The JDBC call takes these three values as exact names.
	String cat = verCol.getCatalog();
	String sch = verCol.getSchema();
	String tab = verCol.getTable();
	
	// Version columns are those the database updates itself whenever any value in a row changes.
	results = getVersionColumns(global, dmd, cat, sch, tab);
	if (results != null) {
	    setChanged();
	    notifyObservers("GOTRESULTS");
	    clearChanged();
	}
    }
    
    // get catalogs methods and information
    public void getCatalogs() {
	// Needs no parameters, so it skips the dialog stage and queries and notifies at once.
	results = getCatalogs(global, dmd);
	if (results != null) {
	    setChanged();
	    notifyObservers("GOTRESULTS");
	    clearChanged();
	}
    }

    // get schemas methods and information
    public void getSchemas() {
	// Same direct path as getCatalogs; the resulting set lists schema names.
	results = getSchemas(global, dmd);
	if (results != null) {
	    setChanged();
	    notifyObservers("GOTRESULTS");
	    clearChanged();
	}
    }

    // get table type methods and information
    public void getTableTypes() {
	// Direct request. On failure results becomes null and no notification goes out, just as in the
	// dialog-driven handlers.
	results = getTableTypes(global, dmd);
	if (results != null) {
	    setChanged();
	    notifyObservers("GOTRESULTS");
	    clearChanged();
	} 
    }

    // get type information methods and information
    public void getTypeInfo() {
	// Direct request for the SQL data types the database reports, one row per type.
	results = getTypeInfo(global, dmd);
	if (results != null) {
	    setChanged();
	    notifyObservers("GOTRESULTS");
	    clearChanged();
	} 
    }

    /**
     * Returns the result set of the last meta data request.
     * Observers are notified with "GOTRESULTS" when a request
     * produced a result set and then call this method to fetch it.
     */
    public ResultSet getResults() {
	// Returns whatever the latest request left: a set after a success, or null after a failed
	// request or before any request. Repeated calls return the same object until another request
	// replaces it.
	return results;
    }

    /**
     * These methods implement specific types of MetaData 
     * interface method calls from the JDBC interface
     */
    
    // SPECIFIC ROUTINES FOR BEST ROW AND COLUMN METADATA
    // get best row methods and information
    static public ResultSet getBestRowID(JDBCGlobal global, DatabaseMetaData dmd, String catalog, String schema, String table, int scope, boolean nullable) {

	// The sample text is handed to writeCode before the real call, so it is recorded whether or
	// not the call then succeeds. It is only a string and is separate from the call made below.
	global.writeCode(
		      " // META DATA - GET BEST ROW ID \n"+
		      "ResultSet results;\n"+
		      "try {\n"+
		      "    results = dmd.getBestRowIdentifer(catalog, schema, table,\n"+
		      "                                   scope, nullable);\n"+
		      "} catch (SQLException e){\n"+
		      "    System.out.println(e);\n"+
		      "}\n\n"
		      );
	// Starts as null so that a failure before the driver returns yields null to the caller.
	ResultSet rs= null;
	
	// The inner catch reports an SQLException through doFailure. The outer catch reports everything
	// else the same way. That includes a RuntimeException or Error from the driver and any
	// exception thrown by doSuccess or doFailure. rs then stays null unless the driver call had
	// already returned a set. The same two-level shape is used by every static request below.
	try {
	    try {
		// scope and nullable go straight through, so an out-of-range scope is left to the driver
		// to reject through an SQLException.
		rs = dmd.getBestRowIdentifier(catalog, schema, table, scope, nullable);
		global.doSuccess("getBestRowIdentifier()");
	    } catch (SQLException e) {
		global.doFailure("getBestRowIdentifier()", e);
	    }
	} catch (Throwable e) { global.doFailure("getBestRowIdentifier()", e); }
	
	return rs;
    }
    
    // get catalogs methods and information
    static public ResultSet getCatalogs(JDBCGlobal global, DatabaseMetaData dmd) {
	// Writes the sample code first, then makes the call, the same order as the other wrappers. The
	// label passed to doSuccess and doFailure names the JDBC method.
	global.writeCode
	    (" // META DATA - GET CATALOGS \n"+
	     "ResultSet results;\n"+
	     "try {\n"+
	     "    results = dmd.getCatalogs();\n"+
	     "} catch (SQLException e){\n"+
	     "    System.out.println(e);\n"+
	     "}\n\n");
	    
	ResultSet rs= null;
	
	try {
	    try {
		// The rows carry one catalog name each in the TABLE_CAT column.
		rs = dmd.getCatalogs();
		global.doSuccess("getCatalogs()");
	    } catch (SQLException e) {
		global.doFailure("getCatalogs()", e);
	    }
	} catch (Throwable e) { global.doFailure("getCatalogs()", e); }
	
	return rs;
    }
    
    // get schemas methods and information
    static public ResultSet getSchemas(JDBCGlobal global, DatabaseMetaData dmd) {
	global.writeCode
	    (" // META DATA - GET SCHEMAS \n"+
	     "ResultSet results;\n"+
	     "try {\n"+
	     "    results = dmd.getSchemas();\n"+
	     "} catch (SQLException e){\n"+
	     "    System.out.println(e);\n"+
	     "}\n\n");
	ResultSet rs= null;

	try {
	    try {
		// The rows list schema names in the TABLE_SCHEM column.
		rs = dmd.getSchemas();
		global.doSuccess("getSchemas()");
	    } catch (SQLException e) {
		global.doFailure("getSchemas()", e);
	    }
	} catch (Throwable e) { global.doFailure("getSchemas()", e); }
	
	return rs;
    }
    
    // get table type methods and information
    static public ResultSet getTableTypes(JDBCGlobal global, DatabaseMetaData dmd) {
	global.writeCode
	    (" // META DATA - GET TABLE TYPES \n"+
	     "ResultSet results;\n"+
	     "try {\n"+
	     "    results = dmd.getTableTypes();\n"+
	     "} catch (SQLException e){\n"+
	     "    System.out.println(e);\n"+
	     "}\n\n");

	ResultSet rs= null;

	try {
	    try {
		// The rows list type names in the TABLE_TYPE column; these are the values a tableTypes
		// array for getTables can hold.
		rs = dmd.getTableTypes();
		global.doSuccess("getTableTypes()");
	    } catch (SQLException e) {
		global.doFailure("getTableTypes()", e);
	    }
	} catch (Throwable e) { global.doFailure("getTableTypes()", e); }
	
	return rs;
    }
    
    // get type information methods and information
    static public ResultSet getTypeInfo(JDBCGlobal global, DatabaseMetaData dmd) {
	global.writeCode
	    (" // META DATA - GET TYPE INFO \n"+
	     "ResultSet results;\n"+
	     "try {\n"+
	     "    results = dmd.getTypeInfo();\n"+
	     "} catch (SQLException e){\n"+
	     "    System.out.println(e);\n"+
	     "}\n\n");

	ResultSet rs= null;
	
	try {
	    try {
		// One row per SQL data type the database supports, with details such as its name and
		// precision.
		rs = dmd.getTypeInfo();
		global.doSuccess("getTypeInfo()");
	    } catch (SQLException e) {
		global.doFailure("getTypeInfo()", e);
	    }
	} catch (Throwable e) { global.doFailure("getTypeInfo()", e); }
	
	return rs;
    }
    
    /**
     * schema and table are exact names here. Only colPat is a LIKE pattern, as
     * DatabaseMetaData.getColumnPrivileges expects.
     */
    static public ResultSet getColumnPrivileges(JDBCGlobal global, DatabaseMetaData dmd, String catalog, String schema, String table, String colPat) {
	global.writeCode
	    (" // META DATA - GET COLUMN PRIVILEGES \n"+
	     "ResultSet results;\n"+
	     "try {\n"+
	     "    results = dmd.getColumnPrivileges(catalog, schema, table, pattern);\n"+
	     "} catch (SQLException e){\n"+
	     "    System.out.println(e);\n"+
	     "}\n\n");

	ResultSet rs= null;

	try {
	    try {
		// colPat is passed through as given; the JDBC call matches column names against it with %
		// and _ wildcards.
		rs = dmd.getColumnPrivileges(catalog, schema, table, colPat);
		global.doSuccess("getColumnPrivileges()");
	    } catch (SQLException e) {
		global.doFailure("getColumnPrivileges()", e);
	    }
	} catch (Throwable e) { global.doFailure("getColumnPrivileges()", e); }
	
	return rs;
    }
    
    /**
     * A null catalog means the catalog is not used to narrow the search, and "" selects columns
     * without a catalog. schemaPat, tablePat and colPat use % and _ as LIKE wildcards.
     */
    static public ResultSet getColumns(JDBCGlobal global, DatabaseMetaData dmd, String catalog, String schemaPat, String tablePat, String colPat) {
	global.writeCode 
	    (" // META DATA - GET COLUMNS \n"+
	     "ResultSet results;\n"+
	     "try {\n"+
	     "    results = dmd.getColumns(catalog, schema, table, pattern);\n"+
	     "} catch (SQLException e){\n"+
	     "    System.out.println(e);\n"+
	     "}\n\n");
	ResultSet rs= null;

	try {
	    try {
		// One row per matching column, holding details such as its type name, size and
		// nullability.
		rs = dmd.getColumns(catalog, schemaPat, tablePat, colPat);
		global.doSuccess("getColumns()");
	    } catch (SQLException e) {
		global.doFailure("getColumns()", e);
	    }
	} catch (Throwable e) { global.doFailure("getColumns()", e); }
	
	return rs;
    }
    
    /**
     * pcatalog, pschema and ptable name the parent table whose key is referenced; fcatalog,
     * fschema and ftable name the table holding the foreign key.
     */
    static public ResultSet getCrossReference(JDBCGlobal global, DatabaseMetaData dmd, String pcatalog, String pschema, String ptable, String fcatalog, String fschema, String ftable) {
	global.writeCode
	    (" // META DATA - GET CROSS REFERENCE \n"+
	     "ResultSet results;\n"+
	     "try {\n"+
	     "    results = dmd.getCrossReference(catalog, schema, table,\n"+
	     "                                   fcatalog, fschema, ftable);\n"+
	     "} catch (SQLException e){\n"+
	     "    System.out.println(e);\n"+
	     "}\n\n");

	ResultSet rs= null;
	
	try {
	    try {
		// The six arguments are passed positionally, parent table first, in the order
		// DatabaseMetaData.getCrossReference defines.
		rs = dmd.getCrossReference(pcatalog, pschema, ptable, fcatalog, fschema, ftable);
		global.doSuccess("getCrossReference()");
	    } catch (SQLException e) {
		global.doFailure("getCrossReference()", e);
	    }
	} catch (Throwable e) { global.doFailure("getCrossReference()", e); }
	
	return rs;
    }

    /**
     * Each row describes a foreign key column in another table that references the given table's
     * primary key.
     */
    static public ResultSet getExportedKeys(JDBCGlobal global, DatabaseMetaData dmd, String catalog, String schema, String table) {
	global.writeCode
	    (" // META DATA - GET EXPORTED KEYS \n"+
	     "ResultSet results;\n"+
	     "try {\n"+
	     "    results = dmd.getExportedKeys(catalog, schema, table);\n"+
	     "} catch (SQLException e){\n"+
	     "    System.out.println(e);\n"+
	     "}\n\n");

	ResultSet rs= null;

	try {
	    try {
		rs = dmd.getExportedKeys(catalog, schema, table);
		global.doSuccess("getExportedKeys()");
	    } catch (SQLException e) {
		global.doFailure("getExportedKeys()", e);
	    }
	} catch (Throwable e) { global.doFailure("getExportedKeys()", e); }
	
	return rs;
    }
    
    /**
     * Each row describes a primary key column referenced by one of the given table's foreign keys.
     */
    static public ResultSet getImportedKeys(JDBCGlobal global, DatabaseMetaData dmd, String catalog, String schema, String table) {
	global.writeCode
	    (" // META DATA - GET IMPORTED KEYS \n"+
	     "ResultSet results;\n"+
	     "try {\n"+
	     "    results = dmd.getImportedKeys(catalog, schema, table);\n"+
	     "} catch (SQLException e){\n"+
	     "    System.out.println(e);\n"+
	     "}\n\n");
	    
	ResultSet rs= null;
	
	try {
	    try {
		rs = dmd.getImportedKeys(catalog, schema, table);
		global.doSuccess("getImportedKeys()");
	    } catch (SQLException e) {
		global.doFailure("getImportedKeys()", e);
	    }
	} catch (Throwable e) { global.doFailure("getImportedKeys()", e); }
	
	return rs;
    }
    
    
    /**
     * The arguments go straight to getIndexInfo in the same order; the handler's unq and apr
     * values arrive here as unique and approximate.
     */
    static public ResultSet getIndexInfo(JDBCGlobal global, DatabaseMetaData dmd, String catalog, String schema, String table, boolean unique, boolean approximate) {
	global.writeCode
	    (" // META DATA - GET INDEX INFO \n"+
	     "ResultSet results;\n"+
	     "try {\n"+
	     "    results = dmd.getIndexInfo(catalog, schema, table, unique, approx);\n"+
	     "} catch (SQLException e){\n"+
	     "    System.out.println(e);\n"+
	     "}\n\n");
	    
	ResultSet rs= null;
	try {
	    try {
		rs = dmd.getIndexInfo(catalog, schema, table, unique, approximate);
		global.doSuccess("getIndexInfo()");
	    } catch (SQLException e) {
		global.doFailure("getIndexInfo()", e);
	    }
	} catch (Throwable e) { global.doFailure("getIndexInfo()", e); }
	
	return rs;
    }
    
    /**
     * One row per column of the table's primary key, with KEY_SEQ giving the column's position
     * within the key.
     */
    static public ResultSet getPrimaryKeys(JDBCGlobal global, DatabaseMetaData dmd, String catalog, String schema, String table) {
	global.writeCode
	    (" // META DATA - GET PRIMARY KEYS \n"+
	     "ResultSet results;\n"+
	     "try {\n"+
	     "    results = dmd.getPrimaryKeys(catalog, schema, table);\n"+
	     "} catch (SQLException e){\n"+
	     "    System.out.println(e);\n"+
	     "}\n\n");

	ResultSet rs= null;
	
	try {
	    try {
		rs = dmd.getPrimaryKeys(catalog, schema, table);
		global.doSuccess("getPrimaryKeys()");
	    } catch (SQLException e) {
		global.doFailure("getPrimaryKeys()", e);
	    }
	} catch (Throwable e) { global.doFailure("getPrimaryKeys()", e); }
	
	return rs;
    }
    
    /**
     * schemaPat and procPat are LIKE patterns; for example, procPat "GET%" selects procedures
     * whose names start with GET.
     */
    static public ResultSet getProcedures(JDBCGlobal global, DatabaseMetaData dmd, String catalog, String schemaPat, String procPat) {
	global.writeCode
	    (" // META DATA - GET PROCEDURES \n"+
	     "ResultSet results;\n"+
	     "try {\n"+
	     "    results = dmd.getProcedures(catalog, schemaPattern, procedurePattern);\n"+
	     "} catch (SQLException e){\n"+
	     "    System.out.println(e);\n"+
	     "}\n\n");

	ResultSet rs= null;

	try {
	    try {
		rs = dmd.getProcedures(catalog, schemaPat, procPat);
		global.doSuccess("getProcedures()");
	    } catch (SQLException e) {
		global.doFailure("getProcedures()", e);
	    }
	} catch (Throwable e) { global.doFailure("getProcedures()", e); }
	
	return rs;
    }
    
    /**
     * Rows describe the parameters and result columns of the procedures matching schemaPat and
     * procPat, narrowed by colPat.
     */
    static public ResultSet getProcedureColumns(JDBCGlobal global, DatabaseMetaData dmd, String catalog, String schemaPat, String procPat, String colPat) {
	global.writeCode
	    (" // META DATA - GET PROCEDURES \n"+
	     "ResultSet results;\n"+
	     "try {\n"+
	     "    results = dmd.getProcedureColumns(catalog, schemaPattern, \n"+
	     "                        procedurePattern, colPattern);\n"+
	     "} catch (SQLException e){\n"+
	     "    System.out.println(e);\n"+
	     "}\n\n");

	ResultSet rs= null;
	
	try {
	    try {
		rs = dmd.getProcedureColumns(catalog, schemaPat, procPat, colPat);
		global.doSuccess("getProcedureColumns()");
	    } catch (SQLException e) {
		global.doFailure("getProcedureColumns()", e);
	    }
	} catch (Throwable e) { global.doFailure("getProcedureColumns()", e); }
	
	return rs;
    }
    
    /**
     * Returns privilege rows, one per grant, for the tables matching schemaPat and tablePat.
     */
    static public ResultSet getTablePrivileges(JDBCGlobal global, DatabaseMetaData dmd, String catalog, String schemaPat, String tablePat) {
	global.writeCode
	    (" // META DATA - GET TABLE PRIVILEGES \n"+
	     "ResultSet results;\n"+
	     "try {\n"+
	     "    results = dmd.getTablePrivileges(catalog, schemaPattern, tableNamePattern);\n"+
	     "} catch (SQLException e){\n"+
	     "    System.out.println(e);\n"+
	     "}\n\n");

	ResultSet rs= null;

	try {
	    try {
		rs = dmd.getTablePrivileges(catalog, schemaPat, tablePat);
		global.doSuccess("getTablePrivileges()");
	    } catch (SQLException e) {
		global.doFailure("getTablePrivileges()", e);
	    }
	} catch (Throwable e) { global.doFailure("getTablePrivileges()", e); }
	
	return rs;
    }
    
    /**
     * A null tableTypes means every type; a non-null array such as {"TABLE"} restricts the rows to
     * those types.
     */
    static public ResultSet getTables(JDBCGlobal global, DatabaseMetaData dmd, String catalog, String schemaPat, String tablePat, String[] tableTypes) {
	global.writeCode
	    (" // META DATA - GET TABLES \n"+
	     "ResultSet results;\n"+
	     "try {\n"+
	     "    results = dmd.getTables(catalog, schema, table, types);\n"+
	     "} catch (SQLException e){\n"+
	     "    System.out.println(e);\n"+
	     "}\n\n");
	    
	ResultSet rs= null;
	try {
	    try {
		rs = dmd.getTables(catalog, schemaPat, tablePat, tableTypes);
		global.doSuccess("getTables()");
	    } catch (SQLException e) {
		global.doFailure("getTables()", e);
	    }
	} catch (Throwable e) { global.doFailure("getTables()", e); }
	
	return rs;
    }
    
    /**
     * Catalog, schema and table are exact names. The result lists the columns the database updates
     * automatically when any value in a row changes.
     */
    static public ResultSet getVersionColumns(JDBCGlobal global, DatabaseMetaData dmd, String catalog, String schema, String table) {
	global.writeCode 
	    (" // META DATA - GET VERSION COLUMNS \n"+
	     "ResultSet results;\n"+
	     "try {\n"+
	     "    results = dmd.getVersionColumns(catalog, schema, table);\n"+
	     "} catch (SQLException e){\n"+
	     "    System.out.println(e);\n"+
	     "}\n\n");

	ResultSet rs= null;

	try {
	    try {
		rs = dmd.getVersionColumns(catalog, schema, table);
		global.doSuccess("getVersionColumns()");
	    } catch (SQLException e) {
		global.doFailure("getVersionColumns()", e);
	    }
	} catch (Throwable e) { global.doFailure("getVersionColumns()", e); }
	
	return rs;
    }

    /**
     * Queries a fixed list of scalar properties one by one, appending either a label and value
     * line or a "Can't Get" line for each to a buffer. The whole buffer goes to outputText at the
     * end. The sample code covering the same calls goes to codeText first.
     */
    static public void getMetaData(JDBCGlobal global, DatabaseMetaData dmd, NFHistoryText outputText, NFHistoryText codeText) {
	// Every line collects here and reaches outputText in one append, so nothing is shown until
	// every property has been tried.
	StringBuffer metaData = new StringBuffer();
	// The calls listed in this text follow the order of the blocks below, so adding a property
	// means adding its line here and its block there.
	String code =
	"// GET DATABASE META DATA \n"+
	"int ival; \n"+
	"String sval; \n"+
	"boolean bval; \n"+
	" \n"+
	"try { \n"+
	"    bval = dmd.allProceduresAreCallable(); \n"+   
	"    bval = dmd.allTablesAreSelectable(); \n"+
	"    bval = dmd.dataDefinitionCausesTransactionCommit(); \n"+
	"    bval = dmd.doesMaxRowSizeIncludeBlobs(); \n"+
	"    sval = dmd.getCatalogSeparator(); \n"+
	"    sval = dmd.getCatalogTerm(); \n"+
	"    sval = dmd.getDatabaseProductName(); \n"+
	"    sval = dmd.getDatabaseProductVersion(); \n"+
	"    ival = dmd.getDefaultTransactionIsolation(); \n"+
	"    ival = dmd.getDriverMajorVersion(); \n"+
    	"    ival = dmd.getDriverMinorVersion(); \n"+
	"    sval = dmd.getDriverName(); \n"+
	"    sval = dmd.getDriverVersion(); \n"+
	"    sval = dmd.getExtraNameCharacters(); \n"+
	"    sval = dmd.getIdentifierQuoteString(); \n"+
	"    ival = dmd.getMaxBinaryLiteralLength(); \n"+
	"    ival = dmd.getMaxCatalogNameLength(); \n"+
	"    ival = dmd.getMaxCharLiteralLength(); \n"+
	"    ival = dmd.getMaxColumnNameLength(); \n"+
	"    ival = dmd.getMaxColumnsInGroupBy(); \n"+
	"    ival = dmd.getMaxColumnsInIndex(); \n"+
	"    ival = dmd.getMaxColumnsInOrderBy(); \n"+
	"    ival = dmd.getMaxColumnsInSelect(); \n"+
	"    ival = dmd.getMaxColumnsInTable(); \n"+
	"    ival = dmd.getMaxConnections(); \n"+
	"    ival = dmd.getMaxCursorNameLength(); \n"+
	"    ival = dmd.getMaxIndexLength(); \n"+
	"    ival = dmd.getMaxProcedureNameLength(); \n"+
	"    ival = dmd.getMaxRowSize(); \n"+
	"    ival = dmd.getMaxSchemaNameLength(); \n"+
	"    ival = dmd.getMaxStatementLength(); \n"+
	"    ival = dmd.getMaxStatements(); \n"+
	"    ival = dmd.getMaxTableNameLength(); \n"+
	"    ival = dmd.getMaxTablesInSelect(); \n"+
	"    ival = dmd.getMaxUserNameLength(); \n"+
	"    sval = dmd.getNumericFunctions(); \n"+
	"    sval = dmd.getProcedureTerm(); \n"+
	"    sval = dmd.getSQLKeywords(); \n"+
	"    sval = dmd.getSchemaTerm(); \n"+
	"    sval = dmd.getSearchStringEscape(); \n"+
	"    sval = dmd.getStringFunctions(); \n"+
	"    sval = dmd.getSystemFunctions(); \n"+
	"    sval = dmd.getTimeDateFunctions(); \n"+
	"    sval = dmd.getURL(); \n"+
	"    sval = dmd.getUserName(); \n"+
	"    bval = dmd.isCatalogAtStart(); \n"+
	"    bval = dmd.isReadOnly(); \n"+
	"    bval = dmd.nullPlusNonNullIsNull(); \n"+
	"    bval = dmd.nullsAreSortedAtEnd(); \n"+
	"    bval = dmd.nullsAreSortedAtStart(); \n"+
	"    bval = dmd.nullsAreSortedHigh(); \n"+
	"    bval = dmd.nullsAreSortedLow(); \n"+
	"    bval = dmd.storesLowerCaseIdentifiers(); \n"+
	"    bval = dmd.storesLowerCaseQuotedIdentifiers(); \n"+
	"    bval = dmd.storesMixedCaseIdentifiers(); \n"+
	"    bval = dmd.storesMixedCaseQuotedIdentifiers(); \n"+
	"    bval = dmd.storesUpperCaseIdentifiers(); \n"+
	"    bval = dmd.storesUpperCaseQuotedIdentifiers(); \n"+
	"    bval = dmd.supportsANSI92EntryLevelSQL(); \n"+
	"    bval = dmd.supportsANSI92FullSQL(); \n"+
	"    bval = dmd.supportsANSI92IntermediateSQL(); \n"+
	"    bval = dmd.supportsAlterTableWithAddColumn(); \n"+
	"    bval = dmd.supportsAlterTableWithDropColumn(); \n"+
	"    bval = dmd.supportsCatalogsInDataManipulation(); \n"+
	"    bval = dmd.supportsCatalogsInIndexDefinitions(); \n"+
	"    bval = dmd.supportsCatalogsInPrivilegeDefinitions(); \n"+
	"    bval = dmd.supportsCatalogsInProcedureCalls(); \n"+
	"    bval = dmd.supportsCatalogsInTableDefinitions(); \n"+
	"    bval = dmd.supportsColumnAliasing(); \n"+
	"    bval = dmd.supportsConvert(); \n"+
	"    bval = dmd.supportsCoreSQLGrammar(); \n"+
	"    bval = dmd.supportsCorrelatedSubqueries(); \n"+
	"    bval = dmd.supportsDataDefinitionAndDataManipulationTransactions(); \n"+
	"    bval = dmd.supportsDataManipulationTransactionsOnly(); \n"+
	"    bval = dmd.supportsDifferentTableCorrelationNames(); \n"+
	"    bval = dmd.supportsExpressionsInOrderBy(); \n"+
	"    bval = dmd.supportsExtendedSQLGrammar(); \n"+
	"    bval = dmd.supportsFullOuterJoins(); \n"+
	"    bval = dmd.supportsGroupBy(); \n"+
	"    bval = dmd.supportsGroupByBeyondSelect(); \n"+
	"    bval = dmd.supportsGroupByUnrelated(); \n"+
	"    bval = dmd.supportsIntegrityEnhancementFacility(); \n"+
	"    bval = dmd.supportsLikeEscapeClause(); \n"+
	"    bval = dmd.supportsLimitedOuterJoins(); \n"+
	"    bval = dmd.supportsMinimumSQLGrammar(); \n"+
	"    bval = dmd.supportsMixedCaseIdentifiers(); \n"+
	"    bval = dmd.supportsMixedCaseQuotedIdentifiers(); \n"+
	"    bval = dmd.supportsMultipleResultSets(); \n"+
	"    bval = dmd.supportsMultipleTransactions(); \n"+
	"    bval = dmd.supportsNonNullableColumns(); \n"+
	"    bval = dmd.supportsOpenCursorsAcrossCommit(); \n"+
	"    bval = dmd.supportsOpenCursorsAcrossRollback(); \n"+
	"    bval = dmd.supportsOpenStatementsAcrossCommit(); \n"+
	"    bval = dmd.supportsOpenStatementsAcrossRollback(); \n"+
	"    bval = dmd.supportsOrderByUnrelated(); \n"+
	"    bval = dmd.supportsOuterJoins(); \n"+
	"    bval = dmd.supportsPositionedDelete(); \n"+
	"    bval = dmd.supportsPositionedUpdate(); \n"+
	"    bval = dmd.supportsSchemasInDataManipulation(); \n"+
	"    bval = dmd.supportsSchemasInIndexDefinitions(); \n"+
	"    bval = dmd.supportsSchemasInPrivilegeDefinitions(); \n"+
	"    bval = dmd.supportsSchemasInProcedureCalls(); \n"+
	"    bval = dmd.supportsSchemasInTableDefinitions(); \n"+
	"    bval = dmd.supportsSelectForUpdate(); \n"+
	"    bval = dmd.supportsStoredProcedures(); \n"+
	"    bval = dmd.supportsSubqueriesInComparisons(); \n"+
	"    bval = dmd.supportsSubqueriesInExists(); \n"+
	"    bval = dmd.supportsSubqueriesInIns(); \n"+
	"    bval = dmd.supportsSubqueriesInQuantifieds(); \n"+
	"    bval = dmd.supportsTableCorrelationNames(); \n"+
	"    bval = dmd.supportsTransactions(); \n"+
	"    bval = dmd.supportsUnion(); \n"+
	"    bval = dmd.supportsUnionAll(); \n"+
	"    bval = dmd.usesLocalFilePerTable(); \n"+
	"    bval = dmd.usesLocalFiles(); \n"+
	"} catch (Exception e){ \n"+
	"    System.out.println(\"Get Database Meta Data Failed \"+e); \n"+
	"} \n";
	// Appended before any query runs, so the code log is filled even if the queries below fail.
	codeText.appendText(code);
	// Every label goes through global.sizeField with this width and a space fill character, so the
	// whole report uses one width.
	int width = 30;
	// Scratch strings reused by each block; each block assigns them before reading them.
	String fString;
	String hnString;

	// OK  -- Now Do It all -- 
	try {
	    // Each property sits in its own try, so a driver that throws for one call still yields
	    // lines for all the others. Only Exception is caught: an Error thrown by the driver leaves
	    // the method before outputText receives anything.
	    boolean allProcAreCallable =
		dmd.allProceduresAreCallable();
	    fString = global.sizeField("All Procedures Are Callable:", ' ', false, width);
	    // A line is the sized label, a space, then the value as string concatenation renders it:
	    // "true" or "false" for booleans, decimal for ints and "null" for a missing String.
	    hnString = fString+" "+allProcAreCallable+"\n"; 		
	    metaData.append(hnString);
	} catch (Exception e) {
	    // On failure the line names the JDBC call and appends the exception's toString, giving
	    // "Can't Get allProceduresAreCallable: " followed by the exception text.
	    hnString = "Can't Get allProceduresAreCallable: "+e+"\n";
	    metaData.append(hnString);
	}

	try {
	    boolean allTablesSelect = 
		dmd.allTablesAreSelectable();
	    fString = global.sizeField("All Tables Are Selectable:", ' ', false, width);
	    hnString = fString+" "+allTablesSelect+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get allTablesAreSelectable: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean defCausesCommit = 
		dmd.dataDefinitionCausesTransactionCommit();
	    fString = global.sizeField("Data Definition Causes Transaction Commit:", ' ', false, width);
	    hnString = fString+" "+defCausesCommit+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get dataDefinitionCausesTransactionCommit: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean maxRowIncBlobs = 
		dmd.doesMaxRowSizeIncludeBlobs();
	    fString = global.sizeField("Does Max Row Size Include Blobs:", ' ', false, width);
	    hnString = fString+" "+maxRowIncBlobs+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get doesMaxRowSizeIncludeBlobs: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    String getCatSep = 
		dmd.getCatalogSeparator();
	    fString = global.sizeField("Catalog Separator:", ' ', false, width);
	    hnString = fString+" "+getCatSep+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getCatalogSeparator: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    String getCatTerm = 
		dmd.getCatalogTerm();
	    fString = global.sizeField("Catalog Term:", ' ', false, width);
	    hnString = fString+" "+getCatTerm+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getCatalogTerm: "+e+"\n";
	    metaData.append(hnString);
	}
    
	// Product name and version come straight from the driver and are printed as given.
	try {
	    String getDBPN = 
		dmd.getDatabaseProductName();
	    fString = global.sizeField("Database Product Name:", ' ', false, width);
	    hnString = fString+" "+getDBPN+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getDatabaseProductName: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    String getDBPV = 
		dmd.getDatabaseProductVersion();
	    fString = global.sizeField("Database Product Version:", ' ', false, width);
	    hnString = fString+" "+getDBPV+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getDatabaseProductVersion: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    // Printed as the raw int constant from java.sql.Connection: 0 NONE, 1 READ_UNCOMMITTED, 2
	    // READ_COMMITTED, 4 REPEATABLE_READ, 8 SERIALIZABLE. For example, a line ending in 2 means
	    // read committed.
	    int defTranIsol = 
		dmd.getDefaultTransactionIsolation();
	    fString = global.sizeField("Default Transaction Isolation:", ' ', false, width);
	    hnString = fString+" "+defTranIsol+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getDefaultTransactionIsolation: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    // Major and minor versions go on separate lines; a driver at version 4.2 shows 4 here and
	    // 2 in the next block.
	    int getMajVers = 
		dmd.getDriverMajorVersion();
	    fString = global.sizeField("Driver Major Version:", ' ', false, width);
	    hnString = fString+" "+getMajVers+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getDriverMajorVersion: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    int getMinVe =
		dmd.getDriverMinorVersion();
	    fString = global.sizeField("Driver Minor Version:", ' ', false, width);
	    hnString = fString+" "+getMinVe+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getDriverMinorVersion: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    String getDriN = 
		dmd.getDriverName();
	    fString = global.sizeField("Driver Name:", ' ', false, width);
	    hnString = fString+" "+getDriN+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getDriverName: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    String getDriV = 
		dmd.getDriverVersion();
	    fString = global.sizeField("Driver Version:", ' ', false, width);
	    hnString = fString+" "+getDriV+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getDriverVersion: "+e+"\n";
	    metaData.append(hnString);
	}

	try {
	    // Extra name characters are those beyond a-z, A-Z, 0-9 and _ that may appear in unquoted
	    // names. An empty result prints just the label and a space.
	    String getExtra =  
		dmd.getExtraNameCharacters();
	    fString = global.sizeField("Extra Name Characters:", ' ', false, width);
	    hnString = fString+" "+getExtra+"\n";
		metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getExtraNameCharacters: "+e+"\n";
	    metaData.append(hnString);
	}

	try {
	    // Under JDBC a driver without identifier quoting returns a single space here, which prints
	    // as trailing blanks after the label.
	    String getIden = 
		dmd.getIdentifierQuoteString();
	    fString = global.sizeField("Identifier Quote String:", ' ', false, width);
	    hnString = fString+" "+getIden+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getIdentifierQuoteString: "+e+"\n";
	    metaData.append(hnString);
	}

	try {
	    // For the maximum lengths and counts in this group, JDBC uses 0 to mean no limit or
	    // unknown, so a printed 0 does not mean nothing is allowed.
	    int getBinaLe =
		dmd.getMaxBinaryLiteralLength();
	    fString = global.sizeField("Max Binary Literal Length:", ' ', false, width);
	    hnString = fString+" "+getBinaLe+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getMaxBinaryLiteralLength: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    int getCatNm = 
		dmd.getMaxCatalogNameLength();
	    fString = global.sizeField("Max Catalog Name Length:", ' ', false, width);
	    hnString = fString+" "+getCatNm+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getCatalogNameLength: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {    
	    int getCharLe = 
		dmd.getMaxCharLiteralLength();
	    fString = global.sizeField("Max Char Literal Length:", ' ', false, width);
	    hnString = fString+" "+getCharLe+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getMaxCharLiteralLength: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    int getColNa = 
		dmd.getMaxColumnNameLength();
	    fString = global.sizeField("Max Column Name Length:", ' ', false, width);
	    hnString = fString+" "+getColNa+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getMaxColumnNameLength: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {  
	    int getColGr = 
		dmd.getMaxColumnsInGroupBy();
	    fString = global.sizeField("Max Columns In Group By:", ' ', false, width);
	    hnString = fString+" "+getColGr+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getMaxColumnsInGroupBy: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {   
	    int getColInd =
		dmd.getMaxColumnsInIndex();
	    fString = global.sizeField("Max Columns In Index:", ' ', false, width);
	    hnString = fString+" "+getColInd+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getMaxColumnsInIndex: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {   
	    int getColOrd = 
		dmd.getMaxColumnsInOrderBy();
	    fString = global.sizeField("Max Columns In Order By:", ' ', false, width);
	    hnString = fString+" "+getColOrd+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getMaxColumnsInOrderBy: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    int getColSel = 
		dmd.getMaxColumnsInSelect();
	    fString = global.sizeField("Max Columns In Select:", ' ', false, width);
	    hnString = fString+" "+getColSel+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getMaxColumnsInSelect: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    int getColTab =  
		dmd.getMaxColumnsInTable();
	    fString = global.sizeField("Max Columns In Table:", ' ', false, width);
	    hnString = fString+" "+getColTab+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getMaxColumnsInTable: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    // This is the number of connections that can be active at one time, where 0 again means no
	    // limit or unknown.
	    int getConnec = 
		dmd.getMaxConnections();
	    fString = global.sizeField("Max Connections:", ' ', false, width);
	    hnString = fString+" "+getConnec+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getMaxConnections: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    int getCurNam =
		dmd.getMaxCursorNameLength();
	    fString = global.sizeField("Max Cursor Name Length:", ' ', false, width);
	    hnString = fString+" "+getCurNam+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getMaxCursorNameLength: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {  
	    int getIndLen = 
		dmd.getMaxIndexLength();  
	    fString = global.sizeField("Max Index Length:", ' ', false, width);
	    hnString = fString+" "+getIndLen+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getMaxIndexLength: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    int getProNam = 
		dmd.getMaxProcedureNameLength();
	    fString = global.sizeField("Max Procedure Name Length:", ' ', false, width);
	    hnString = fString+" "+getProNam+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getMaxProcedureNameLength: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    // The maximum row size is in bytes; the earlier doesMaxRowSizeIncludeBlobs line says
	    // whether blobs count toward it.
	    int getMaxRow = 
		dmd.getMaxRowSize();
	    fString = global.sizeField("Max Row Size:", ' ', false, width);
	    hnString = fString+" "+getMaxRow+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getMaxRowSize: "+e+"\n";
		metaData.append(hnString);
	}
    
	try {
	    int getMaxSch =
		dmd.getMaxSchemaNameLength();
	    fString = global.sizeField("Max Schema Name Length:", ' ', false, width);
	    hnString = fString+" "+getMaxSch+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getMaxSchemaNameLength: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    int getMaxStatLeg = 
		dmd.getMaxStatementLength();
	    fString = global.sizeField("Max Statement Length:", ' ', false, width);
	    hnString = fString+" "+getMaxStatLeg+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getMaxStatementLength: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    int getMaxS = 
		dmd.getMaxStatements();
	    fString = global.sizeField("Max Statements:", ' ', false, width);
	    hnString = fString+" "+getMaxS+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getMaxStatements: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    int getTaNam = 
		dmd.getMaxTableNameLength();
	    fString = global.sizeField("Max Table Name Length:", ' ', false, width);
	    hnString = fString+" "+getTaNam+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getMaxTableNameLength: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    int getTaSel = 
		dmd.getMaxTablesInSelect(); 
	    fString = global.sizeField("Max Tables In Select:", ' ', false, width);
	    hnString = fString+" "+getTaSel+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getMaxTablesInSelect: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    int getUsNam =
		dmd.getMaxUserNameLength();
	    fString = global.sizeField("Max User Name Length:", ' ', false, width);
	    hnString = fString+" "+getUsNam+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getMaxUserNameLength: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    // The function lists come back as one comma-separated string each, so each prints as a
	    // single long line after its label.
	    String getNumer =
		dmd.getNumericFunctions();
	    fString = global.sizeField("Numeric Functions:", ' ', false, width);
	    hnString = fString+" "+getNumer+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getNumericFunctions: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    String getProT = 
		dmd.getProcedureTerm();
	    fString = global.sizeField("Procedure Term:", ' ', false, width);
	    hnString = fString+" "+getProT+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getProcedureTerm: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    // The database's extra keywords arrive as one comma-separated string and are printed
	    // unchanged.
	    String getSQLKey =
		dmd.getSQLKeywords();
	    fString = global.sizeField("SQL Keywords:", ' ', false, width);
	    hnString = fString+" "+getSQLKey+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getSQLKeywords: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    String getScmTer = 
		dmd.getSchemaTerm();
	    fString = global.sizeField("Schema Term:", ' ', false, width);
	    hnString = fString+" "+getScmTer+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getSchemaTerm: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    // The search string escape is the string that escapes _ and % in the pattern arguments
	    // taken by getColumns, getTables and the other pattern-based calls above.
	    String getSearEs =
		dmd.getSearchStringEscape();
	    fString = global.sizeField("Search String Escape:", ' ', false, width);
	    hnString = fString+" "+getSearEs+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getSearchStringEscape: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    String getStringF =
		dmd.getStringFunctions();
	    fString = global.sizeField("String Functions:", ' ', false, width);
	    hnString = fString+" "+getStringF+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getStringFunctions: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    String getSystemF =
		dmd.getSystemFunctions();
	    fString = global.sizeField("System Functions:", ' ', false, width);
	    hnString = fString+" "+getSystemF+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getSystemFunctions: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    String getTimeDa =
		dmd.getTimeDateFunctions();
	    fString = global.sizeField("Time Date Functions:", ' ', false, width);
	    hnString = fString+" "+getTimeDa+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getTimeDateFunctions: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    // getURL returns null when the driver cannot produce a URL, and that prints here as
	    // "null".
	    String getURL = 
		dmd.getURL();
	    fString = global.sizeField("URL:", ' ', false, width);
	    hnString = fString+" "+getURL+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getURL: "+e+"\n";
	    metaData.append(hnString);
	}

	try {
	    String getUserNa =
		dmd.getUserName();
	    fString = global.sizeField("User Name:", ' ', false, width);
	    hnString = fString+" "+getUserNa+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get getUserName: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean isCaSta = 
		dmd.isCatalogAtStart();
	    fString = global.sizeField("Catalog At Start:", ' ', false, width);
	    hnString = fString+" "+isCaSta+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get isCatalogAtStart: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    // isReadOnly reports whether the database as a whole is in read-only mode.
	    boolean isREAD = dmd.isReadOnly();
	    fString = global.sizeField("Read Only:", ' ', false, width);
	    hnString = fString+" "+isREAD+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get isReadOnly: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean nuPluNu =
		dmd.nullPlusNonNullIsNull();
	    fString = global.sizeField("Null + Non Null Is Null:", ' ', false, width);
	    hnString = fString+" "+nuPluNu+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get nullPlusNonNullIsNull: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    // The four null-ordering flags are queried and printed separately; the report does not
	    // compare them with one another.
	    boolean nuSorE = 
		dmd.nullsAreSortedAtEnd();
	    fString = global.sizeField("Nulls Are Sorted At End:", ' ', false, width);
	    hnString = fString+" "+nuSorE+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get nullsAreSortedAtEnd: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean nuSorS =
		dmd.nullsAreSortedAtStart();
	    fString = global.sizeField("Nulls Are Sorted At Start:", ' ', false, width);
	    hnString = fString+" "+nuSorS+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get nullsAreSortedAtStart: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean nuSorH = 
		dmd.nullsAreSortedHigh();  
	    fString = global.sizeField("Nulls Are Sorted High:", ' ', false, width);
	    hnString = fString+" "+nuSorH+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get nullsAreSortedHigh: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean nuSorL = 
		dmd.nullsAreSortedLow();
	    fString = global.sizeField("Nulls Are Sorted Low:", ' ', false, width);
	    hnString = fString+" "+nuSorL+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get nullsAreSortedLow: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    // The six stores flags in a row describe how unquoted and quoted identifiers are stored:
	    // in lower, mixed or upper case.
	    boolean stLoCaIde = 
		dmd.storesLowerCaseIdentifiers();
	    fString = global.sizeField("Stores Lower Case Identifiers:", ' ', false, width);
	    hnString = fString+" "+stLoCaIde+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get storesLowerCaseIdentifers: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean stLoCaQuId = 
		dmd.storesLowerCaseQuotedIdentifiers();
	    fString = global.sizeField("Stores Lower Case Quoted Identifiers:", ' ', false, width);
	    hnString = fString+" "+stLoCaQuId+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get storesLowerCaseQuotedIdentifers: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean stMiCaId = 
		dmd.storesMixedCaseIdentifiers();
	    fString = global.sizeField("Stores Mixed Case Identifiers:", ' ', false, width);
	    hnString = fString+" "+stMiCaId+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get storesMixedCaseIdentifers: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean stMiCaQuId =
		dmd.storesMixedCaseQuotedIdentifiers();
	    fString = global.sizeField("Stores Mixed Case Quoted Identifiers:", ' ', false, width);
	    hnString = fString+" "+stMiCaQuId+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get storesMixedCaseIdentifers: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean stUpCaId = 
		dmd.storesUpperCaseIdentifiers();
	    fString = global.sizeField("Stores Upper Case Identifiers:", ' ', false, width);
	    hnString = fString+" "+stUpCaId+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get storesUpperCaseIdentifers: "+e+"\n";
	    metaData.append(hnString);
	}
     
	try {
	    boolean stUpCaQuId =
		dmd.storesUpperCaseQuotedIdentifiers();
	    fString = global.sizeField("Stores Upper Case Quoted Identifiers:", ' ', false, width);
	    hnString = fString+" "+stUpCaQuId+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get storesUpperCaseIdentifers: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    // The three ANSI92 levels are queried as independent lines, each with its own try.
	    boolean suANSI92E = 
		dmd.supportsANSI92EntryLevelSQL();
	    fString = global.sizeField("Supports ANSI92 Entry Level SQL:", ' ', false, width);
	    hnString = fString+" "+suANSI92E+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsANSI92EntryLevelSQL: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suANSI92Ful =
		dmd.supportsANSI92FullSQL();
	    fString = global.sizeField("Supports ANSI92 Full SQL:", ' ', false, width);
	    hnString = fString+" "+suANSI92Ful+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsANSI92FullSQL: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suANSI92I = 
		dmd.supportsANSI92IntermediateSQL();
	    fString = global.sizeField("Supports ANSI92 Intermediate SQL:", ' ', false, width);
	    hnString = fString+" "+suANSI92I+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsANSI92IntermediateSQL: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suAlAdCo =
		dmd.supportsAlterTableWithAddColumn();
	    fString = global.sizeField("Supports Alter Table With Add Column:", ' ', false, width);
	    hnString = fString+" "+suAlAdCo+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsAlterTableWithAddColumn: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suAlDrCo = 
		dmd.supportsAlterTableWithDropColumn();  
	    fString = global.sizeField("Supports Alter Table With Drop Column:", ' ', false, width);
	    hnString = fString+" "+suAlDrCo+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsAlterTableWithDropColumn: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    // The five catalog flags here, and the five schema flags further down, report where
	    // qualified names may appear: data manipulation, index and privilege definitions,
	    // procedure calls and table definitions.
	    boolean suCaDm = 
		dmd.supportsCatalogsInDataManipulation();
	    fString = global.sizeField("Supports Catalogs In Data Manipulation:", ' ', false, width);
	    hnString = fString+" "+suCaDm+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsCatalogsInDataManipulation: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suCaInD = 
		dmd.supportsCatalogsInIndexDefinitions();
	    fString = global.sizeField("Supports Catalogs In Index Definitions:", ' ', false, width);
	    hnString = fString+" "+suCaInD+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsCatalogsInIndexDefinitions: "+e+"\n";
	    metaData.append(hnString);
	}
     
	try {
	    boolean suCaInP = 
		dmd.supportsCatalogsInPrivilegeDefinitions();
	    fString = global.sizeField("Supports Catalogs In Privilege Definitions:", ' ', false, width);
	    hnString = fString+" "+suCaInP+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsCatalogsInPrivilegeDefinitions: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suCaInPC =
		dmd.supportsCatalogsInProcedureCalls();
	    fString = global.sizeField("Supports Catalogs In Procedure Calls:", ' ', false, width);
	    hnString = fString+" "+suCaInPC+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsCatalogsInProcedureCalls: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suCaTabD = 
		dmd.supportsCatalogsInTableDefinitions();
	    fString = global.sizeField("Supports Catalogs In Table Definitions:", ' ', false, width);
	    hnString = fString+" "+suCaTabD+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsCatalogsInTableDefinitions: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suColAl =
		dmd.supportsColumnAliasing();
	    fString = global.sizeField("Supports Catalogs In Column Aliasing:", ' ', false, width);
	    hnString = fString+" "+suColAl+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsCatalogsInColumnAliasing: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suConv = 
		dmd.supportsConvert();
	    fString = global.sizeField("Supports Convert:", ' ', false, width);
	    hnString = fString+" "+suConv+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsConvert: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suCorSQL = 
		dmd.supportsCoreSQLGrammar();
	    fString = global.sizeField("Supports Core SQL Grammar:", ' ', false, width);
	    hnString = fString+" "+suCorSQL+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsCoreSQLGrammar: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suCoSu =
		dmd.supportsCorrelatedSubqueries();
	    fString = global.sizeField("Supports Correlated Subqueries", ' ', false, width);
	    hnString = fString+" "+suCoSu+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsCorrelatedSubqueries: "+e+"\n";
	    metaData.append(hnString);
	}
     
	try {
	    // The two transaction-scope flags that follow say whether definition and manipulation
	    // statements can share a transaction, or whether only manipulation statements may run in
	    // one.
	    boolean suDDefM = 
		dmd.supportsDataDefinitionAndDataManipulationTransactions();
	    fString = global.sizeField("Supports Data Definition & Manipulation:", ' ', false, width);
	    hnString = fString+" "+suDDefM+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsDataDefinitionAndDataManipulationTransactions: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suDaMaTOnly = 
		dmd.supportsDataManipulationTransactionsOnly();
	    fString = global.sizeField("Supports Data Manipulation Only:", ' ', false, width);
	    hnString = fString+" "+suDaMaTOnly+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsDataManipulationTransactionsOnly: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suDiTaCoNa = 
		dmd.supportsDifferentTableCorrelationNames();
	    fString = global.sizeField("Supports Different Table Correlation Names:", ' ', false, width);
	    hnString = fString+" "+suDiTaCoNa+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsDifferentTableCorrelationNames: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suExOrBy = 
		dmd.supportsExpressionsInOrderBy();
	    fString = global.sizeField("Supports Expressions In Order By:", ' ', false, width);
	    hnString = fString+" "+suExOrBy+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsExpressionsInOrderBy: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suExSQL =
		dmd.supportsExtendedSQLGrammar();
	    fString = global.sizeField("Supports Extended SQL Grammar:", ' ', false, width);
	    hnString = fString+" "+suExSQL+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsExtendedSQLGrammar: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suFuOJ = 
		dmd.supportsFullOuterJoins();
	    fString = global.sizeField("Supports Full Outer Joins:", ' ', false, width);
	    hnString = fString+" "+suFuOJ+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsFullOuterJoins: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    // The three group-by flags cover basic support, columns not in the select list with all
	    // selected columns present, and columns unrelated to the select list.
	    boolean suGrBy = 
		dmd.supportsGroupBy();
	    fString = global.sizeField("Supports Group By:", ' ', false, width);
	    hnString = fString+" "+suGrBy+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {	
	    hnString = "Can't Get supportsGroupBy: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suGrByBeSe = 
		dmd.supportsGroupByBeyondSelect();
	    fString = global.sizeField("Supports Group By Beyond Select:", ' ', false, width);
	    hnString = fString+" "+suGrByBeSe+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsGroupByBeyondSelect: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suGrByUn =
		dmd.supportsGroupByUnrelated();
	    fString = global.sizeField("Supports Group By Unrelated:", ' ', false, width);
	    hnString = fString+" "+suGrByUn+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsGroupByUnrelated: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suIntEF =
		dmd.supportsIntegrityEnhancementFacility();
	    fString = global.sizeField("Supports Integrity Enhancement:", ' ', false, width);
	    hnString = fString+" "+suIntEF+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsIntegrityEnhancementFacility: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suLikEs = 
		dmd.supportsLikeEscapeClause();
	    fString = global.sizeField("Supports Like Escape Clause:", ' ', false, width);
	    hnString = fString+" "+suLikEs+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsLikeEscapeClause: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suLimOJ = 
		dmd.supportsLimitedOuterJoins();
	    fString = global.sizeField("Supports Limited Outer Joins:", ' ', false, width);
	    hnString = fString+" "+suLimOJ+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsLimitedOuterJoins: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suMinSQL =
		dmd.supportsMinimumSQLGrammar();
	    fString = global.sizeField("Supports Minimum SQL Grammar:", ' ', false, width);
	    hnString = fString+" "+suMinSQL+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsMinimumSQLGrammar: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suMiCaId = 
		dmd.supportsMixedCaseIdentifiers();
	    fString = global.sizeField("Supports Mixed Case Identifiers:", ' ', false, width);
	    hnString = fString+" "+suMiCaId+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsMixedCaseIdentifiers: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suMiCaQuId = 
		dmd.supportsMixedCaseQuotedIdentifiers();
	    fString = global.sizeField("Supports Mixed Case Quoted Identifiers:", ' ', false, width);
	    hnString = fString+" "+suMiCaQuId+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsMixedCaseQuotedIdentifiers: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    // Multiple result sets refers to a single execute call returning more than one set.
	    boolean suMuRSets = 
		dmd.supportsMultipleResultSets();
	    fString = global.sizeField("Supports Multiple Result Sets:", ' ', false, width);
	    hnString = fString+" "+suMuRSets+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsMultipleResultSets: "+e+"\n";
    	    metaData.append(hnString);
	}
    
	try {
	    boolean suMuTrans = 
		dmd.supportsMultipleTransactions();
	    fString = global.sizeField("Supports Multiple Transactions:", ' ', false, width);
	    hnString = fString+" "+suMuTrans+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsMultipleTransactions: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suNoNuCol =
		dmd.supportsNonNullableColumns();
	    fString = global.sizeField("Supports Non-Nullable Columns:", ' ', false, width);
	    hnString = fString+" "+suNoNuCol+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsNonNullableColumns: "+e+"\n";
	    metaData.append(hnString);
	}

	try {
	    // The four open-across flags say whether cursors and statements stay open after a commit
	    // or a rollback.
	    boolean suOpCuCo = 
		dmd.supportsOpenCursorsAcrossCommit();
	    fString = global.sizeField("Supports Open Cursors Across Commit:", ' ', false, width);
	    hnString = fString+" "+suOpCuCo+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsOpenCursorsAcrossCommit: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suOpCuRo = 
		dmd.supportsOpenCursorsAcrossRollback();
	    fString = global.sizeField("Supports Open Cursors Across Rollback:", ' ', false, width);
	    hnString = fString+" "+suOpCuRo+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsOpenCursorsAcrossRollback: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suOpStCo =
		dmd.supportsOpenStatementsAcrossCommit();
	    fString = global.sizeField("Supports Open Statements Across Commit:", ' ', false, width);
	    hnString = fString+" "+suOpStCo+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsOpenStatementsAcrossCommit: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suOpStRo = 
		dmd.supportsOpenStatementsAcrossRollback();
	    fString = global.sizeField("Supports Open Statements Across Rollback:", ' ', false, width);
	    hnString = fString+" "+suOpStRo+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsOpenStatementsAcrossRollback: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suOrByUn = 
		dmd.supportsOrderByUnrelated();
	    fString = global.sizeField("Supports Order By Unrelated:", ' ', false, width);
	    hnString = fString+" "+suOrByUn+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsOrderByUnrelated: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suOuJo =
		dmd.supportsOuterJoins();
	    fString = global.sizeField("Supports Outer Joins:", ' ', false, width);
	    hnString = fString+" "+suOuJo+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsOuterJoins: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    // Positioned delete and update refer to statements using WHERE CURRENT OF on a cursor.
	    boolean suPoDe =
		dmd.supportsPositionedDelete();
	    fString = global.sizeField("Supports Positioned Delete:", ' ', false, width);
	    hnString = fString+" "+suPoDe+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsPositionedDelete: "+e+"\n";  
	    metaData.append(hnString);
	}
    
	try {
	    boolean suPoUp = 
		dmd.supportsPositionedUpdate();
	    fString = global.sizeField("Supports Positioned Update:", ' ', false, width);
	    hnString = fString+" "+suPoUp+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsPositionedUpdate: "+e+"\n";
    	    metaData.append(hnString);
	}
    
	try {
	    boolean suScDaMa = 
		dmd.supportsSchemasInDataManipulation();
	    fString = global.sizeField("Supports Schemas In Data Manipulation:", ' ', false, width);
	    hnString = fString+" "+suScDaMa+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsSchemasInDataManipulation: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suScInDe =
		dmd.supportsSchemasInIndexDefinitions();
	    fString = global.sizeField("Supports Schemas In Index Definitions:", ' ', false, width);
	    hnString = fString+" "+suScInDe+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsSchemasInIndexDefinitions: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suScInPd = 
		dmd.supportsSchemasInPrivilegeDefinitions();
	    fString = global.sizeField("Supports Schemas In Priviledge Definitions:", ' ', false, width);
	    hnString = fString+" "+suScInPd+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsSchemasInPrivilegeDefinitions: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suScInPc = 
		 dmd.supportsSchemasInProcedureCalls();
	    fString = global.sizeField("Supports Schemas In Procedure Calls:", ' ', false, width);
	    hnString = fString+" "+suScInPc+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsSchemasInProcedureCalls: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suSciT = 
		dmd.supportsSchemasInTableDefinitions();
	    fString = global.sizeField("Supports Schemas In Table Definitions:", ' ', false, width);
	    hnString = fString+" "+suSciT+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsSchemasInPrivilegeDefinitions: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suSeFoUp = 
		dmd.supportsSelectForUpdate();
	    fString = global.sizeField("Supports Select For Update:", ' ', false, width);
	    hnString = fString+" "+suSeFoUp+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsSelectForUpdate: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suStPrs =
		dmd.supportsStoredProcedures();
	    fString = global.sizeField("Supports Stored Procedures:", ' ', false, width);
	    hnString = fString+" "+suStPrs+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsStoredProcedures: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    // The four subquery flags cover comparisons, EXISTS, IN and quantified expressions.
	    boolean suSuIsC = 
		dmd.supportsSubqueriesInComparisons();
	    fString = global.sizeField("Supports Subqueries In Comparisons:", ' ', false, width);
	    hnString = fString+" "+suSuIsC+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsSubqueriesInComparisons: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suSuInE = 
		dmd.supportsSubqueriesInExists();
	    fString = global.sizeField("Supports Subqueries In Exists:", ' ', false, width);
	    hnString = fString+" "+suSuInE+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsSubqueriesInExists: "+e+"\n";
	    metaData.append(hnString);
	}
     
	try {
	    boolean suSuInI = 
		dmd.supportsSubqueriesInIns();
	    fString = global.sizeField("Supports Subqueries In Ins:", ' ', false, width);
	    hnString = fString+" "+suSuInI+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsSubqueriesInIns: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suSuInQ = 
		dmd.supportsSubqueriesInQuantifieds();
	    fString = global.sizeField("Supports Subqueries In Quantifieds:", ' ', false, width);
	    hnString = fString+" "+suSuInQ+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsSubqueriesInQuantifieds: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suTaCoNa = 
		dmd.supportsTableCorrelationNames();
	    fString = global.sizeField("Supports Table Correlation Names:", ' ', false, width);
	    hnString = fString+" "+suTaCoNa+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsTableCorrelationNames: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    // When supportsTransactions reports false, a commit is a no-op and the isolation level
	    // printed earlier is TRANSACTION_NONE under JDBC rules.
	    boolean suTrans = 
		dmd.supportsTransactions();
	    fString = global.sizeField("Supports Transactions:", ' ', false, width);
	    hnString = fString+" "+suTrans+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsTransactions: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suUnio = 
		dmd.supportsUnion();
	    fString = global.sizeField("Supports Union:", ' ', false, width);
	    hnString = fString+" "+suUnio+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsUnion: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean suUnAl =
		dmd.supportsUnionAll();
	    fString = global.sizeField("Supports Union All:", ' ', false, width);
	    hnString = fString+" "+suUnAl+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get supportsUnionAll: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    // The two local-file flags say whether the database stores tables in local files, and
	    // whether it uses one file per table.
	    boolean usLoFiPeTa = 
		dmd.usesLocalFilePerTable();
	    fString = global.sizeField("Uses Local File Per Table:", ' ', false, width);
	    hnString = fString+" "+usLoFiPeTa+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get usesLocalFilePerTable: "+e+"\n";
	    metaData.append(hnString);
	}
    
	try {
	    boolean usLoFi = 
		dmd.usesLocalFiles();
	    fString = global.sizeField("Uses Local Files:", ' ', false, width);
	    hnString = fString+" "+usLoFi+"\n";
	    metaData.append(hnString);
	} catch (Exception e) {
	    hnString = "Can't Get usesLocalFiles: "+e+"\n";
	    metaData.append(hnString);
	}
    
	// Sent in one piece after the last block. A JDBC call that throws an Error rather than an
	// Exception skips this line and leaves outputText unchanged.
	outputText.appendText(metaData.toString());  
    }

}
