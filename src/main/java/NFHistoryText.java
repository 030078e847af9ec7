/*
 * A text panel that keeps a history of texts and shows either one stored segment at a time, paged
 * with First/Prev/Next/Last buttons, or all segments run together, while optionally copying each
 * text into a file. Texts enter through appendText, which stores a segment and shows it, or
 * through getText, which takes what the user typed, stores it ahead of an empty working segment
 * and clears the area. Both paths share the segment Vector, segmentIndex and the open PrintStream,
 * and checkButtons runs after each change to segmentIndex so the buttons match the shown position.
 * The mode given at construction decides which controls appear and whether the Concatenate
 * checkbox can switch views.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Vector;

public class NFHistoryText extends Panel {

  /**
   * Display modes: only one segment at a time, only concatenated text, or a user choice between
   * the two via the checkbox.
   */
  public static final int ALWAYS_SEGMENTED = 1;
  public static final int ALWAYS_CONCATENATED = 2;
  public static final int ALLOW_SEGMENT_OR_CONCAT = 3;

  private int textMode = ALLOW_SEGMENT_OR_CONCAT;

  /**
   * Holds NFHistoryTextSegment entries in order, oldest first; when the cap in maxSegments is
   * exceeded the entry at index 0 is dropped.
   */
  private Vector textSegments;
  private boolean isSegmented;

  private TextArea ta;
  private int ncols=40;
  private int nrows=15;
  private Label taLabel;
  private Checkbox segmentedCB;

  /**
   * Position of the shown segment in textSegments; -1 means no text has been added yet, which
   * keeps all paging buttons disabled.
   */
  private int segmentIndex = -1;
  private Panel sbuttonPanel = new Panel();
  private Button prev, next, last, first;

  private FileOutputStream historyFileFOS;
  private PrintStream historyFilePS;
  private String historyFileName;
  private File historyFile;
  private FileDescriptor fdObj;
  /**
   * Printed on its own line between consecutive texts in the history file.
   */
  private String historyFileDelimiter = "";
  /**
   * How many texts this instance has written since its file was opened.
   */
  private int textsInFile = 0;

  /**
   * Upper bound on stored segments; -1 means no bound.
   */
  private int maxSegments = 50;  
  /**
   * Empty working segment that getText keeps at the end of the list; the file writers skip it by
   * identity.
   */
  private NFHistoryTextSegment pending = new NFHistoryTextSegment(null, "");
  private boolean joinedFiles = false;

  public
  NFHistoryText()
  {
    this.textMode = ALLOW_SEGMENT_OR_CONCAT;
    initialize();
  }

  /**
   * nr and nc size the text area in rows and columns, so they are set before initialize builds the
   * TextArea.
   */
  public
  NFHistoryText(int mode,int nr,int nc)
  {
    ncols=nc;
    nrows=nr;
    this.textMode = mode;

    initialize();
  }

  public void
  setLabel(String txt, int alignment)
  {
    taLabel.setText(txt);
    taLabel.setAlignment(alignment);
  }

  private void 
  initialize()
  {
    Container bpane = new Panel();

    textSegments = new Vector();

    // Segmented view is the default; only ALWAYS_CONCATENATED turns it off below.
    isSegmented = true; 

    ta=new TextArea(nrows,ncols);
    taLabel=new Label("");
    segmentedCB = 
       new Checkbox("Concatenate"); /*change to alt. lang.  */
    // The checkbox reads as "Concatenate", so its state is the inverse of isSegmented.
    segmentedCB.setState(!isSegmented);

    setLayout(new BorderLayout());
    add("North", taLabel);
    add("Center", ta);

    first = new Button("First");
    prev = new Button("Prev");
    next = new Button("Next");
    last = new Button("Last");

    sbuttonPanel.setLayout(new GridLayout(1,4));
    sbuttonPanel.add(first);
    sbuttonPanel.add(prev);
    sbuttonPanel.add(next);
    sbuttonPanel.add(last);

    setFonts(new Font("Courier",Font.PLAIN, 14),  
       new Font("TimesRoman",Font.BOLD, 14),  
       new Font("TimesRoman",Font.BOLD, 14));

    // ALWAYS_CONCATENATED gets neither the paging buttons nor the checkbox, leaving bpane empty.
    if (textMode==ALWAYS_SEGMENTED || textMode==ALLOW_SEGMENT_OR_CONCAT) bpane.add(sbuttonPanel);
    if (textMode==ALLOW_SEGMENT_OR_CONCAT) bpane.add(segmentedCB);
    if (textMode==ALWAYS_CONCATENATED) isSegmented = false;

    add("South", bpane);

    // segmentIndex is still -1 here, so all four buttons start disabled.
    checkButtons();
  }

  public void
  setFonts(Font textFont, Font buttonFont, Font labelFont)
  {
     ta.setFont(textFont);
     taLabel.setFont(labelFont);

     first.setFont(buttonFont);
     prev.setFont(buttonFont);
     next.setFont(buttonFont);
     last.setFont(buttonFont);

     segmentedCB.setFont(labelFont);

  }
  
  public void
  setColors(Color background, Color foreground, 
     Color textBackground, Color textForeground)
  {
	setBackground(background);
    setForeground(foreground);
	sbuttonPanel.setBackground(background);
    ta.setBackground(textBackground);
    ta.setForeground(textForeground);

  }

  public void
  setEditable(boolean tf) 
  {
     ta.setEditable(tf);
  }

  /**
   * Returns the typed text after storing it as a segment, writing it to the history file and
   * clearing the area; an empty area returns "" and stores nothing.
   */
  public String
  getText() 
  {
     String txt = ta.getText();
     int nsections = textSegments.size();
   
     if(txt.length() < 1) return txt;

     //  the 'working segment' (pending) is kept last by getText;
     //      remove it, not an appended text, before adding the new text.

     NFHistoryTextSegment ts = new NFHistoryTextSegment(null,txt);
     if( nsections > 0) textSegments.removeElement(pending);

     // if maxSegments is -1 treat it as an infinite number of segments..
     // add txt + pending entry

     if( (maxSegments == -1) || (textSegments.size() < maxSegments) )
         textSegments.addElement(ts);
     else {
         // With maxSegments 50 the list holds 50 texts plus pending: after pending is removed 50
         // remain, so index 0 goes, the new text makes 50, and pending makes 51.
         textSegments.removeElementAt(0);
         textSegments.addElement(ts);
     }

     textSegments.addElement(pending);
     // Points at pending, so the view sits on the empty working entry with Next and Last disabled.
     segmentIndex = textSegments.size()-1;

     appendTextToFile(txt);

     // empty the text area

     clear();
     checkButtons();

     return(txt);
  }

  /**
   * In ALWAYS_CONCATENATED mode nothing is stored, so that mode keeps no segments. The cap is
   * checked after adding: with maxSegments 50, the 51st addition removes index 0, leaving 50.
   */
  private void 
  appendTextToHistory(String text, Object userData)
  {
    if (textMode==ALWAYS_SEGMENTED || textMode==ALLOW_SEGMENT_OR_CONCAT) {
       textSegments.addElement(new NFHistoryTextSegment(userData,text));

      // The index moves to the new segment, the one the view shows, also when the oldest is
      // removed.
      if( (maxSegments == -1) ||
             (textSegments.size() <= maxSegments) ) { 
          segmentIndex = textSegments.size()-1;
        }
        else {
           textSegments.removeElementAt(0);
           segmentIndex = textSegments.size()-1;
       }
    }
  }

  
  public void 
  appendText(String text)
  {
     appendText(text, null);
  }

  /**
   * Text and userData are stored together; the segmented view shows only the new text, while the
   * concatenated view adds it to what is already shown.
   */
  public void 
  appendText(String text, Object userData)
  {   
    appendTextToHistory(text,userData);
    appendTextToFile(text);
    if (isSegmented) ta.setText(text);
    else ta.appendText(text);

    checkButtons();
  }

  public Object 
  getUserData()
  {
     return getUserData(segmentIndex);
  }

  /**
   * Returns the userData stored with the segment at index, or null with a console message in
   * ALWAYS_CONCATENATED mode or when index is out of range, including -1 before any text exists.
   */
  public Object 
  getUserData(int index)
  {
     if (textMode==ALWAYS_CONCATENATED) {
        System.out.println("NFHistoryText: userData not supported"
           +"in ALWAYS_CONCATENATED mode");
        return null;
     }
     if ((index<0) || (index>=textSegments.size())) {
         System.out.println("NFHistoryText: Invalid userData index: "+index);
         return null;
      } else {
        return ((NFHistoryTextSegment)textSegments.elementAt(index)).userData;
    }
  }

  public boolean
  action(Event e, Object what) 
  {

    // Non-action events are passed on; action events from any other target are still reported as
    // handled.
    if(e.id != Event.ACTION_EVENT) return false;

    if (e.target instanceof Button) {
       // The button label is the action argument and selects the move.
       processButtonEvent((String)what);
    } else if (e.target instanceof Checkbox) {
       // The checkbox argument is its new state, true meaning concatenate.
       processModeChange(((Boolean)what).booleanValue());
    }
    return true;
  }

  private void
  processButtonEvent(String which) 
  {
     NFHistoryTextSegment ts;
     int last;
     last = textSegments.size();

     if(last<1) { System.out.println("NFHistoryText is empty\n"); return; }

     try {
        if(which.equals("First"))  segmentIndex = 0;
        else if(which.equals("Last"))   segmentIndex = last-1;
        else if(which.equals("Next"))  segmentIndex++;
        else if(which.equals("Prev"))  segmentIndex--;
        else return;

        // Clamps moves past either end; Next at index 4 of 5 entries gives 5, which is reset to 4.
        if(segmentIndex < 0) segmentIndex = 0;
        if(segmentIndex >= last) segmentIndex = last-1;

        // Buttons are updated from the clamped index before the text is shown.
        checkButtons();

        ts = (NFHistoryTextSegment)textSegments.elementAt(segmentIndex);
        ta.setText(ts.text);
     }        
     catch (Exception e) 
     { 
         System.out.println("NFHistoryText: Errors retrieving text");
     }
  }

  private void
  checkButtons() {
           //  check end conditions for disabling/enabling buttons

     last.enable();
     next.enable();
     prev.enable();
     first.enable();

     // segmentIndex is -1 until any text has been added

     if ( (segmentIndex == -1) || (!isSegmented) ){
            first.disable();
            prev.disable();
            next.disable();
            last.disable();
     }
     else {
         // At index 0 Prev and First are disabled, at the last index Next and Last, so a single
         // entry disables all four.
         if(segmentIndex == 0) 
	   { prev.disable(); first.disable(); }

         if(segmentIndex == (textSegments.size()-1))
	   { next.disable(); last.disable(); }
     }
  }


  private void
  processModeChange(boolean isCat) 
  {

     int last;
     NFHistoryTextSegment ts;

     isSegmented = !isCat;

     try {
        // The concatenated view rebuilds the area from every stored segment in order, pending
        // included.
        if (!isSegmented) {
           last = textSegments.size();
           ta.setText("");
           for(int i  = 0; i < last; i++) { 
              ts = (NFHistoryTextSegment)textSegments.elementAt(i);
              ta.appendText(ts.text);
           }
        } else {
              // Returning to the segmented view shows the segment at segmentIndex; at -1 elementAt
              // throws and the catch prints a message.
              ts = (NFHistoryTextSegment)textSegments.elementAt(segmentIndex);
              ta.setText(ts.text);
        }

     }
     catch (Exception e) 
     { 
        System.out.println("NFHistoryText: Errors retrieving text");
     }

     checkButtons();

  } // end of processModeChange

  public void 
  clear()
  {
    ta.setText("");
  }

  public void
  clearHistory()
  {
    /* Not Yet Implemented */
  }

  public void
  clearFile()
  {
    /* Not Yet Implemented */
  }

  public void
  clearAll()
  {
    /* Not Yet Implemented */    
  }

  /**
   * Returns false with a message if filename can't be opened, leaving any earlier file open. On
   * success the text count restarts, then the history is written: the area's current text in
   * ALWAYS_CONCATENATED mode, otherwise every stored segment except pending.
   */
  public boolean
  setHistoryOutputFile(String filename, String delim)
  {
     try {

        // Opening with FileOutputStream(filename) truncates any existing file of that name. A file
        // opened before is closed once the new one is open.
        FileOutputStream fos = new FileOutputStream(filename);
        closeLogFile();
        historyFileFOS = fos;
        // Autoflush is on, so each println reaches the file at once.
        historyFilePS = new PrintStream(historyFileFOS, true);

      } catch (Exception e) {
         System.out.println("NFHistoryText: Can't open \"" +
            filename+"\" for writing");
         return false;
      }

     historyFileName = filename;
     historyFileDelimiter = delim;
     textsInFile = 0;

     if (textMode == ALWAYS_CONCATENATED) { 
        /* concatenate current text */
        historyFilePS.print(ta.getText());
        return true;
     }

     /* Write current segments to file */

     int last = textSegments.size();
     NFHistoryTextSegment ts;

     for(int i  = 0; i < last; i++) { 
            ts = (NFHistoryTextSegment)textSegments.elementAt(i);
         if (ts != pending) appendTextToFile(ts.text);
        }
        return true;
  }

  /**
   * Takes over another instance's stream, name and delimiter so both write to one file, then
   * writes this instance's stored segments except pending; textsInFile is kept, so delimiters
   * follow this instance's own count, not the shared file's.
   */
  public void
  joinHistoryFileOutput(NFHistoryText ht)
  {
     historyFileFOS = ht.getFOS();
     historyFilePS  = ht.getPS();
     historyFileName = ht.getFileName();
     historyFileDelimiter = ht.getFileDelimiter();

     int last = textSegments.size();
     NFHistoryTextSegment ts;

     for(int i  = 0; i < last; i++) { 
            ts = (NFHistoryTextSegment)textSegments.elementAt(i);
            if (ts != pending) appendTextToFile(ts.text);
        }
  }

  public FileOutputStream 
  getFOS()
  {
      return historyFileFOS;
  }

  public PrintStream 
  getPS()
  {
      return historyFilePS;
  }

  public String 
  getFileName()
  {
      return historyFileName;
  }

  public String 
  getFileDelimiter()
  {
      return historyFileDelimiter;
  }

  private void
  appendTextToFile(String txt)
  {
     // Nothing is written until a file is set or joined.
     if (historyFilePS==null) return;

     // The delimiter goes before every text but the first written to the file.
     if(textsInFile++ > 0) historyFilePS.println(historyFileDelimiter);

     historyFilePS.print(txt);
     historyFilePS.flush();
  }

  public void 
  cleanup()
  {
    try {
       // If close throws, the reference is kept and only a message is printed.
       if(historyFileFOS != null) historyFileFOS.close();
       historyFileFOS = null;
     } catch (Exception e) {
        System.out.println("NFHistoryText: Can't close file");
     }
  }

  public void
  closeLogFile()
  {
    try {
       if(historyFileFOS != null) historyFileFOS.close();
       historyFileFOS = null;
     } catch (Exception e) {
        System.out.println("NFHistoryText: Can't close file");
     }
  }

  public void
  setMaxSegments(int max)
  {
    // Takes effect on the next addition; segments already stored are not trimmed.
    maxSegments = max;
  }

} // end of NFHistoryText class
