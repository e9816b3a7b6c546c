/*
 * A model with one inner IP field, read and written through a getter and setter.
 */
package appcloud.common.model;

public class Nginx {
    private String innerIp;

    public String getInnerIp() {
        return innerIp;
    }

    public void setInnerIp(String innerIp) {
        this.innerIp = innerIp;
    }
}
