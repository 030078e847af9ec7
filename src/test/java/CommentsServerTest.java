/*
 * Starts two comments servers once for the class, one on a port found free and one with no
 * argument for the applet's default port, then talks to them through CommentsClient and
 * CommentsApplet. A client built with a host, a port and an output stream queries and writes the
 * rows there; with three more strings it inserts a row and writes only on error. The tests cover
 * the insert and query round trip, error replies for a name that is too long and for a missing
 * table, the database session count after requests, a refused connection and the applet's buttons.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class CommentsServerTest {

    static int port;

    @BeforeAll
    static void servers() throws Exception {
        TestDb.load();
        // Binding port 0 and closing the socket yields a free number for the server to bind next.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        CommentsServer.main(new String[] {String.valueOf(port)});
        // With no arguments the server listens where CommentsApplet connects by default, which the
        // applet test relies on.
        CommentsServer.main(new String[0]);
    }

    static String query(int p) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new CommentsClient("localhost", p, out);
        return out.toString();
    }

    @Test
    void clientQueriesAndInsertsThroughServer() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new CommentsClient("localhost", port, out, "Dan", "dan@mail.test", "Nice");
        assertEquals("", out.toString());
        // Carol's row must lead the listing, under a tab-separated header line.
        assertTrue(query(port).startsWith("Name\tEmail\tComments\nCarol\tcarol@mail.test\tGreat labs\n"));
        assertTrue(query(port).contains("Dan\tdan@mail.test\tNice\n"));
        // main given two arguments must print nothing on System.out.
        assertEquals("", TestDb.out(() -> CommentsClient.main(new String[] {"a", "b"})));
    }

    @Test
    @Timeout(value = 20, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void databaseErrorIsRepliedAndTheClientReturns() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 40-character name must fail the insert; the timeout makes sure the client returns with
        // the error reply instead of waiting forever.
        new CommentsClient("localhost", port, out, "N".repeat(40), "x@y", "z");
        assertTrue(out.toString().startsWith("Error updating."), out.toString());
    }

    static int sessions(Connection c) throws Exception {
        // The sessions view of H2's information_schema counts open sessions, this test's own
        // included.
        try (ResultSet rs = c.createStatement().executeQuery("select count(*) from information_schema.sessions")) {
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    @Timeout(value = 20, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    void eachRequestClosesItsDatabaseConnection() throws Exception {
        try (Connection c = DriverManager.getConnection(TestDb.URL, "sa", "")) {
            int before = sessions(c);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            new CommentsClient("localhost", port, out, "Fay", "fay@mail.test", "Good");
            new CommentsClient("localhost", port, out, "N".repeat(40), "x@y", "z");
            // Renaming the table makes the next query fail; the finally block renames it back so
            // the other tests still find it.
            c.createStatement().execute("alter table comments rename to comments_gone");
            try {
                assertTrue(query(port).startsWith("Error querying."));
            } finally {
                c.createStatement().execute("alter table comments_gone rename to comments");
            }
            assertTrue(out.toString().startsWith("Error updating."), out.toString());
            // The count must match the one taken before the successful insert, the failed insert
            // and the failed query, so each request closed its connection.
            assertEquals(before, sessions(c));
        }
    }

    @Test
    void requestWhileServerDownReportsTheCause() throws Exception {
        int closed;
        // The port is freed again, so nothing listens and the connection is refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // The exception's class follows "Error querying." with no space between.
        assertTrue(query(closed).startsWith("Error querying.java.net.ConnectException"));
    }

    @Test
    void appletInsertsAndQueriesOnDefaultPort() throws Exception {
        CommentsApplet applet = new CommentsApplet();
        applet.init();
        applet.name.setText("Eve");
        applet.user.setText("eve@mail.test");
        applet.comments.setText("Applet row");
        Awt.press(applet, "Insert");
        Awt.press(applet, "Query");
        assertTrue(applet.ta.getText().contains("Eve\teve@mail.test\tApplet row\n"), applet.ta.getText());
    }
}
