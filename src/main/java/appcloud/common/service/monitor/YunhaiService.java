/*
 * Declares the lifecycle of a monitored service: initialize, run, status and uptime queries,
 * marking as stopped, and stop, each able to fail with RpcException.
 */
package appcloud.common.service.monitor;

import appcloud.rpc.tools.RpcException;

public interface YunhaiService {
    public void initialize()throws RpcException;
    public void run()throws RpcException;
    public boolean isRunning() throws RpcException;
    public long uptime() throws RpcException;
    public void markAsStopped() throws RpcException;
    public void stop() throws RpcException;
}
