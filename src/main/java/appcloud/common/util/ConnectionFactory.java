/*
 * Hands out proxies to remote services, building each one lazily and caching it in a static field
 * for the life of the class. Two transports are used. Data-access proxies come from a TipRPCClient
 * aimed at ConnectionConfigs.DB_PROXY_ADDRESS. Service proxies come from a BasicRPCClient on
 * ConnectionConfigs.AMPQ_SERVER_ADDRESS, addressed by a fixed routing key prefix. Each named
 * getter checks its volatile field, takes a lock on a class object, checks again and only then
 * connects, so concurrent first calls build one proxy and later calls return it without locking.
 * The generic methods at the end either build an uncached proxy on every call or, for AMQP, cache
 * one client per routing key prefix in a map that close shuts down.
 */
package appcloud.common.util;

import appcloud.common.constant.ConnectionConfigs;
import appcloud.common.proxy.AdminLogProxy;
import appcloud.common.proxy.AdminProxy;
import appcloud.common.proxy.AlertMsgProxy;
import appcloud.common.proxy.AlertSettingProxy;
import appcloud.common.proxy.ClusterProxy;
import appcloud.common.proxy.DailyLoadProxy;
import appcloud.common.proxy.DeveloperProxy;
import appcloud.common.proxy.DomainProxy;
import appcloud.common.proxy.DomainSuffixProxy;
import appcloud.common.proxy.HostLoadProxy;
import appcloud.common.proxy.HostProxy;
import appcloud.common.proxy.InstanceProxy;
import appcloud.common.proxy.J2EEAppProxy;
import appcloud.common.proxy.J2EEInfoProxy;
import appcloud.common.proxy.LoadProxy;
import appcloud.common.proxy.MonthLoadProxy;
import appcloud.common.proxy.NetworkLoadProxy;
import appcloud.common.proxy.NginxProxy;
import appcloud.common.proxy.ResourceStrategyProxy;
import appcloud.common.proxy.ResrcStrategyProxy;
import appcloud.common.proxy.RoutingEntryProxy;
import appcloud.common.proxy.ServiceMonitorProxy;
import appcloud.common.proxy.ServiceProxy;
import appcloud.common.proxy.TaskStrategyProxy;
import appcloud.common.proxy.VMAppProxy;
import appcloud.common.proxy.VmInstanceMetadataProxy;
import appcloud.common.proxy.VmInstanceProxy;
import appcloud.common.proxy.VmInstanceTypeProxy;
import appcloud.common.proxy.VmIpSegMentProxy;
import appcloud.common.proxy.VmLoadProxy;
import appcloud.common.proxy.VmSummaryProxy;
import appcloud.common.proxy.VmUsedIpProxy;
import appcloud.common.proxy.VmUserProxy;
import appcloud.common.proxy.VmVolumeProxy;
import appcloud.common.proxy.VmZoneProxy;
import appcloud.common.service.AppRouterService;
import appcloud.common.service.LogService;
import appcloud.common.service.NetworkProviderService;
import appcloud.common.service.NginxControllerService;
import appcloud.common.service.NodeAgentService;
import appcloud.common.service.NodeMonitorService;
import appcloud.common.service.ResourceSchedulerService;
import appcloud.common.service.VMControllerService;
import appcloud.common.service.VMSchedulerService;
import appcloud.common.service.VolumeSchedulerService;
import appcloud.rpc.ampq.BasicRPCClient;
import appcloud.rpc.tip.TipRPCClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

import tip.util.log.Log;

/**
 * Only static members are declared, so callers use the class directly and no instance is needed.
 * Each cached proxy sits in a volatile field, usually paired with a field that keeps the client
 * which produced it.
 */
public class ConnectionFactory {	
	
	/**
	 * log4j logger. Among the shown methods only close writes to it; connection failures in the
	 * getters go to tip.util.log.Log instead.
	 */
	static private Logger log=Logger.getLogger(ConnectionFactory.class);
	
	/**
	 * Pairs like this hold a DB-proxy client and the proxy built from it. Getters test only the
	 * proxy field, so a client field can already be set while its proxy is still null if
	 * createProxy threw.
	 */
	private static volatile TipRPCClient tipClientNRSP; 
	private static volatile ResourceStrategyProxy resourceStrategyProxy;
	
	private static volatile TipRPCClient tipClientRSP; 
	private static volatile ResrcStrategyProxy resrcStrategyProxy;
	
	private static volatile TipRPCClient tipClientRP;
	private static volatile HostProxy hostProxy;
	
	private static volatile TipRPCClient tipClientCP;
	private static volatile ClusterProxy clusterProxy;
	
	private static volatile TipRPCClient tipClientLP;
	private static volatile LoadProxy loadProxy;
	
	private static volatile TipRPCClient tipClientDVP; 
	private static volatile DeveloperProxy developerProxy;
	
	private static volatile TipRPCClient tipClientDMP; 
	private static volatile DomainProxy domianProxy;
	
	private static volatile TipRPCClient tipClientIP; 
	private static volatile InstanceProxy instanceProxy;
	
	private static volatile TipRPCClient tipClientVAP;
	private static volatile VMAppProxy vmAppProxy;
	
	/**
	 * Has no client field of its own: getServiceProxy writes its client into tipClientRSP, the
	 * same field getResrcStrategyProxy writes.
	 */
	private static volatile ServiceProxy serviceProxy;
	
	private static volatile TipRPCClient tipClientJAP;
	private static volatile J2EEAppProxy j2EEAppProxy;
	
	private static volatile TipRPCClient tipClientJIP;
	private static volatile J2EEInfoProxy j2EEInfoProxy;
	
	private static volatile TipRPCClient tipClientNLP;
	private static volatile NetworkLoadProxy networkLoadProxy;
	
	private static volatile TipRPCClient tipClientNPP;
	private static volatile NginxProxy nginxProxy;
	
	private static volatile TipRPCClient tipClientREP;
	private static volatile RoutingEntryProxy routingEntryProxy;
	
	private static volatile TipRPCClient tipClientTSP;
	private static volatile TaskStrategyProxy taskStrategyProxy;
	
	/**
	 * AMQP clients, one for each named service getter, each bound to a fixed routing key prefix.
	 * Holding the reference here keeps each client reachable alongside the proxy built from it.
	 */
	private static volatile BasicRPCClient mClientNAS;
	private static volatile BasicRPCClient mClientNMS;
	private static volatile BasicRPCClient mClientRSS;
	private static volatile BasicRPCClient mClientARS;
	private static volatile BasicRPCClient mClientNCS;
	private static volatile BasicRPCClient mClientLS;
	private static volatile BasicRPCClient mClientVMCS;	
	private static volatile BasicRPCClient mClientVMSS;
	private static volatile BasicRPCClient mClientVSS;
	private static volatile BasicRPCClient mClientNPS;
	
	/**
	 * Service proxies published by the AMQP getters below. Each stays null until the matching
	 * getter first succeeds, then never changes.
	 */
	private static volatile NodeAgentService nodeagent;
	private static volatile NodeMonitorService nodeMonitor;
	private static volatile ResourceSchedulerService  resouceScheduler;
	private static volatile AppRouterService          approuter;
	private static volatile NginxControllerService    nginxcontroller;
	private static volatile LogService                logger;
	private static volatile VMControllerService       vmcontroller;
	private static volatile VMSchedulerService        vmScheduler;
	private static volatile VolumeSchedulerService    volumeScheduler;
	
	private static volatile NetworkProviderService    networkProvider;	
	
	private static volatile TipRPCClient tipClientDSP; 
	private static volatile DomainSuffixProxy domainSuffixProxy;
	
	private static volatile TipRPCClient tipClientALP; 
	private static volatile AdminLogProxy adminLogProxy;
	
	private static volatile TipRPCClient tipClientAP; 
	private static volatile AdminProxy adminProxy;
	
	private static volatile TipRPCClient tipClientAMP; 
	private static volatile AlertMsgProxy alertMsgProxy;
		
	private static volatile TipRPCClient tipClientASP; 
	private static volatile AlertSettingProxy alertSettingProxy;
		
	private static volatile VmInstanceProxy vmInstanceProxy;
	private static volatile TipRPCClient tipClientVIP; 

	private static volatile VmInstanceMetadataProxy vmInstanceMetadataProxy;
	private static volatile TipRPCClient tipClientVIMP; 
	
	private static volatile VmInstanceTypeProxy vmInstanceTypeProxy;
	private static volatile TipRPCClient tipClientVITP; 
	
	private static volatile HostLoadProxy hostLoadProxy;
	private static volatile TipRPCClient tipClientHLP; 
	
	private static volatile VmLoadProxy vmLoadProxy;
	private static volatile TipRPCClient tipClientVLP; 
	
	private static volatile DailyLoadProxy dailyLoadProxy;
	private static volatile TipRPCClient tipClientVDLP; 
	
		
	private static volatile MonthLoadProxy monthLoadProxy;
	private static volatile TipRPCClient tipClientVMLP; 
	
	private static volatile VmUsedIpProxy vmUsedIpProxy;
	private static volatile TipRPCClient tipClientUSEDIP; 
	
	private static volatile VmIpSegMentProxy vmIpSegMentProxy;
	private static volatile TipRPCClient tipClientIPSEG;
	
	private static volatile TipRPCClient tipClientCluster2DHCP;
	
	private static volatile VmSummaryProxy vmSummaryProxy;
	private static volatile TipRPCClient tipClientSMP;
	/**
	 * Public, unlike its siblings, so outside code can read or replace it. Any non-null value
	 * stored here is returned by getServiceMonitorProxy without creating a client.
	 */
	public static volatile  ServiceMonitorProxy serviceMonitorProxy;
	
	private static volatile TipRPCClient tipClientVUP; 
	private static volatile VmUserProxy vmUserProxy;
	
	private static volatile TipRPCClient tipClientVZ; 
	private static volatile VmZoneProxy vmZoneProxy;
	
	
	private static volatile TipRPCClient tipClientVV; 
	private static volatile VmVolumeProxy  vmVolumeProxy ;

	/**
	 * Double-checked lazy creation. The unlocked null test lets callers skip the lock once the
	 * proxy exists, and because the field is volatile, a thread that sees it non-null also sees
	 * the fully built proxy.
	 */
	public static VmVolumeProxy getVmVolumeProxy() 
	{
		if ( vmVolumeProxy == null) 
		{
			synchronized(ConnectionFactory.class) 
			{
				// Checked again under the lock because another thread may have created the proxy
				// while this one waited. Without this check, two clients and two proxies could be
				// built and one of them overwritten.
				if ( vmVolumeProxy == null) 
				{			
					// If the constructor or createProxy throws, the exception reaches the caller
					// and vmVolumeProxy stays null, so the next call starts over with a new
					// client.
					tipClientVV = new TipRPCClient(ConnectionConfigs.DB_PROXY_ADDRESS, ConnectionConfigs.TIME_OUT);
					vmVolumeProxy = (VmVolumeProxy) tipClientVV.createProxy(VmVolumeProxy.class);
				}
			}
		}
		return vmVolumeProxy;
	}
	
		
	/**
	 * Same lazy pattern as getVmVolumeProxy, keeping its client in tipClientVZ.
	 */
	public static VmZoneProxy getVmZoneProxy() 
	{
		if ( vmZoneProxy == null) 
		{
			synchronized(ConnectionFactory.class) 
			{
				if ( vmZoneProxy == null) 
				{			
					tipClientVZ = new TipRPCClient(ConnectionConfigs.DB_PROXY_ADDRESS, ConnectionConfigs.TIME_OUT);
					vmZoneProxy = (VmZoneProxy) tipClientVZ.createProxy(VmZoneProxy.class);
				}
			}
		}
		return vmZoneProxy;
	}
	
	/**
	 * Same lazy pattern, keeping its client in tipClientVUP.
	 */
	public static VmUserProxy getVmUserProxy() 
	{
		if ( vmUserProxy == null) 
		{
			synchronized(ConnectionFactory.class) 
			{
				if ( vmUserProxy == null) 
				{			
					tipClientVUP = new TipRPCClient(ConnectionConfigs.DB_PROXY_ADDRESS, ConnectionConfigs.TIME_OUT);
					vmUserProxy = (VmUserProxy) tipClientVUP.createProxy(VmUserProxy.class);
				}
			}
		}
		return vmUserProxy;
	}
	
	/**
	 * Same lazy pattern, but the client goes into tipClientAP, which getAdminProxy also writes.
	 * The proxies live in separate fields, so each getter still returns its own. The client field
	 * ends up holding whichever of the two clients was created last.
	 */
	public static VmSummaryProxy getVmSummaryProxy() 
	{
		if ( vmSummaryProxy == null) 
		{
			synchronized(ConnectionFactory.class) 
			{
				if ( vmSummaryProxy == null) 
				{			
					tipClientAP = new TipRPCClient(ConnectionConfigs.DB_PROXY_ADDRESS, ConnectionConfigs.TIME_OUT);
					vmSummaryProxy = (VmSummaryProxy) tipClientAP.createProxy(VmSummaryProxy.class);
				}
			}
		}
		return vmSummaryProxy;
	}
	
	/**
	 * A value assigned to the public field from outside is returned here as is and stops creation.
	 */
	public static ServiceMonitorProxy getServiceMonitorProxy() 
	{
		if ( serviceMonitorProxy == null) 
		{
			synchronized(ConnectionFactory.class) 
			{
				if ( serviceMonitorProxy == null) 
				{			
					tipClientSMP = new TipRPCClient(ConnectionConfigs.DB_PROXY_ADDRESS, ConnectionConfigs.TIME_OUT);
					serviceMonitorProxy = (ServiceMonitorProxy) tipClientSMP.createProxy(ServiceMonitorProxy.class);
				}
			}
		}
		return serviceMonitorProxy;
	}
	
	/**
	 * Same lazy pattern, keeping its client in tipClientDSP.
	 */
	public static DomainSuffixProxy getDomainSuffixProxy() 
	{
		if ( domainSuffixProxy == null) 
		{
			synchronized(ConnectionFactory.class) 
			{
				if ( domainSuffixProxy == null) 
				{			
					tipClientDSP = new TipRPCClient(ConnectionConfigs.DB_PROXY_ADDRESS, ConnectionConfigs.TIME_OUT);
					domainSuffixProxy = (DomainSuffixProxy) tipClientDSP.createProxy(DomainSuffixProxy.class);
				}
			}
		}
		return domainSuffixProxy;
	}
	
	/**
	 * Like every DB getter, this builds its own TipRPCClient to the same address, so each cached
	 * proxy has a separate client rather than sharing one.
	 */
	public static AdminProxy getAdminProxy() 
	{
		if ( adminProxy == null) 
		{
			synchronized(ConnectionFactory.class) 
			{
				if ( adminProxy == null) 
				{			
					tipClientAP = new TipRPCClient(ConnectionConfigs.DB_PROXY_ADDRESS, ConnectionConfigs.TIME_OUT);
					adminProxy = (AdminProxy) tipClientAP.createProxy(AdminProxy.class);
				}
			}
		}
		return adminProxy;
	}
	
	/**
	 * Same lazy pattern, keeping its client in tipClientALP.
	 */
	public static AdminLogProxy getAdminLogProxy() 
	{
		if ( adminLogProxy == null) 
		{
			synchronized(ConnectionFactory.class) 
			{
				if ( adminLogProxy == null) 
				{			
					tipClientALP = new TipRPCClient(ConnectionConfigs.DB_PROXY_ADDRESS, ConnectionConfigs.TIME_OUT);
					adminLogProxy = (AdminLogProxy) tipClientALP.createProxy(AdminLogProxy.class);
				}
			}
		}
		return adminLogProxy;
	}
	
	
	
	/**
	 * Same lazy pattern, keeping its client in tipClientAMP.
	 */
	public static AlertMsgProxy getAlertMsgProxy() 
	{
		if ( alertMsgProxy == null) 
		{
			synchronized(ConnectionFactory.class) 
			{
				if ( alertMsgProxy == null) 
				{			
					tipClientAMP = new TipRPCClient(ConnectionConfigs.DB_PROXY_ADDRESS, ConnectionConfigs.TIME_OUT);
					alertMsgProxy = (AlertMsgProxy) tipClientAMP.createProxy(AlertMsgProxy.class);
				}
			}
		}
		return alertMsgProxy;
	}
	/**
	 * Same lazy pattern, keeping its client in tipClientASP.
	 */
	public static AlertSettingProxy getAlertSettingProxy() 
	{
		if ( alertSettingProxy == null) 
		{
			synchronized(ConnectionFactory.class) 
			{
				if ( alertSettingProxy == null) 
				{			
					tipClientASP = new TipRPCClient(ConnectionConfigs.DB_PROXY_ADDRESS, ConnectionConfigs.TIME_OUT);
					alertSettingProxy = (AlertSettingProxy) tipClientASP.createProxy(AlertSettingProxy.class);
				}
			}
		}
		return alertSettingProxy;
	}
	/**
	 * Same lazy pattern, keeping its client in tipClientJAP.
	 */
	public static J2EEAppProxy getJ2EEAppProxy() 
	{
		if ( j2EEAppProxy == null) 
		{
			synchronized(ConnectionFactory.class) 
			{
				if ( j2EEAppProxy == null) 
				{			
					tipClientJAP = new TipRPCClient(ConnectionConfigs.DB_PROXY_ADDRESS, ConnectionConfigs.TIME_OUT);
					j2EEAppProxy = (J2EEAppProxy) tipClientJAP.createProxy(J2EEAppProxy.class);
				}
			}
		}
		return j2EEAppProxy;
	}
	/**
	 * Same lazy pattern, keeping its client in tipClientJIP.
	 */
	public static J2EEInfoProxy getJ2EEInfoProxy() 
	{
		if ( j2EEInfoProxy == null) 
		{
			synchronized(ConnectionFactory.class) 
			{
				if ( j2EEInfoProxy == null) 
				{			
					tipClientJIP = new TipRPCClient(ConnectionConfigs.DB_PROXY_ADDRESS, ConnectionConfigs.TIME_OUT);
					j2EEInfoProxy = (J2EEInfoProxy) tipClientJIP.createProxy(J2EEInfoProxy.class);
				}
			}
		}
		return j2EEInfoProxy;
	}
	
	
	/**
	 * Same lazy pattern, keeping its client in tipClientNLP.
	 */
	public static NetworkLoadProxy getNetworkLoadProxy() 
	{
		if ( networkLoadProxy == null) 
		{
			synchronized(ConnectionFactory.class) 
			{
				if ( networkLoadProxy == null) 
				{			
					tipClientNLP = new TipRPCClient(ConnectionConfigs.DB_PROXY_ADDRESS, ConnectionConfigs.TIME_OUT);
					networkLoadProxy = (NetworkLoadProxy) tipClientNLP.createProxy(NetworkLoadProxy.class);
				}
			}
		}
		return networkLoadProxy;
	}
	
	
	/**
	 * Same lazy pattern, keeping its client in tipClientNPP.
	 */
	public static NginxProxy getNginxProxy() 
	{
		if ( nginxProxy == null) 
		{
			synchronized(ConnectionFactory.class) 
			{
				if ( nginxProxy == null) 
				{			
					tipClientNPP = new TipRPCClient(ConnectionConfigs.DB_PROXY_ADDRESS, ConnectionConfigs.TIME_OUT);
					nginxProxy = (NginxProxy) tipClientNPP.createProxy(NginxProxy.class);
				}
			}
		}
		return nginxProxy;
	}
	
	
	/**
	 * Same lazy pattern, keeping its client in tipClientREP.
	 */
	public static RoutingEntryProxy getRoutingEntryProxy() 
	{
		if ( routingEntryProxy == null) 
		{
			synchronized(ConnectionFactory.class) 
			{
				if ( routingEntryProxy == null) 
				{			
					tipClientREP = new TipRPCClient(ConnectionConfigs.DB_PROXY_ADDRESS, ConnectionConfigs.TIME_OUT);
					routingEntryProxy = (RoutingEntryProxy) tipClientREP.createProxy(RoutingEntryProxy.class);
				}
			}
		}
		return routingEntryProxy;
	}
	/**
	 * Same lazy pattern, keeping its client in tipClientTSP.
	 */
	public static TaskStrategyProxy getTaskStrategyProxy() 
	{
		if ( taskStrategyProxy == null) 
		{
			synchronized(ConnectionFactory.class) 
			{
				if ( taskStrategyProxy == null) 
				{			
					tipClientTSP = new TipRPCClient(ConnectionConfigs.DB_PROXY_ADDRESS, ConnectionConfigs.TIME_OUT);
					taskStrategyProxy = (TaskStrategyProxy) tipClientTSP.createProxy(TaskStrategyProxy.class);
				}
			}
		}
		return taskStrategyProxy;
	}

	/**
	 * Same lazy pattern, keeping its client in tipClientIP.
	 */
	public static InstanceProxy getInstanceProxy() 
	{
		if ( instanceProxy == null) 
		{
			synchronized(ConnectionFactory.class) 
			{
				if ( instanceProxy == null) 
				{			
					tipClientIP = new TipRPCClient(ConnectionConfigs.DB_PROXY_ADDRESS, ConnectionConfigs.TIME_OUT);
					instanceProxy = (InstanceProxy) tipClientIP.createProxy(InstanceProxy.class);
				}
			}
		}
		return instanceProxy;
	}
	
	/**
	 * Same lazy pattern, keeping its client in tipClientVAP.
	 */
	public static VMAppProxy getVMAppProxy() 
	{
		if ( vmAppProxy == null) 
		{
			synchronized(ConnectionFactory.class) 
			{
				if ( vmAppProxy == null) 
				{			
					tipClientVAP = new TipRPCClient(ConnectionConfigs.DB_PROXY_ADDRESS, ConnectionConfigs.TIME_OUT);
					vmAppProxy = (VMAppProxy) tipClientVAP.createProxy(VMAppProxy.class);
				}
			}
		}
		return vmAppProxy;
	}
	
	/**
	 * Caches into the field domianProxy, keeping its client in tipClientDMP.
	 */
	public static DomainProxy getDomainProxy() 
	{
		if ( domianProxy == null) 
		{
			synchronized(ConnectionFactory.class) 
			{
				if ( domianProxy == null) 
				{			
					tipClientDMP = new TipRPCClient(ConnectionConfigs.DB_PROXY_ADDRESS, ConnectionConfigs.TIME_OUT);
					domianProxy = (DomainProxy) tipClientDMP.createProxy(DomainProxy.class);
				}
			}
		}
		return domianProxy;
	}
	
	/**
	 * Same lazy pattern, keeping its client in tipClientDVP.
	 */
	public static DeveloperProxy getDeveloperProxy() {
		if ( developerProxy == null) 
		{
			synchronized(ConnectionFactory.class) 
			{
				if ( developerProxy == null) 
				{			
					tipClientDVP = new TipRPCClient(ConnectionConfigs.DB_PROXY_ADDRESS, ConnectionConfigs.TIME_OUT);
					developerProxy = (DeveloperProxy) tipClientDVP.createProxy(DeveloperProxy.class);
				}
			}
		}
		return developerProxy;
	}
	
	/**
	 * Same lazy pattern, keeping its client in tipClientLP.
	 */
	public static LoadProxy getLoadProxy() 
	{
		if ( loadProxy == null) 
		{
			synchronized(ConnectionFactory.class) 
			{
				if ( loadProxy == null) 
				{			
					tipClientLP = new TipRPCClient(ConnectionConfigs.DB_PROXY_ADDRESS, ConnectionConfigs.TIME_OUT);
					loadProxy = (LoadProxy) tipClientLP.createProxy(LoadProxy.class);
				}
			}
		}
		return loadProxy;
	}
	
	/**
	 * Same lazy pattern, keeping its client in tipClientRSP. getServiceProxy writes that field
	 * too, so afterward it holds whichever client was created later.
	 */
	public static ResrcStrategyProxy getResrcStrategyProxy() 
	{
		if ( resrcStrategyProxy == null) 
		{
			synchronized(ConnectionFactory.class) 
			{
				if ( resrcStrategyProxy == null) 
				{			
					tipClientRSP = new TipRPCClient(ConnectionConfigs.DB_PROXY_ADDRESS, ConnectionConfigs.TIME_OUT);
					resrcStrategyProxy = (ResrcStrategyProxy) tipClientRSP.createProxy(ResrcStrategyProxy.class);
				}
			}
		}
		return resrcStrategyProxy;
	}
	
	/**
	 * Same lazy pattern, keeping its client in tipClientNRSP.
	 */
	public static ResourceStrategyProxy getResourceStrategyProxy() 
	{
		if ( resourceStrategyProxy == null) 
		{
			synchronized(ConnectionFactory.class) 
			{
				if ( resourceStrategyProxy == null) 
				{			
					tipClientNRSP = new TipRPCClient(ConnectionConfigs.DB_PROXY_ADDRESS, ConnectionConfigs.TIME_OUT);
					resourceStrategyProxy = (ResourceStrategyProxy) tipClientNRSP.createProxy(ResourceStrategyProxy.class);
				}
			}
		}
		return resourceStrategyProxy;
	}
	
	/**
	 * Same lazy pattern, keeping its client in tipClientCP.
	 */
	public static ClusterProxy getClusterProxy() 
	{
		if ( clusterProxy == null) 
		{
			synchronized(ConnectionFactory.class) 
			{
				if ( clusterProxy == null) 
				{			
					tipClientCP = new TipRPCClient(ConnectionConfigs.DB_PROXY_ADDRESS, ConnectionConfigs.TIME_OUT);
					clusterProxy = (ClusterProxy) tipClientCP.createProxy(ClusterProxy.class);
				}
			}
		}
		return clusterProxy;
	}
	
	/**
	 * Same lazy pattern, but the client goes into tipClientRSP, shared with getResrcStrategyProxy.
	 * The returned proxy comes from serviceProxy alone, so sharing the client field does not
	 * change what either getter returns.
	 */
	public static ServiceProxy getServiceProxy() 
	{
		if ( serviceProxy == null) 
		{
			synchronized(ConnectionFactory.class) 
			{
				if ( serviceProxy == null) 
				{			
					tipClientRSP = new TipRPCClient(ConnectionConfigs.DB_PROXY_ADDRESS, ConnectionConfigs.TIME_OUT);
					serviceProxy = (ServiceProxy) tipClientRSP.createProxy(ServiceProxy.class);
				}
			}
		}
		return serviceProxy;
	}
	/**
	 * Same lazy pattern, keeping its client in tipClientRP.
	 */
	public static HostProxy getHostProxy() 
	{
		if ( hostProxy == null) 
		{
			synchronized(ConnectionFactory.class) 
			{
				if ( hostProxy == null) 
				{			
					tipClientRP = new TipRPCClient(ConnectionConfigs.DB_PROXY_ADDRESS, ConnectionConfigs.TIME_OUT);
					hostProxy = (HostProxy) tipClientRP.createProxy(HostProxy.class);
				}
			}
		}
		return hostProxy;
	}
	
	/**
	 * Locks on VmInstanceProxy.class instead of ConnectionFactory.class. It still builds at most
	 * one proxy, but its creation does not wait on or block the getters that lock the factory
	 * class.
	 */
	public static VmInstanceProxy getVmInstanceProxy() 
	{
		if ( vmInstanceProxy == null) 
		{
			synchronized(VmInstanceProxy.class) 
			{
				if ( vmInstanceProxy == null) 
				{			
					tipClientVIP = new TipRPCClient(ConnectionConfigs.DB_PROXY_ADDRESS, ConnectionConfigs.TIME_OUT);
					vmInstanceProxy = (VmInstanceProxy) tipClientVIP.createProxy(VmInstanceProxy.class);
				}
			}
		}
		return vmInstanceProxy;
	}
	
	/**
	 * Locks on its own interface class, so it runs independently of getters that lock
	 * ConnectionFactory.class.
	 */
	public static VmInstanceMetadataProxy getVmInstanceMetadataProxy() 
	{
		if ( vmInstanceMetadataProxy == null) 
		{
			synchronized(VmInstanceMetadataProxy.class) 
			{
				if ( vmInstanceMetadataProxy == null) 
				{			
					tipClientVIMP = new TipRPCClient(ConnectionConfigs.DB_PROXY_ADDRESS, ConnectionConfigs.TIME_OUT);
					vmInstanceMetadataProxy = (VmInstanceMetadataProxy) tipClientVIMP.createProxy(VmInstanceMetadataProxy.class);
				}
			}
		}
		return vmInstanceMetadataProxy;
	}
	
	/**
	 * Locks on VmInstanceTypeProxy.class, the same per-interface locking as the getters around it.
	 */
	public static VmInstanceTypeProxy getVmInstanceTypeProxy() 
	{
		if ( vmInstanceTypeProxy == null) 
		{
			synchronized(VmInstanceTypeProxy.class) 
			{
				if ( vmInstanceTypeProxy == null) 
				{			
					tipClientVITP = new TipRPCClient(ConnectionConfigs.DB_PROXY_ADDRESS, ConnectionConfigs.TIME_OUT);
					vmInstanceTypeProxy = (VmInstanceTypeProxy) tipClientVITP.createProxy(VmInstanceTypeProxy.class);
				}
			}
		}
		return vmInstanceTypeProxy;
	}

	
	/**
	 * Locks on HostLoadProxy.class and keeps its client in tipClientHLP.
	 */
	public static HostLoadProxy getHostLoadProxy() 
	{
		if ( hostLoadProxy == null) 
		{
			synchronized(HostLoadProxy.class) 
			{
				if ( hostLoadProxy == null) 
				{			
					tipClientHLP = new TipRPCClient(ConnectionConfigs.DB_PROXY_ADDRESS, ConnectionConfigs.TIME_OUT);
					hostLoadProxy = (HostLoadProxy) tipClientHLP.createProxy(HostLoadProxy.class);
				}
			}
		}
		return hostLoadProxy;
	}
	
	/**
	 * Locks on VmLoadProxy.class and keeps its client in tipClientVLP.
	 */
	public static VmLoadProxy getVmLoadProxy() 
	{
		if ( vmLoadProxy == null) 
		{
			synchronized(VmLoadProxy.class) 
			{
				if ( vmLoadProxy == null) 
				{			
					tipClientVLP = new TipRPCClient(ConnectionConfigs.DB_PROXY_ADDRESS, ConnectionConfigs.TIME_OUT);
					vmLoadProxy = (VmLoadProxy) tipClientVLP.createProxy(VmLoadProxy.class);
				}
			}
		}
		return vmLoadProxy;
	}

	/**
	 * Locks on VmUsedIpProxy.class and keeps its client in tipClientUSEDIP.
	 */
	public static VmUsedIpProxy getVmUsedIpProxy() 
	{
		if ( vmUsedIpProxy == null) 
		{
			synchronized(VmUsedIpProxy.class) 
			{
				if ( vmUsedIpProxy == null) 
				{			
					tipClientUSEDIP = new TipRPCClient(ConnectionConfigs.DB_PROXY_ADDRESS, ConnectionConfigs.TIME_OUT);
					vmUsedIpProxy = (VmUsedIpProxy) tipClientUSEDIP.createProxy(VmUsedIpProxy.class);
				}
			}
		}
		return vmUsedIpProxy;
	}
	
	
	/**
	 * Locks on VmIpSegMentProxy.class and keeps its client in tipClientIPSEG.
	 */
	public static VmIpSegMentProxy getVmIpSegMentProxy() 
	{
		if ( vmIpSegMentProxy == null) 
		{
			synchronized(VmIpSegMentProxy.class) 
			{
				if ( vmIpSegMentProxy == null) 
				{			
					tipClientIPSEG = new TipRPCClient(ConnectionConfigs.DB_PROXY_ADDRESS, ConnectionConfigs.TIME_OUT);
					vmIpSegMentProxy = (VmIpSegMentProxy) tipClientIPSEG.createProxy(VmIpSegMentProxy.class);
				}
			}
		}
		return vmIpSegMentProxy;
	}
	

	
	/**
	 * Locks on DailyLoadProxy.class and keeps its client in tipClientVDLP.
	 */
	public static DailyLoadProxy getDailyLoadProxy() 
	{
		if ( dailyLoadProxy == null) 
		{
			synchronized(DailyLoadProxy.class) 
			{
				if ( dailyLoadProxy == null) 
				{			
					tipClientVDLP = new TipRPCClient(ConnectionConfigs.DB_PROXY_ADDRESS, ConnectionConfigs.TIME_OUT);
					dailyLoadProxy = (DailyLoadProxy) tipClientVDLP.createProxy(DailyLoadProxy.class);
				}
			}
		}
		return dailyLoadProxy;
	}
	
	
	/**
	 * Locks on MonthLoadProxy.class and keeps its client in tipClientVMLP.
	 */
	public static MonthLoadProxy getMonthLoadProxy() 
	{
		if ( monthLoadProxy == null) 
		{
			synchronized(MonthLoadProxy.class) 
			{
				if ( monthLoadProxy == null) 
				{			
					tipClientVMLP = new TipRPCClient(ConnectionConfigs.DB_PROXY_ADDRESS, ConnectionConfigs.TIME_OUT);
					monthLoadProxy = (MonthLoadProxy) tipClientVMLP.createProxy(MonthLoadProxy.class);
				}
			}
		}
		return monthLoadProxy;
	}
	
	
	/**
	 * Same double-checked creation as the DB getters, but over AMQP with the fixed routing key
	 * prefix "node_agent". This client is not entered in __amqpClientMap, so close does not shut
	 * it, and getAMQPService with the same prefix builds a separate client.
	 */
	public static NodeAgentService getNodeAgent() {
		if ( nodeagent == null) 
		{
			synchronized(ConnectionFactory.class) 
			{
				if ( nodeagent == null) 
				{			
					// The checked IOException from the constructor is turned into an unchecked one
					// so the getter keeps a plain signature. The exception text goes only into the
					// warning; the RuntimeException carries a fixed message.
					try {
						mClientNAS = new BasicRPCClient(ConnectionConfigs.AMPQ_SERVER_ADDRESS, "", "node_agent",ConnectionConfigs.TIME_OUT);
					} catch (IOException e) {
						Log.warn("cannot connect to ampq server: " + e);
						throw new RuntimeException("cannot connect to ampq server");
					}				
					// Reached only when the client was built. If createProxy then throws,
					// mClientNAS keeps the new client while nodeagent stays null, and the next
					// call builds another one.
					nodeagent = (NodeAgentService) mClientNAS.createProxy(NodeAgentService.class);
				}
			}
		}
		return nodeagent;
	}
	/**
	 * Same AMQP pattern with the routing key prefix "node_monitor", client kept in mClientNMS.
	 */
	public static NodeMonitorService getNodeMonitor() {
		if ( nodeMonitor == null) 
		{
			synchronized(ConnectionFactory.class) 
			{
				if ( nodeMonitor == null) 
				{			
					try {
						mClientNMS = new BasicRPCClient(ConnectionConfigs.AMPQ_SERVER_ADDRESS, "", "node_monitor",ConnectionConfigs.TIME_OUT);
					} catch (IOException e) {
						Log.warn("cannot connect to ampq server: " + e);
						throw new RuntimeException("cannot connect to ampq server");
					}				
					nodeMonitor = (NodeMonitorService) mClientNMS.createProxy(NodeMonitorService.class);
				}
			}
		}
		return nodeMonitor;
	}
	/**
	 * Same AMQP pattern with the prefix "new_resource_scheduler". The result is cached in the
	 * field resouceScheduler.
	 */
	public static ResourceSchedulerService  getResourceScheduler() {
		if ( resouceScheduler == null) 
		{
			synchronized(ConnectionFactory.class) 
			{
				if ( resouceScheduler == null) 
				{			
					try {
						mClientRSS = new BasicRPCClient(ConnectionConfigs.AMPQ_SERVER_ADDRESS, "", "new_resource_scheduler",ConnectionConfigs.TIME_OUT);
					} catch (IOException e) {
						Log.warn("cannot connect to ampq server: " + e);
						throw new RuntimeException("cannot connect to ampq server");
					}				
					resouceScheduler = (ResourceSchedulerService) mClientRSS.createProxy(ResourceSchedulerService.class);
				}
			}
		}
		return resouceScheduler;
	}
	/**
	 * Same AMQP pattern with the prefix "app_router", client kept in mClientARS.
	 */
	public static AppRouterService          getAppRouter() {
		if ( approuter == null) 
		{
			synchronized(ConnectionFactory.class) 
			{
				if ( approuter == null) 
				{			
					try {
						mClientARS = new BasicRPCClient(ConnectionConfigs.AMPQ_SERVER_ADDRESS, "", "app_router",ConnectionConfigs.TIME_OUT);
					} catch (IOException e) {
						Log.warn("cannot connect to ampq server: " + e);
						throw new RuntimeException("cannot connect to ampq server");
					}				
					approuter = (AppRouterService) mClientARS.createProxy(AppRouterService.class);
				}
			}
		}
		return approuter;
	}
	/**
	 * Same AMQP pattern with the prefix "nginx_controller", client kept in mClientNCS.
	 */
	public static NginxControllerService    getNginxController() {
		if ( nginxcontroller == null) 
		{
			synchronized(ConnectionFactory.class) 
			{
				if ( nginxcontroller == null) 
				{			
					try {
						mClientNCS = new BasicRPCClient(ConnectionConfigs.AMPQ_SERVER_ADDRESS, "", "nginx_controller",ConnectionConfigs.TIME_OUT);
					} catch (IOException e) {
						Log.warn("cannot connect to ampq server: " + e);
						throw new RuntimeException("cannot connect to ampq server");
					}				
					nginxcontroller = (NginxControllerService) mClientNCS.createProxy(NginxControllerService.class);
				}
			}
		}
		return nginxcontroller;
	}
	/**
	 * Same AMQP pattern with the prefix "logger". The returned LogService is unrelated to the
	 * log4j field log.
	 */
	public static LogService                getLogger() {
		if ( logger == null) 
		{
			synchronized(ConnectionFactory.class) 
			{
				if ( logger == null) 
				{			
					try {
						mClientLS = new BasicRPCClient(ConnectionConfigs.AMPQ_SERVER_ADDRESS, "", "logger",ConnectionConfigs.TIME_OUT);
					} catch (IOException e) {
						Log.warn("cannot connect to ampq server: " + e);
						throw new RuntimeException("cannot connect to ampq server");
					}				
					logger = (LogService) mClientLS.createProxy(LogService.class);
				}
			}
		}
		return logger;
	}
	
	/**
	 * Same AMQP pattern with the prefix "vm_controller", client kept in mClientVMCS.
	 */
	public static VMControllerService       getVMController() {
		if ( vmcontroller == null) 
		{
			synchronized(ConnectionFactory.class) 
			{
				if ( vmcontroller == null) 
				{			
					try {
						mClientVMCS = new BasicRPCClient(ConnectionConfigs.AMPQ_SERVER_ADDRESS, "", "vm_controller",ConnectionConfigs.TIME_OUT);
					} catch (IOException e) {
						Log.warn("cannot connect to ampq server: " + e);
						throw new RuntimeException("cannot connect to ampq server");
					}				
					vmcontroller = (VMControllerService) mClientVMCS.createProxy(VMControllerService.class);
				}
			}
		}
		return vmcontroller;
	}
	
	/**
	 * Same AMQP pattern with the prefix "vm_scheduler", client kept in mClientVMSS.
	 */
	public static VMSchedulerService        getVMScheduler() {
		if ( vmScheduler == null) 
		{
			synchronized(ConnectionFactory.class) 
			{
				if ( vmScheduler == null) 
				{			
					try {
						mClientVMSS = new BasicRPCClient(ConnectionConfigs.AMPQ_SERVER_ADDRESS, "", "vm_scheduler",ConnectionConfigs.TIME_OUT);
					} catch (IOException e) {
						Log.warn("cannot connect to ampq server: " + e);
						throw new RuntimeException("cannot connect to ampq server");
					}				
					vmScheduler = (VMSchedulerService) mClientVMSS.createProxy(VMSchedulerService.class);
				}
			}
		}
		return vmScheduler;
	}
	
	/**
	 * Same AMQP pattern with the prefix "volume_scheduler", client kept in mClientVSS.
	 */
	public static VolumeSchedulerService    getVolumeScheduler() {
		if ( volumeScheduler == null) 
		{
			synchronized(ConnectionFactory.class) 
			{
				if ( volumeScheduler == null) 
				{			
					try {
						mClientVSS = new BasicRPCClient(ConnectionConfigs.AMPQ_SERVER_ADDRESS, "", "volume_scheduler",ConnectionConfigs.TIME_OUT);
					} catch (IOException e) {
						Log.warn("cannot connect to ampq server: " + e);
						throw new RuntimeException("cannot connect to ampq server");
					}				
					volumeScheduler = (VolumeSchedulerService) mClientVSS.createProxy(VolumeSchedulerService.class);
				}
			}
		}
		return volumeScheduler;
	}
	
	/**
	 * Same AMQP pattern; the prefix is the literal "network_scheduler.only-one", passed as
	 * written.
	 */
	public static NetworkProviderService    getNetworkProvider() {
		if ( networkProvider == null) 
		{
			synchronized(ConnectionFactory.class) 
			{
				if ( networkProvider == null) 
				{			
					try {
						mClientNPS = new BasicRPCClient(ConnectionConfigs.AMPQ_SERVER_ADDRESS, "", "network_scheduler.only-one",ConnectionConfigs.TIME_OUT);
					} catch (IOException e) {
						Log.warn("cannot connect to ampq server: " + e);
						throw new RuntimeException("cannot connect to ampq server");
					}				
					networkProvider = (NetworkProviderService) mClientNPS.createProxy(NetworkProviderService.class);
				}
			}
		}
		return networkProvider;
	}
	
	/**
	 * Returns a new client on every call, with nothing cached or tracked, so the caller's proxy
	 * holds the only reference.
	 */
	private static TipRPCClient getDBProxyClient()
	{
		return new TipRPCClient(ConnectionConfigs.DB_PROXY_ADDRESS, ConnectionConfigs.TIME_OUT);
	}
	
	/**
	 * Generic, uncached counterpart of the named DB getters. Each call builds a new client and
	 * proxy for clazz, and the caller must cast the Object result. The lock only serializes
	 * creation with the other factory-locked getters; two calls with the same class return two
	 * distinct proxies.
	 */
	public static Object getDBProxy(Class<?> clazz) {	
		Object o = null;
		synchronized(ConnectionFactory.class) 
		{
			o =  getDBProxyClient().createProxy(clazz);
		}		
		return o;
	}
	
	/**
	 * Shared constructor wrapper for getAMQPService. It converts an IOException into a
	 * RuntimeException exactly as the named AMQP getters do.
	 */
	private static BasicRPCClient getBasicRPCClient(String routingKeyPrefix){
		try{
			return new BasicRPCClient(ConnectionConfigs.AMPQ_SERVER_ADDRESS, "", routingKeyPrefix,ConnectionConfigs.TIME_OUT);
		}catch(IOException e){
			Log.warn("cannot connect to ampq server: " + e);
			throw new RuntimeException("cannot connect to ampq server");
		}
	}
	
	/**
	 * One AMQP client per routing key prefix, filled only by getAMQPService. It is a plain
	 * HashMap, read and written there only under the ConnectionFactory.class lock, and iterated by
	 * close.
	 */
	private static Map<String, BasicRPCClient> __amqpClientMap = new HashMap<String, BasicRPCClient>();
	
	/** 通过routing key获得一个远程服务的代理接口 */
	public static Object getAMQPService(Class<?> clazz, String routingKeyPrefix) {
		// The whole lookup-or-create runs under the lock, so two threads asking for a new prefix
		// at once still register one client. The clazz argument matters only on the first call for
		// a prefix. For example, a first call with ("logger", A.class) stores a client and returns
		// its A proxy; a later call with ("logger", B.class) returns that stored client's
		// getProxyInstance.
		synchronized(ConnectionFactory.class) 
		{
			if(__amqpClientMap.containsKey(routingKeyPrefix)){
				
				return __amqpClientMap.get(routingKeyPrefix).getProxyInstance();			
			}	
			// A failed connection throws from getBasicRPCClient before the put, so nothing is
			// stored and the next call retries.
			BasicRPCClient client = getBasicRPCClient(routingKeyPrefix);
			// Registered before the proxy is created so close can shut this client down later.
			__amqpClientMap.put(routingKeyPrefix, client);
			return client.createProxy(clazz);
		}	
	}
	
	/**
	 * Public so callers can talk to any address, not only the DB proxy. Each call yields a new
	 * client that this class neither caches nor closes.
	 */
	public static TipRPCClient	getTipClient(String address){
		
			return new TipRPCClient(address, ConnectionConfigs.TIME_OUT);
	}
	
	/** 通过url获得一个远程服务的代理接口 */
	public static Object getTipProxy(Class<?> clazz, String address) {
		// Like getDBProxy but for a caller-given address. Nothing is cached, so every call opens a
		// new client, and the lock only serializes creation.
		Object o = null;
		synchronized(ConnectionFactory.class) 
		{
			o = getTipClient(address).createProxy(clazz);
		}	
		return o;
	}

	/**
	 * Shuts down only the clients registered through getAMQPService. The per-service mClient and
	 * tipClient fields are left untouched, and the map keeps its entries afterward.
	 */
	public static void close(){
		log.info("closing ClientFactory");
		// Iterates without taking the ConnectionFactory.class lock that getAMQPService uses to
		// modify the map.
		for(String key : __amqpClientMap.keySet()){
			// Any exception from one client's close is swallowed, so a failure on one prefix does
			// not stop the others from being closed.
			try{
				__amqpClientMap.get(key).close();
			}catch(Exception e){

			}
		}
		log.info("closed amqpClinet");
		// TODO 关闭TipClient
		log.info("closed ClientFactory");
	}


}
