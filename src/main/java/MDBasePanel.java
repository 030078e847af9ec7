import java.util.Observable;
import java.util.Observer;

/**
 * The input panel of a DatabaseMetaData request: catalog, schema and table entries in a
 * SimpleForm, shown in an NFTransient. OK (and Apply, which keeps the window open) tells the
 * observer with the window's title, the request it was shown for; Cancel hides it. Subclasses add
 * their own entries in buildPanel.
 */
public class MDBasePanel extends Observable implements Observer {

    protected SimpleForm sf;
    private JDBCGlobal global;
    private NFTransient topLevel;
    private String catalogLabel, schemaLabel, tableLabel;

    public MDBasePanel(JDBCGlobal global, Observer observer, String title,
		       String catalogLabel, String schemaLabel, String tableLabel) {
	this.global = global;
	this.catalogLabel = catalogLabel;
	this.schemaLabel = schemaLabel;
	this.tableLabel = tableLabel;
	addObserver(observer);
    }

    public SimpleForm buildPanel() {
	sf = new SimpleForm();
	sf.addEntry("catalog", catalogLabel, 20);
	sf.addEntry("schema", schemaLabel, 20);
	sf.addEntry("table", tableLabel, 20);
	return sf;
    }

    /**
     * Builds the panel the first time, then shows it titled title.
     */
    public void show(String title) {
	if (topLevel == null) {
	    JDBCConfig config = global.getConfig();
	    buildPanel();
	    sf.setFont(config.getFont("LabelFont"));
	    topLevel = new NFTransient(sf, this);
	    topLevel.setColors(config.getColor(config.getString("HighlightBorder").equals("YES")
					       ? "ConnectionColor" : "Background"),
			       config.getColor("Foreground"));
	    topLevel.setFonts(config.getFont("ButtonFont"));
	}
	topLevel.setTitle(title);
	topLevel.show();
    }

    public void update(Observable o, Object arg) {
	NFTransient nft = (NFTransient) arg;
	if (nft.getWhich() != 3) {
	    setChanged();
	    notifyObservers(nft.getTitle());
	}
	if (nft.getWhich() != 2) {
	    nft.hide();
	}
    }

    public String getCatalog() {
	return sf.getField("catalog");
    }

    public String getSchema() {
	return sf.getField("schema");
    }

    public String getTable() {
	return sf.getField("table");
    }
}
