/*
 * Stand-in for the web browser that hosts the applets: java AppletViewer <page.html>.
 * For each <applet code= name= width= height= [codebase=]> tag of the page, with its <param> tags,
 * it creates the applet, gives it a stub and one context shared by the page's applets, and shows
 * it in a Frame of its own. Closing a frame stops and destroys its applet; the program ends when
 * all frames are closed.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import branorel.snapshot.NFSnapshotTag;

public class AppletViewer implements AppletContext {

    private final Vector<Applet> applets = new Vector<>();
    private final Map<String, InputStream> streams = new HashMap<>();
    private int open;
    private int nextY;

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.out.println("Usage: java AppletViewer <page.html>");
            return;
        }
        File f = new File(args[0]);
        URL page = f.exists() ? f.toURI().toURL() : new URL(args[0]);
        new AppletViewer().run(page);
    }

    private void run(URL page) throws Exception {
        String html;
        try (InputStream in = page.openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
        Map<String, String> applet = null;
        Map<String, String> params = null;
        Vector<Object[]> found = new Vector<>();
        int i = 0;
        while ((i = html.indexOf('<', i)) >= 0) {
            if (html.startsWith("<!--", i)) {
                int close = html.indexOf("-->", i);
                i = close < 0 ? html.length() : close + 3;
                continue;
            }
            int end = tagEnd(html, i);
            NFSnapshotTag parsed = NFSnapshotTag.parseTag(html.substring(i + 1, end));
            Map<String, String> tag = parsed.param;
            i = end + 1;
            String name = parsed.name.toLowerCase();
            if (name.equals("applet")) {
                applet = tag;
                params = new HashMap<>();
            } else if (name.equals("param") && applet != null && tag.containsKey("name")) {
                params.put(tag.get("name").toLowerCase(), tag.getOrDefault("value", ""));
            } else if (name.equals("/applet") && applet != null) {
                found.add(new Object[] {applet, params});
                applet = null;
            }
        }
        for (Object[] a : found) {
            create(page, (Map<String, String>) a[0], (Map<String, String>) a[1]);
        }
    }

    /** Index of the '>' that ends the tag starting at start, skipping quoted text. */
    private static int tagEnd(String html, int start) {
        char quote = 0;
        for (int i = start + 1; i < html.length(); i++) {
            char c = html.charAt(i);
            if (quote != 0) {
                if (c == quote) quote = 0;
            } else if (c == '"' || c == '\'') {
                if (Character.isWhitespace(html.charAt(i - 1)) || html.charAt(i - 1) == '=') quote = c;
            } else if (c == '>') {
                return i;
            }
        }
        return html.length();
    }

    private void create(URL page, Map<String, String> tag, Map<String, String> params)
            throws Exception {
        String code = tag.get("code");
        if (code.endsWith(".class")) code = code.substring(0, code.length() - 6);
        String name = tag.getOrDefault("name", code);
        URL codeBase = new URL(page, tag.containsKey("codebase") ? tag.get("codebase") : ".");
        final Applet applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
        applet.setName(name);
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return page; }
            public URL getCodeBase() { return codeBase; }
            public String getParameter(String key) { return params.get(key.toLowerCase()); }
            public AppletContext getAppletContext() { return AppletViewer.this; }
            public void appletResize(int width, int height) { applet.setSize(width, height); }
        });
        applets.add(applet);
        int width = Integer.parseInt(tag.getOrDefault("width", "300").trim());
        int height = Integer.parseInt(tag.getOrDefault("height", "200").trim());
        applet.setPreferredSize(new Dimension(width, height));
        Frame frame = new Frame(name);
        frame.add(applet);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                applet.stop();
                applet.destroy();
                frame.dispose();
                applets.remove(applet);
                if (--open == 0) System.exit(0);
            }
        });
        open++;
        applet.init();
        frame.pack();
        frame.setLocation(0, nextY);
        nextY += frame.getHeight();
        frame.setVisible(true);
        applet.start();
    }

    public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }

    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }

    public Applet getApplet(String name) {
        for (Applet a : applets) {
            if (a.getName().equalsIgnoreCase(name)) return a;
        }
        return null;
    }

    public Enumeration<Applet> getApplets() { return applets.elements(); }

    /**
     * Only prints the URL to System.out, where a browser would show the document.
     */
    public void showDocument(URL url) { System.out.println("showDocument: " + url); }

    public void showDocument(URL url, String target) {
        System.out.println("showDocument: " + url + " target " + target);
    }

    /**
     * Prints the status to System.out, where a browser shows it in its status line.
     */
    public void showStatus(String status) { System.out.println(status); }

    public void setStream(String key, InputStream stream) { streams.put(key, stream); }

    public InputStream getStream(String key) { return streams.get(key); }

    public Iterator<String> getStreamKeys() { return streams.keySet().iterator(); }
}
