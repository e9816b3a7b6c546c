/*
 * A model holding one uuid through a getter and setter, plus an OS-type enum with LINUX and
 * WINDOWS.
 */
package appcloud.common.model;

public class VmImage {
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public enum VmImageOSTypeEnum {
        LINUX, WINDOWS
    }
}
