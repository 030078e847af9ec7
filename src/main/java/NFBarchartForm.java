import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Container;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.TextField;

/**
 * Form applet with three rows, each holding a label, a colour choice and five values. On a button
 * press it turns them into parameter strings for the applet named "barchart" on the same page.
 */
public class NFBarchartForm extends Applet {

/* This Applet illustrates how to build parameter strings from 
 * 15 separate data entry fields.  Note that the loadParams method
 * can also build barcharts from an entire parameter file loaded 
 * from a URL or <applet> tag.
 *
 */

NFBarchartApp bar;
/**
 * Indexed [dataset row][bar column]. The 3 and 5 here must match the loop bounds in createRow and
 * action.
 */
TextField value[][]=new TextField [3][5];
TextField label[]=new TextField[3];
Choice color[]=new Choice[3];

public void 
init()
{
   Panel rows=new Panel();
   rows.setLayout(new GridLayout(3,1));
   createRow(rows,0,"red","Server #1");
   createRow(rows,1,"magenta","Server #2");
   createRow(rows,2,"green","Server #3");

   setLayout( new BorderLayout() );

   add("North",rows);
   add("South",new Button("Update Barchart"));
}

public void 
createRow(Panel rows, int i, String color_name, String label_name)
{
   Container row=new Panel();

   label[i]=new TextField(label_name,10);
   row.add(label[i]);

   /* Color Drop Down Menu */
   color[i]=new Choice();   
   color[i].addItem("red");
   color[i].addItem("blue");
   color[i].addItem("green");
   color[i].addItem("magenta");
   color[i].addItem("cyan");
   color[i].addItem("yellow");
   color[i].addItem("orange");
   color[i].select(color_name);
   row.add(color[i]);

   for (int j=0; j<5; j++) {
      // Starting values are random whole numbers from -100 to 100. rint returns a double, so the
      // text reads like "37.0".
      value[i][j] = 
         new TextField(""+Math.rint(Math.random()*200.0-100.0),3);
      row.add(value[i][j]);
   }

   rows.add(row);

}

public boolean
action(Event evt, Object what) {
      if (!(evt.target instanceof Button)) return false;

      // The lookup is cached once found and retried on every press until then. The page applet
      // named "barchart" must be an NFBarchartApp for the cast.
      if (bar==null) {
          bar=(NFBarchartApp)getAppletContext().
                getApplet("barchart");
      }
      if (bar==null) {
          System.out.println("Unable to access Barchart Applet");
	  return false;
      } else {
   
         try {
            // With the defaults this builds: DataSets = ('Server #1', red), ('Server #2',
            // magenta), ('Server #3', green);
            String ds="DataSets = ";
            for (int i=0; i<3; i++) {
               
               ds+="('"+label[i].getText()+"', "+color[i].getSelectedItem()+")";
               if (i<2) ds+=", ";
            }    
 
            /* assign datasets parameter */
            bar.loadParams(ds + ";");
 
            for (int i=0; i<3; i++) {
               // Builds, for example: DataSet1 = 12.0, -40.0, 7.0, 88.0, -3.0;
               String ds_i="DataSet"+(i+1)+" = "; 
               for (int j=0; j<5; j++) {
                  ds_i+=value[i][j].getText();
                  if (j<4) ds_i+=", ";
               }
               /* assign DataSet parameter i */
               bar.loadParams(ds_i+";"); 
            }
 
            /* Update barchart, to reflect datasets just entered */
            bar.loadParams("Update");

         } catch (Exception e) {
            System.out.println(e.toString()); 
         }
      }
      // The press is reported handled even when a load threw, since the exception is only printed.
      return true;
}

} /* end of NFBarchartForm.class */
