import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/** Test helpers: the in-memory school database behind odbc.ini, and captured System.out. */
public class TestDb {

    public static final String URL = "jdbc:h2:mem:school;DB_CLOSE_DELAY=-1";

    /** Loads school.sql afresh into the in-memory database. */
    public static void load() throws Exception {
        try (Connection c = DriverManager.getConnection(URL, "sa", "");
             Statement s = c.createStatement()) {
            s.execute("RUNSCRIPT FROM 'classpath:school.sql'");
        }
    }

    public interface Job { void run() throws Exception; }

    /** Runs job and returns what it printed to System.out. */
    public static String out(Job job) throws Exception {
        PrintStream old = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            job.run();
        } finally {
            System.setOut(old);
        }
        return bytes.toString();
    }
}
