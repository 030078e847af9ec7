/**
 * One text kept by NFHistoryText, with the user data it was appended with.
 */
public class NFHistoryTextSegment {

    public Object userData;
    public String text;

    public NFHistoryTextSegment(Object userData, String text) {
	this.userData = userData;
	this.text = text;
    }
}
