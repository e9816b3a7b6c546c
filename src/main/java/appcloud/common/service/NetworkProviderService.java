/*
 * Declares remote network calls for adding and deleting IP segments, handing out MAC and IP
 * addresses from pools and releasing them, and setting or clearing bandwidth limits and flow
 * tables for an address. Every method carries an RPCTimeout, with values ranging from 5 for
 * KeepAlive to 120 for getNewMacAddress.
 */
package appcloud.common.service;

import appcloud.common.model.FlowType;
import appcloud.common.model.NetSegment;
import appcloud.common.model.NetworkAddress;
import appcloud.common.model.RpcExtra;
import appcloud.common.model.VmIpSegMent;
import appcloud.rpc.ampq.annotation.RPCTimeout;
import appcloud.rpc.tools.RpcException;

import java.util.List;

public interface NetworkProviderService {
    @RPCTimeout(timeout = 60)
    void addPublicNetIpSegment(final Integer segmentId, final VmIpSegMent ipSegment, final RpcExtra rpcExtra) throws RpcException;
    @RPCTimeout(timeout = 60)
    void addPrivateNetIpSegment(final Integer segmentId, final VmIpSegMent ipSegment, final RpcExtra rpcExtra) throws RpcException;
    /**
     * Returns a list of MAC strings for the requested count, under the largest timeout in this
     * interface, 120.
     */
    @RPCTimeout(timeout = 120)
    List<String> getNewMacAddress(final Integer count, final RpcExtra rpcExtra) throws RpcException;
    /**
     * Takes a pool id and a MAC and returns a NetworkAddress; the matching release call takes the
     * same pool id and the IP address as a string.
     */
    @RPCTimeout(timeout = 60)
    NetworkAddress getNewPrivateIpAddress(final Integer poolId, final String mac, final RpcExtra rpcExtra) throws RpcException;
    @RPCTimeout(timeout = 60)
    NetworkAddress getNewPublicIpAddress(final Integer poolId, final String mac, final RpcExtra rpcExtra) throws RpcException;
    @RPCTimeout(timeout = 60)
    void releasePrivateIpAddress(final Integer poolId, final String ipAddress, final RpcExtra rpcExtra) throws RpcException;
    @RPCTimeout(timeout = 60)
    void releasePublicIpAddress(final Integer poolId, final String ipAddress, final RpcExtra rpcExtra) throws RpcException;
    @RPCTimeout(timeout = 60)
    void delNetIpSegment(final Integer segmentId,final RpcExtra rpcExtra) throws RpcException;
    @RPCTimeout(timeout = 30)
    int setMaxBandWidth(String ipAddress, NetSegment netSegment, FlowType flowType,final RpcExtra rpcExtra) throws RpcException;
    @RPCTimeout(timeout = 30)
    boolean cancelMaxBandWidth(String ipAddress, NetSegment netSegment, FlowType flowType, final RpcExtra rpcExtra) throws RpcException;
    /**
     * Unlike the other calls here, this declares plain Exception, so callers must catch more than
     * RpcException.
     */
    @RPCTimeout(timeout = 30)
    boolean deleteFlowTable(String ipAddress,NetSegment netSegment, final RpcExtra rpcExtra) throws Exception;
    @RPCTimeout(timeout = 5)
  	String KeepAlive() throws Exception;
}
