/*
 * Launches the volume provider service. main builds a VolumeProvider and derives a routing key
 * from "volume_provider" and the host UUID. It hands the key, the VolumeProviderService interface
 * and the implementation to the BTYunhaiService base, then calls run.
 */
package appcloud.vp;

import appcloud.common.service.VolumeProviderService;
import appcloud.common.service.monitor.BTYunhaiService;
import appcloud.common.util.RoutingKeyGenerator;

import org.apache.log4j.Logger;

public class VolumeProviderServer extends BTYunhaiService {

	/**
	 * Passes all three arguments unchanged to the base service.
	 */
	public VolumeProviderServer(String routingkey, Class<?> interfaceClass,
			Object interfaceInstance) {
		super(routingkey, interfaceClass, interfaceInstance);
	}
	private static Logger logger = Logger.getLogger(VolumeProviderServer.class);
	
	public static void main(String[] args) throws InterruptedException {
		VolumeProvider volumeImpl = new VolumeProvider();
		// The key combines a fixed service name with the result of getHostUuid(true), so it
		// changes with the host's UUID.
		String routingkey = RoutingKeyGenerator.getRoutingKey("volume_provider",
				getHostUuid(true));
		
		logger.info("VolumeProviderServer starting, routingkey: "+routingkey);
		
		VolumeProviderServer vps = new VolumeProviderServer(routingkey, VolumeProviderService.class, volumeImpl);
		vps.run();
	}
	

	
	
}
