import java.awt.Choice;
import java.util.Observer;

// Extends MDBasePanel with choices for whether an index is unique and
// whether its statistics are approximate.

class IndexInfo extends MDBasePanel implements Observer {
   private Choice unique, approx;

   public IndexInfo(JDBCGlobal global, Observer observer,
                    String title, String catalogLabel,
                    String schemaLabel, String tableLabel) {
      super(global, observer, title, catalogLabel, schemaLabel, tableLabel);
   }

   /**
    * super.buildPanel creates sf, so the two addChoice calls must follow it.
    */
   public SimpleForm buildPanel() {
      unique = new Choice();
      approx = new Choice();
      // "False" is added first, so it is the initial selection.
      unique.addItem("False");
      unique.addItem("True");
      approx.addItem("False");
      approx.addItem("True");

     //sf filled during super call
     super.buildPanel();

     //Add our local variables to the sf
     sf.addChoice("unique",      "Unique",      unique);
     sf.addChoice("approx",   "Approximate", approx); 

     return sf;
   }

   public boolean getUnique() {
      // Any value other than exactly "False" reads as true.
      if(sf.getField("unique").equals("False")) {
         return false;
      } else {
         return true;
      }
   }

   public boolean getApprox() {
      if(sf.getField("approx").equals("False")) {
         return false;
      } else {
         return true;
      }
   }
}
