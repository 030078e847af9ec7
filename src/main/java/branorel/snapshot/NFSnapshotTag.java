import java.util.Hashtable;

/**
 * Only str is set by the constructor. name stays null and param stays empty until assigned.
 */
class NFSnapshotTag {
    String str;
    String name;
    Hashtable param = new Hashtable();

    NFSnapshotTag(String str) {
		this.str = str;
    }
}
