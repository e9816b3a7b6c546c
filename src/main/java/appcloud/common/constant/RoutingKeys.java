/*
 * String constants naming the channels that services send and receive messages under. Each value
 * is a plain lowercase identifier, so sender and receiver meet only when both read the same
 * constant.
 */
package appcloud.common.constant;

public class RoutingKeys {
	
	// resource scheduler
	public final static String RESOUCE_SCHEDULER = "new_resource_scheduler";
	
	// app router
	public final static String APP_ROUTER = "app_router";
	
	// node agent
	public final static String NODE_AGENT_PRE = "node_agent";
	
	// node monitor
	public final static String NODE_MONITOR_PRE = "node_monitor";
	
	// nginx controller
	public final static String NGINX_CONTROLLER_PRE = "nginx_controller";
	
	// system log
	public final static String LOGGER = "logger";
	
	// vm schedule
	public final static String VM_SCHEDULER = "vm_scheduler";
	
	/**
	 * The _PRE constants hold just a base name with no host-specific part.
	 */
	public final static String VM_CONTROLLER_PRE = "vm_controller";
	
	/**
	 * Unlike the other values, this one carries a dot-separated suffix, so it does not match its
	 * constant name alone.
	 */
	public final static String NETWORK_SCHEDULER = "network_scheduler.only-one";
	
	public final static String NETWORK_CONTROLLER_PRE = "network_controller";
	
	public final static String FLOW_CONTROLLER = "flow_controller";

	/**
	 * Editing any value renames the channel for every user of the constant.
	 */
	public final static String VOLUME_SCHEDULER = "volume_scheduler";
	
	public final static String VOLUME_PROVIDER_PRE = "volume_provider";
	
	// image server
	public final static String IMAGE_SERVER = "image_server";
	
	// 用于与 lol 服务器通信
	public final static String LOL_SERVER = "lol_provider";

}
