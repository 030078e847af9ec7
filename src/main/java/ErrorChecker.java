/*
 * Demonstrates JDBC error and warning handling against an ODBC data source whose name and login
 * come from the odbc.datasource resource. It first provokes a ClassNotFoundException and a
 * SQLException on purpose and prints each one. It then connects with an extra URL option, reports
 * the SQL grammar levels the driver supports and recreates table students2. Next it copies rows
 * from students into it, one row at a time or with a single statement depending on grammar
 * support. After each JDBC call, printSQLWarnings prints whatever warning chain that call left.
 */
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DataTruncation;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Properties;

public class ErrorChecker {
    
   public static void main(String args[]) {
      String odbc_driver = "sun.jdbc.odbc.JdbcOdbcDriver";
      String jdbc_odbc = "jdbc:odbc:";
      String dataSource, username, password;
      Connection con = null;
      Statement stmt = null;
      PreparedStatement stmt2 = null;
      ResultSet rs;


      // Load the JDBC-ODBC bridge driver 
      try {
        // The name asked for here differs from the driver name loaded below, so the lookup reaches
        // the catch, which prints how ClassNotFoundException arises.
        Class.forName("sun.jdbc.odbc.JdbcOdbcDriverxx");
      } catch(ClassNotFoundException ce) {
        System.out.println("If an invalid driver name is " +
          "provided or the class cannot be found, the " +
          "ClassNotFoundException is thrown.");
      }
 
      
      try {
        Class.forName(odbc_driver);
      } catch(java.lang.ClassNotFoundException e) {
        System.out.println("Failed to load JDBC/ODBC driver.");
      }


      try {
        // If the resource is absent the stream is null and Properties.load throws, so a missing
        // file, like a missing datasource.name, ends the program through the catch below.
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
      try {
          // A URL without the jdbc: prefix matches no registered driver, so DriverManager throws
          // SQLException, whose vendor code, SQLState and message are printed while con stays
          // null.
          con = DriverManager.getConnection("foobar", username, password);
      } catch(SQLException e) {
         System.out.println( e.getErrorCode() + ":" +
                        e.getSQLState() + ":" + e.getMessage()  );
      }

      try {
        // Try to create a connection with the foo=bar argument.  This
        // should generate a warning.

        con = null;

        try {
            // The unknown foo=bar attribute is expected to be reported as a connection warning,
            // printed below. If the driver rejects it outright, the plain URL is tried, and a
            // failure there goes to the outer catch.
            con = DriverManager.getConnection(jdbc_odbc + dataSource + ";foo=bar", 
                                               username, password);
        } catch (SQLException e) {
            System.out.println("foo=bar option failed");
            con = DriverManager.getConnection(jdbc_odbc + dataSource, username, password);
        }
        
        System.out.println("Connected.");
        
        printSQLWarnings(con.getWarnings());

        DatabaseMetaData dmd = con.getMetaData();
        
        if(dmd == null) {
           System.out.println("No Database Meta Data");
           return;
        }

        //Check if it supports the Standards
        if (dmd.supportsANSI92FullSQL())
           System.out.println("Supports Full ANSI92 SQL");
        else if (dmd.supportsANSI92IntermediateSQL())
           System.out.println("Supports Intermediate ANSI92 SQL");
        else if (dmd.supportsANSI92EntryLevelSQL())
           System.out.println("Supports Entry Level ANSI92 SQL");

        if (dmd.supportsExtendedSQLGrammar())
           System.out.println("Supports Extended SQL Grammar");
        else if (dmd.supportsCoreSQLGrammar())
           System.out.println("Supports Core SQL Grammar");
        else if (dmd.supportsMinimumSQLGrammar())
           System.out.println("Supports Minimum SQL Grammar");

        stmt = con.createStatement();

        printSQLWarnings(stmt.getWarnings());

        // Try to create a new table

        try {
            // Dropping first lets the create below succeed on reruns. An exception here is taken
            // to mean the table is absent and is not fatal.
            stmt.executeUpdate("drop table students2");
            printSQLWarnings(stmt.getWarnings());
        } catch (SQLException e) {
            System.out.println("Students2 table doesn't exist yet.");
        }


        stmt.executeUpdate("create table students2 (name varchar (32), class varchar (32))");
        printSQLWarnings(stmt.getWarnings());

        // Without core SQL grammar the copy runs row by row through a prepared insert. Otherwise
        // one INSERT ... SELECT copies every row.
        if (dmd == null || !dmd.supportsCoreSQLGrammar()) {
            System.out.println("Inserting the hard way");
            stmt2 = con.prepareStatement("insert into students2 " +
              "(name, class) values (?, ?)");
            rs = stmt.executeQuery("select name, class from students");
            printSQLWarnings(stmt.getWarnings());


            // The column positions are looked up once by name, so the loop reads each row by
            // index.
            int name_idx = rs.findColumn("name");
            printSQLWarnings(rs.getWarnings());
            
            int class_idx = rs.findColumn("class");
            printSQLWarnings(rs.getWarnings());

            while(rs.next()) {
              int ret;
              String name, clas;

              name = rs.getString(name_idx);
              printSQLWarnings(rs.getWarnings());

              clas = rs.getString(class_idx);
              printSQLWarnings(rs.getWarnings());

              stmt2.setString(1, name);
              stmt2.setString(2, clas);
              ret = stmt2.executeUpdate();
              printSQLWarnings(stmt2.getWarnings());

              // executeUpdate returns the affected row count, and each single-row insert should
              // report exactly 1.
              if(ret != 1) {
                 System.out.println("Unable to insert: " + name + ":" + clas);
              } else {
                 System.out.println("Inserted: " + name + ":" + clas);
              }
            }

            stmt2.close();
       
        } else {
            System.out.println("Inserting the easy way");

            stmt.executeUpdate("insert into students2 select name, class from students");
            printSQLWarnings(stmt.getWarnings());
        }

        stmt.close();

        con.close();

      } catch(SQLException e) {
         System.out.println( e.getErrorCode() + ":" +
           e.getSQLState() + ":" + e.getMessage()  );
         e.printStackTrace();
      } finally {
        // Runs on every path through the try, including the early return when metadata is missing,
        // and ignores any failure from closing.
        try { if (con != null) con.close(); } catch (SQLException e) { }
      }
      return;
   }

  /**
   * Walks the chain through getNextWarning until null, so a null argument prints nothing. For a
   * DataTruncation it also prints the index of the truncated column.
   */
  private static void printSQLWarnings(SQLWarning warning) {
    //Print every warning in the chain
    while (warning != null) {
        System.out.println(warning.getMessage());

        if (warning instanceof DataTruncation) {
            DataTruncation dt = (DataTruncation)warning;
            
            System.out.println("  Trunction error in column: " +
                               dt.getIndex());
        }

        warning = warning.getNextWarning();
    }
  }    
}
