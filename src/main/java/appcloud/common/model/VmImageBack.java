/*
 * Result of a volume image backup, holding only the NFS-style location where the backup lives.
 */
package appcloud.common.model;

public class VmImageBack {
    private String providerLocation;

    public String getProviderLocation() {
        return providerLocation;
    }

    public void setProviderLocation(String host, String root, String path) {
        // root and path are joined with no separator, so the caller must supply the slash between
        // them.
        this.providerLocation = host + ":" + root + path;
    }
}
