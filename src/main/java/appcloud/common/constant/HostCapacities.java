/*
 * String constants naming the kinds of capacity a host can offer.
 */
package appcloud.common.constant;

public class HostCapacities {

    public final static String J2EE = "J2EE";

    public final static String VM = "VM";

    public final static String Nginx = "NGINX";
}
