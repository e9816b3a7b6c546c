/*
 * Remote interface of a VM controller; ControlUtils reaches it through a TIP proxy. Every
 * operation identifies the VM by uuid and reports the outcome as an RSEC code, and transport
 * failures surface as RpcException.
 */
package appcloud.common.service;

import appcloud.common.errorcode.RSEC;
import appcloud.rpc.tools.RpcException;

public interface VMControllerService {
	public RSEC createVM(String uuid, Integer templateId, String mac, String ip) throws RpcException;
	public RSEC bootVM(String uuid) throws RpcException;
	public RSEC shutdownVM(String uuid) throws RpcException;
	public RSEC uploadTemplateVM(String uuid, Integer templateId) throws RpcException;
	public RSEC backupVM(String uuid) throws RpcException;
	public RSEC deleteVM(String uuid) throws RpcException;
}
