/*
 * Static shortcuts to a remote VMControllerService. Each call asks ConnectionFactory for a TIP
 * proxy to the endpoint epStr, forwards a single operation and returns its RSEC code unchanged.
 */
package appcloud.common.util;

import appcloud.common.errorcode.RSEC;
import appcloud.common.service.VMControllerService;
import appcloud.rpc.tools.RpcException;

// calls the VM controller whose TIP endpoint is epStr
public class ControlUtils {

    /**
     * Called afresh by every method, so whether a proxy is reused between calls depends on
     * ConnectionFactory.
     */
    private static VMControllerService controller(String epStr) {
        return (VMControllerService) ConnectionFactory.getTipProxy(VMControllerService.class, epStr);
    }

    public static RSEC createVM(String epStr, String uuid, Integer templateId, String mac, String ip) throws RpcException {
        // Remote failures reach the caller as RpcException; errors the controller reports come
        // back as a non-NO_ERROR code instead.
        return controller(epStr).createVM(uuid, templateId, mac, ip);
    }

    public static RSEC bootVM(String epStr, String uuid) throws RpcException {
        return controller(epStr).bootVM(uuid);
    }

    public static RSEC shutdownVM(String epStr, String uuid) throws RpcException {
        return controller(epStr).shutdownVM(uuid);
    }

    public static RSEC uploadTemplateVM(String epStr, String uuid, Integer templateId) throws RpcException {
        return controller(epStr).uploadTemplateVM(uuid, templateId);
    }

    public static RSEC backupVM(String epStr, String uuid) throws RpcException {
        return controller(epStr).backupVM(uuid);
    }

    public static RSEC deleteVM(String epStr, String uuid) throws RpcException {
        return controller(epStr).deleteVM(uuid);
    }
}
