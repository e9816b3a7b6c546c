/*
 * Declares the remote calls that manage routing entries, domains and Nginx records; each returns
 * an AREC code and may throw RpcException. Routing entries can be handled one at a time, in lists,
 * by tenant and app id, or by destination and router id. Domains and Nginx records have their own
 * apply, remove, update and delete calls.
 */
package appcloud.common.service;

import appcloud.common.errorcode.AREC;
import appcloud.common.model.Domain;
import appcloud.common.model.Nginx;
import appcloud.common.model.RoutingEntry;
import appcloud.rpc.tools.RpcException;

import java.util.List;

public interface AppRouterService {
    public AREC addRoutingEntry(RoutingEntry entry) throws RpcException;
    public AREC addRoutingEntries(List<RoutingEntry> entries) throws RpcException;
    public AREC updateRoutingEntries(List<RoutingEntry> entries) throws RpcException;
    public AREC deleteRoutingEntry(RoutingEntry entry) throws RpcException;
    public AREC deleteRoutingEntries(List<RoutingEntry> entries) throws RpcException;
    public AREC deleteAppRoutingEntries(String tenantId, String appId) throws RpcException;
    public AREC disableAppRoutingEntries(String tenantId, String appId) throws RpcException;
    public AREC deleteDestRoutingEntries(String destId, String routerId) throws RpcException;
    public AREC enableRoutingEntry(RoutingEntry entry) throws RpcException;
    public AREC applyDomain(Domain domain) throws RpcException;
    public AREC removeDomain(Domain domain) throws RpcException;
    /**
     * Overload of removeDomain that names the domain by tenant id and domain name instead of
     * passing a Domain object.
     */
    public AREC removeDomain(String tenantId, String domainName) throws RpcException;
    public AREC updateNginx(Nginx nginx) throws RpcException;
    public AREC deleteNginx(Integer nginxId) throws RpcException;
}
