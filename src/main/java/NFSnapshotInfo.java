/*
 * Holds a source string, a name and a vector of fields.
 */
import java.util.Vector;

class NFSnapshotInfo {
    String str;
    String name;
    Vector fields = new Vector();

    NFSnapshotInfo(String str) {
		this.str = str;
    }
}
