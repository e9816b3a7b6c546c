/*
 * An alert raised by a module: a short message, its detail text, when it happened and its status.
 * The five-argument constructor fills every field, and the class offers getters but no setters.
 * The no-argument constructor exists so deserializers can build an empty instance.
 */
package appcloud.common.model;

import java.sql.Timestamp;

public class AlertMsg {
    private String module;
    private String msg;
    private String detail;
    private Timestamp time;
    private AlertMsgStatus status;

    /**
     * ALERTED is the only constant, so a status field holds either ALERTED or null.
     */
    public enum AlertMsgStatus {
        ALERTED
    }

    /*
     * NOTICE: for java POJO deserialization !!!
     */
    public AlertMsg() {
    }

    public AlertMsg(String module, String msg, String detail, Timestamp time, AlertMsgStatus status) {
        this.module = module;
        this.msg = msg;
        this.detail = detail;
        this.time = time;
        this.status = status;
    }

    public String getModule() {
        return module;
    }

    public String getMsg() {
        return msg;
    }

    public String getDetail() {
        return detail;
    }

    public Timestamp getTime() {
        return time;
    }

    public AlertMsgStatus getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // Fields are concatenated as they are, so an unset field prints as "null".
        return "AlertMsg [module=" + module + ", msg=" + msg + ", detail=" + detail + ", time=" + time
                + ", status=" + status + "]";
    }
}
