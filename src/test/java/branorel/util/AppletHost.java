package branorel.util;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.Map;

/** Gives a test's applet what its host gives it: the page's params, the page as document base. */
public class AppletHost {

    public static <A extends Applet> A host(A app, URL page, Map<String, String> params) {
        app.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return page; }
            public URL getCodeBase() { return page; }
            public String getParameter(String name) { return params.get(name); }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int w, int h) { }
        });
        return app;
    }
}
