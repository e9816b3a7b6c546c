/*
 * A single method takes a service name to reboot and declares no checked exception.
 */
package appcloud.common.proxy;

public interface DHCPControllerProxy {
	public void rebootService(String serviceName) ;
}
