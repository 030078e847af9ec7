/*
 * Lets tests run an applet without a viewer. host() gives it a stub that answers getParameter from
 * a map and reports the page URL as both document and code base. It also gives a context whose
 * getApplet and getApplets see the applets in the page list passed in. paint() and extent() draw a
 * component into an image and find where a colour lies, and at() reads one pixel.
 */
package branorel.util;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/** Test helpers: applets given what their host gives them, and charts painted into images. */
public class AppletHost {

    /**
     * Hosts one applet named applet in a page list of its own, so getApplet finds only that
     * applet.
     */
    public static <A extends Applet> A host(A app, URL page, Map<String, String> params) {
        return host(app, "applet", page, params, new Vector<>());
    }


    /** Gives each applet the params of its tag, the page as document base, one shared context. */
    public static <T extends Applet> T host(T applet, String name, URL page, Map<String, String> params,
            Vector<Applet> pageApplets) {
        // Naming and listing happen first so that the context's getApplet, which matches names
        // ignoring case, finds this applet among the others sharing pageApplets.
        applet.setName(name);
        pageApplets.add(applet);
        // The context returns null for audio and streams and ignores showDocument, showStatus and
        // setStream; it serves only images and the applet list.
        AppletContext context = new AppletContext() {
            public AudioClip getAudioClip(URL url) { return null; }
            public Image getImage(URL url) { return java.awt.Toolkit.getDefaultToolkit().getImage(url); }
            public Applet getApplet(String n) {
                for (Applet a : pageApplets) if (a.getName().equalsIgnoreCase(n)) return a;
                return null;
            }
            public Enumeration<Applet> getApplets() { return pageApplets.elements(); }
            public void showDocument(URL url) { }
            public void showDocument(URL url, String target) { }
            public void showStatus(String status) { }
            public void setStream(String key, InputStream stream) { }
            public InputStream getStream(String key) { return null; }
            public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
        };
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return page; }
            // Code base is the page URL itself, so a relative name resolves against either base to
            // the page's folder.
            public URL getCodeBase() { return page; }
            // Lookup is by exact key, so parameter names are case-sensitive here.
            public String getParameter(String key) { return params.get(key); }
            public AppletContext getAppletContext() { return context; }
            public void appletResize(int w, int h) { }
        });
        return applet;
    }

    /** Paints the component at the given size into an image. */
    public static BufferedImage paint(Component c, int width, int height) {
        // The size is set before painting so a component that lays out from its own size draws at
        // this size; pixels that paint leaves untouched stay black.
        c.setSize(width, height);
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics g = img.getGraphics();
        c.paint(g);
        g.dispose();
        return img;
    }

    /** The bounds {minX, minY, maxX, maxY} of the pixels of that colour, or null. */
    public static int[] extent(BufferedImage img, Color color) {
        int[] e = null;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if ((img.getRGB(x, y) & 0xffffff) == (color.getRGB() & 0xffffff)) {
                    // The first match seeds all four bounds; with no match e stays null.
                    if (e == null) e = new int[] {x, y, x, y};
                    e[0] = Math.min(e[0], x);
                    e[1] = Math.min(e[1], y);
                    e[2] = Math.max(e[2], x);
                    e[3] = Math.max(e[3], y);
                }
        return e;
    }

    public static Color at(BufferedImage img, int x, int y) {
        return new Color(img.getRGB(x, y));
    }
}
