import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.net.ServerSocket;
import java.net.URL;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CommentsServerTest {

    static int port;

    @BeforeAll
    static void servers() throws Exception {
        TestDb.load();
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        CommentsServer.main(new String[] {String.valueOf(port)});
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
        assertTrue(query(port).startsWith("Name\tEmail\tComments\nCarol\tcarol@mail.test\tGreat labs\n"));
        assertTrue(query(port).contains("Dan\tdan@mail.test\tNice\n"));
        assertEquals("", TestDb.out(() -> CommentsClient.main(new String[] {"a", "b"})));
    }

    @Test
    void requestWhileServerDownReportsTheCause() throws Exception {
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        assertTrue(query(closed).startsWith("Error querying.java.net.ConnectException"));
    }

    static <T extends Component> T find(Container c, Class<T> type, int index) {
        int[] n = {index};
        return type.cast(walk(c, type, n));
    }

    private static Component walk(Container c, Class<?> type, int[] n) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && n[0]-- == 0) return child;
            if (child instanceof Container) {
                Component found = walk((Container) child, type, n);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void press(Button b) {
        b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
    }

    @Test
    void appletInsertsAndQueriesOnDefaultPort() throws Exception {
        CommentsApplet applet = new CommentsApplet();
        applet.init();
        find(applet, TextField.class, 0).setText("Eve");
        find(applet, TextField.class, 1).setText("eve@mail.test");
        find(applet, TextField.class, 2).setText("Applet row");
        press(find(applet, Button.class, 1));
        press(find(applet, Button.class, 0));
        assertTrue(applet.ta.getText().contains("Eve\teve@mail.test\tApplet row\n"), applet.ta.getText());
    }
}
