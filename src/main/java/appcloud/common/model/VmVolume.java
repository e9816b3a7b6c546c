/*
 * Result of a volume provider operation: which volume it concerns, the image format, the NFS-style
 * location of the file and a free-text message. Instances are filled through setters, and the
 * location is built from separate host, root and path parts.
 */
package appcloud.common.model;

public class VmVolume {
    private String volumeUuid;
    private VmVolumeTypeEnum volumeType;
    private String providerLocation;
    private String message;

    /**
     * toString gives the lowercase spelling ("qcow2", "raw") that image format names use, rather
     * than the constant's own name.
     */
    public enum VmVolumeTypeEnum {
        QCOW2, RAW;

        @Override
        public String toString() {
            switch (this) {
                case QCOW2:
                    return "qcow2";
                case RAW:
                    return "raw";
                default:
                    // Falls back to the constant name; with only two constants this branch is
                    // reached only if a constant is added without its own case.
                    return super.toString();
            }
        }
    }

    public String getVolumeUuid() {
        return volumeUuid;
    }

    public void setVolumeUuid(String volumeUuid) {
        this.volumeUuid = volumeUuid;
    }

    public VmVolumeTypeEnum getVolumeType() {
        return volumeType;
    }

    public void setVolumeType(VmVolumeTypeEnum volumeType) {
        this.volumeType = volumeType;
    }

    public String getProviderLocation() {
        return providerLocation;
    }

    public void setProviderLocation(String host, String root, String path) {
        this.providerLocation = host + ":" + root + path; // host:/export/path, as NFS names it
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "VmVolume [volumeUuid=" + volumeUuid + ", volumeType=" + volumeType + ", providerLocation="
                + providerLocation + ", message=" + message + "]";
    }
}
