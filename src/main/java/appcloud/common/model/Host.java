/*
 * A mutable pair of a host's uuid and IP address; BTYunhaiService.getHost fills one for the local
 * node.
 */
package appcloud.common.model;

public class Host {
    private String uuid;
    private String ip;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
