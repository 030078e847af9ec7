import java.applet.Applet;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;

/**
 * What the panels of the JDBC test tool share: the configuration, the output pane that reports
 * each call and the code pane that shows sample code for it.
 */
public class JDBCGlobal {

    private JDBCConfig config;
    private NFHistoryText outputText;
    private NFHistoryText codeText;

    /**
     * One JDBC call made for the user.
     */
    public interface Call {
	Object run() throws Exception;
    }

    public JDBCGlobal(JDBCConfig config, NFHistoryText outputText, NFHistoryText codeText) {
	this.config = config;
	this.outputText = outputText;
	this.codeText = codeText;
    }

    public JDBCConfig getConfig() {
	return config;
    }

    public NFHistoryText getOutputText() {
	return outputText;
    }

    public NFHistoryText getCodeText() {
	return codeText;
    }

    public void writeCode(String code) {
	codeText.appendText(code);
    }

    public void doSuccess(String call) {
	outputText.appendText(call + " succeeded\n");
    }

    /**
     * Reports the failure with the message, SQLState and vendor code of each chained exception.
     */
    public void doFailure(String call, SQLException e) {
	StringBuffer sb = new StringBuffer(call + " failed\n");
	for (; e != null; e = e.getNextException()) {
	    sb.append("Message:     " + e.getMessage() + "\n");
	    sb.append("SQLState:    " + e.getSQLState() + "\n");
	    sb.append("Vendor Code: " + e.getErrorCode() + "\n");
	}
	outputText.appendText(sb.toString());
    }

    /**
     * Reports a failure other than an SQLException with the exception itself.
     */
    public void doFailure(String call, Throwable e) {
	outputText.appendText(call + " failed: " + e + "\n");
    }

    /**
     * Runs one call the way JDBCMetaData runs its requests: its sample code to the code pane, the
     * call, then success or failure to the output pane. Returns what the call returned, or null
     * when it failed.
     */
    public Object call(String call, String code, Call c) {
	writeCode(" // " + call + "\ntry {\n    " + code
		  + "\n} catch (SQLException e){\n    System.out.println(e);\n}\n\n");
	try {
	    Object result = c.run();
	    doSuccess(call);
	    return result;
	} catch (SQLException e) {
	    doFailure(call, e);
	} catch (Exception e) {
	    doFailure(call, e);
	}
	return null;
    }

    /**
     * Runs a call as call() does and returns its value as text; bytes are read as characters.
     */
    public String value(String call, String code, Call c) {
	Object value = call(call, code, c);
	if (value instanceof byte[]) {
	    return new String((byte[]) value);
	}
	return value == null ? null : value.toString();
    }

    /**
     * s cut or filled with fill to exactly width characters, on the right, or on the left when
     * right is true.
     */
    public String sizeField(String s, char fill, boolean right, int width) {
	if (s.length() >= width) {
	    return s.substring(0, width);
	}
	String pad = String.valueOf(fill).repeat(width - s.length());
	return right ? pad + s : s + pad;
    }

    /**
     * The URL of a file beside the applet's code, or in the working directory when there is no
     * applet.
     */
    public static String getFileURL(Applet applet, String name) throws MalformedURLException {
	if (applet != null) {
	    return new URL(applet.getCodeBase(), name).toString();
	}
	return new File(name).toURI().toURL().toString();
    }
}
