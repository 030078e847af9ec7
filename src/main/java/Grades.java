/*
 * Reads the ODBC data source name and login from the odbc.datasource resource and queries students
 * sorted by name. Each run of consecutive rows with the same name is averaged into one grade-point
 * value via convertGrade. The quoted names and the averages build two comma-separated lists in
 * matching order. showChartData stores a configured chart in the static bar, which main then
 * places in a 300x300 Frame.
 */
import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

public class Grades {
 /**
  * Set only by showChartData, which must run before bar is added to the frame.
  */
 private static NFBarchartApp bar;

 public static void main(String args[]) {
   String odbc_driver = "sun.jdbc.odbc.JdbcOdbcDriver";
   String jdbc_odbc = "jdbc:odbc:";
   String dataSource, username, password;

   try {
     Class.forName(odbc_driver);
   } catch(Exception e) {
     System.out.println("Failed to load JDBC/ODBC driver.");
     return;
   }

   try {
     InputStream is =
       ClassLoader.getSystemResourceAsStream("odbc.datasource");
     Properties p = new Properties();
     p.load(is);
     is.close();
     dataSource = p.getProperty("datasource.name");
        
     if(dataSource == null)
       throw new Exception();
          
      username = p.getProperty("datasource.username", "");
      password = p.getProperty("datasource.password", "");

   } catch(Exception e) {
     System.out.println("Unable to read resource to get data source");
     return;
   }

   Connection con = null;
   try {
     con = DriverManager.getConnection(jdbc_odbc + dataSource,
       username, password);
     Statement stmt = con.createStatement();
     // Sorting by name is required because the loop below merges only adjacent rows; unsorted
     // input would give one student several bars.
     ResultSet rs = stmt.executeQuery("SELECT * FROM students order by name");


     int name_idx = rs.findColumn("name");
     int grade_idx = rs.findColumn("grade");

     StringBuffer names = new StringBuffer();
     StringBuffer values = new StringBuffer();
     float sum = 0;
     int count = 0;
     String old_name = null;

     while (rs.next()) {
       String name = rs.getString(name_idx);
       String grade = rs.getString(grade_idx);

       // A row without a name belongs to no student, so it is left out of the report.
       if(name == null)
         continue;

       // A new name closes the previous group. Example rows (Ann,A), (Ann,B), (Bob,C) give Ann
       // (4+3)/2 = 3.5 when Bob arrives, and the block after the loop flushes Bob as 2.0, yielding
       // names "Ann","Bob" and values 3.5,2.0.
       if(!name.equals(old_name)) {
         if(old_name != null) {
           // count is at least 1 here, since every group counts the row that started it.
           float avg = sum / count;

           if(names.length() != 0)
             names.append(",");

           names.append('"').append(old_name).append('"');

           if(values.length() != 0)
             values.append(",");

           values.append(avg);
         }
         old_name = name;
         sum = 0;
         count = 0;
       }

       sum += convertGrade(grade);
       count++;
     }

     // The last group has no following name to trigger it, so it is flushed here.
     if(old_name != null) {
       float avg = sum / count;

       if(names.length() != 0)
         names.append(",");

       names.append('"').append(old_name).append('"');

       if(values.length() != 0)
         values.append(",");

       values.append(avg);
     }

     stmt.close();
     con.close();

     // The window opens only if at least one named row was read.
     if(names.length() != 0) {
       Frame f = new Frame("Graph");

       showChartData(names.toString(), values.toString());

       f.add(bar, BorderLayout.CENTER);

       f.setSize(300, 300);
       f.show();
     }

   } catch (Exception e) {
      e.printStackTrace();
   } finally {
     try { if(con != null) con.close(); } catch(Exception e) { }
   }

   return;
  }

  /**
   * Trims, then matches exactly and case-sensitively; anything unlisted, such as A+, a lowercase
   * grade or a missing (null) grade, counts as 0.
   */
  private static float convertGrade(String grade) {
    float value;

    grade = (grade == null) ? "" : grade.trim();
    
    if (grade.equals("A"))
      value = 4;
    else if (grade.equals("A-"))
      value = 3.667f;
    else if (grade.equals("B+"))
      value = 3.333f;
    else if (grade.equals("B"))
      value = 3.0f;
    else if (grade.equals("B-"))
      value = 2.667f;
    else if (grade.equals("C+"))
      value = 2.333f;
    else if (grade.equals("C"))
      value = 2.000f;
    else if (grade.equals("C-"))
      value = 1.667f;
    else if (grade.equals("D+"))
      value = 1.333f;
    else if (grade.equals("D"))
      value = 1.000f;
    else if (grade.equals("D-"))
      value = 0.667f;
    else
      value = 0.0f;

    return value;
  }

  /**
   * Load the chart data into the bar chart
   */
  private static void showChartData(String names, String values) {

    try {
      // A new chart replaces any earlier one in bar, and init and start run before parameters are
      // loaded.
      bar = new NFBarchartApp();
      bar.init();
      bar.start();

      // values are inserted as a raw comma-separated list; names are quoted, so a comma or
      // semicolon inside a name stays part of its label.
      String tmpStr = "Header      = ('Grade Report');"+
                      "HeaderBox   = (blue, SHADOW, 4);"+
                      "DataSets    = ('Grades', yellow);"+
                      "DataSet1    = " + values + ";" +
                      "BarLabels   = " + names + ";" +
                      "GraphLayout = VERTICAL;" +
                      "BottomAxis  = (green, 'TimesRoman', 14, 0, 0, 4)";

      bar.loadParams(tmpStr);
      bar.loadParams("Update");
    } catch(Exception e) {
       e.printStackTrace();
    }
  }

}
