/*
 * Extends the metadata panel form with three more fields for the foreign side of a cross
 * reference: catalog, schema and table. buildPanel runs the base form setup first and then adds
 * these entries under keys that the three getters read back.
 */
import java.util.Observer;

class CrossReference
	extends MDBasePanel
	implements Observer {

    public CrossReference(JDBCGlobal global, Observer observer,
	    String title,
	    String catalogLabel, String schemaLabel, String tableLabel) {
	super(global, observer, title, catalogLabel, schemaLabel, tableLabel);
    }

    public SimpleForm buildPanel() {
	super.buildPanel();
	sf.addEntry("foreigncatalog", "Foreign Catalog:", 20);
	sf.addEntry("foreignschema", "Foreign Schema:", 20);
	sf.addEntry("foreigntable", "Foreign Table:", 20);
	return sf;
    }

    public String getForeignCatalog() {
	return sf.getField("foreigncatalog");
    }

    public String getForeignSchema() {
	return sf.getField("foreignschema");
    }

    public String getForeignTable() {
	return sf.getField("foreigntable");
    }

}
