/*
 * Runs the command-line JDBC samples against the school database and checks what they print,
 * captured through TestDb.out. Comments lists rows and inserts name, email and comment triples;
 * TellmeStuff describes the instructors table; ErrorChecker runs twice so its first and second
 * runs can be told apart. Two samples also run in their own JVMs with a temporary odbc.datasource
 * to check how a bad data source file is reported.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JdbcSamplesTest {

    @BeforeEach
    void database() throws Exception {
        TestDb.load();
    }

    @Test
    void commentsListsAndInsertsTriples() throws Exception {
        String before = TestDb.out(() -> Comments.main(new String[0]));
        assertEquals("Name\tEmail\tComments\nCarol\tcarol@mail.test\tGreat labs\n", before);
        // Seven arguments make two whole triples; the trailing "Left" forms no row, so Bob's row
        // must stay last.
        TestDb.out(() -> Comments.main(new String[] {"Ann", "ann@mail.test", "Fine course",
            "Bob", "bob@mail.test", "Too long", "Left"}));
        String after = TestDb.out(() -> Comments.main(new String[0]));
        assertTrue(after.endsWith("Ann\tann@mail.test\tFine course\nBob\tbob@mail.test\tToo long\n"),
            after);
    }

    @Test
    void tellmeStuffDescribesInstructors() throws Exception {
        String out = TestDb.out(() -> TellmeStuff.main(new String[0]));
        assertTrue(out.startsWith("ID\tPUBLIC\tINTEGER\nNAME\tPUBLIC\tCHARACTER VARYING\n"), out);
        // The summary line counts the instructors table's columns, those that allow null and those
        // of a numeric type.
        assertTrue(out.endsWith("Columns: 5 Nullable: 3 Numeric: 2\n"), out);
    }

    @Test
    void errorCheckerReportsThenCopiesStudentsTwice() throws Exception {
        // The first run creates students2 and says it did not exist; the second finds it, so that
        // line must be missing.
        for (int run = 0; run < 2; run++) {
            String out = TestDb.out(() -> ErrorChecker.main(new String[0]));
            assertTrue(out.startsWith("If an invalid driver name is provided"), out);
            assertTrue(out.contains("0:08001:No suitable driver found for foobar\n"
                + "foo=bar option failed\nConnected.\n"), out);
            assertTrue(out.contains("Inserting the easy way"), out);
            assertEquals(run == 0, out.contains("Students2 table doesn't exist yet."), out);
        }
        try (Connection c = DriverManager.getConnection(TestDb.URL, "sa", "");
             ResultSet rs = c.createStatement().executeQuery("select count(*) from students2")) {
            rs.next();
            // Both runs together must leave 10 rows in students2.
            assertEquals(10, rs.getInt(1));
        }
    }

    /** Runs a sample in its own JVM with dir first on the classpath, so dir's odbc.datasource wins. */
    private static String runWithDatasource(Path dir, String text, String main) throws Exception {
        Files.writeString(dir.resolve("odbc.datasource"), text);
        // The java binary of the running JDK, so the child runs on the same runtime.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The parent's classpath follows dir, so the child finds the samples while dir's
        // odbc.datasource comes first.
        Process p = new ProcessBuilder(java, "-cp",
            dir + File.pathSeparator + System.getProperty("java.class.path"), main)
            .redirectErrorStream(true).start();
        // The output is read to its end before waitFor, so the child cannot block on a full pipe;
        // stderr is merged into it.
        String out = new String(p.getInputStream().readAllBytes());
        p.waitFor();
        return out;
    }

    @Test
    void missingDataSourceIsReported(@TempDir Path dir) throws Exception {
        // A file with no datasource.name line must make TellmeStuff print this message.
        assertEquals("Unable to read resource to get data source\n",
            runWithDatasource(dir, "datasource.username=sa\n", "TellmeStuff"));
        String out = runWithDatasource(dir, "datasource.name=nosuch\n", "Comments");
        // A data source name the driver does not know must show up as an SQLException.
        assertTrue(out.contains("SQLException: Data source name not found"), out);
    }
}
