/*
 * Records alerts by saving AlertMsg objects through a database proxy obtained once when the class
 * loads. The three short overloads fill in the current module name and delegate to the
 * four-argument method. That method builds the detail text, stamps the current time, and saves the
 * message with status ALERTED.
 */
package appcloud.common.util;

import appcloud.common.model.AlertMsg;
import appcloud.common.proxy.AlertMsgProxy;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Timestamp;

import org.apache.log4j.Logger;

public class AlertUtil {
    private static AlertMsgProxy proxy = (AlertMsgProxy) ConnectionFactory.getDBProxy(AlertMsgProxy.class);
    private static Logger logger = Logger.getLogger(AlertUtil.class);
    /**
     * Static and changed through setMODULE_NAME, so a new value applies to every later short-form
     * call from any thread.
     */
    private static String MODULE_NAME = "AppCloud";

    public static void alert(String msg, String detail) {
        alert(MODULE_NAME, msg, detail, null);
    }

    public static void alert(String msg, Throwable t) {
        alert(MODULE_NAME, msg, null, t);
    }

    public static void alert(String msg, String detail, Throwable t) {
        alert(MODULE_NAME, msg, detail, t);
    }

    public static void alert(String module, String msg, String detail, Throwable t) {
        // A null detail becomes empty so it can be appended below.
        if (detail == null) {
            detail = "";
        }
        // With a throwable, detail becomes the original detail, a newline, and then the full stack
        // trace.
        if (t != null) {
            StringWriter sw = new StringWriter();
            sw.append(detail).append('\n');
            PrintWriter pw = new PrintWriter(sw);
            t.printStackTrace(pw);
            pw.flush();
            pw.close();
            detail = sw.getBuffer().toString();
        }

        AlertMsg alertMsg = new AlertMsg(module, msg, detail, new Timestamp(System.currentTimeMillis()),
                AlertMsg.AlertMsgStatus.ALERTED);
        try {
            proxy.save(alertMsg);
        } catch (Exception e) {
            logger.error("Alert Message Failed: " + alertMsg);
        }
    }

    public static void setMODULE_NAME(String moduleName) {
        MODULE_NAME = moduleName;
    }
}
