// Stand-in for the VM controller, another AppCloud program: keeps each VM's state in memory
// (STOPPED once created, ACTIVE once booted, gone once deleted) and answers RSEC codes.
package appcloud.stubs;

import appcloud.common.errorcode.RSEC;
import appcloud.common.model.VmInstance.VmStatusEnum;
import appcloud.common.service.VMControllerService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public class VMControllerStandIn implements VMControllerService {
	private static Logger logger = Logger.getLogger(VMControllerStandIn.class);
	private final Map<String, VmStatusEnum> states = new ConcurrentHashMap<String, VmStatusEnum>();

	public VmStatusEnum getState(String uuid) {
		return states.get(uuid);
	}

	private RSEC change(String uuid, VmStatusEnum state) {
		if (!states.containsKey(uuid))
			return RSEC.VM_NOT_EXIST;
		if (state == null)
			states.remove(uuid);
		else
			states.put(uuid, state);
		logger.info("vm " + uuid + " is " + (state == null ? "deleted" : state));
		return RSEC.NO_ERROR;
	}

	@Override
	public RSEC createVM(String uuid, Integer templateId, String mac, String ip) {
		if (states.putIfAbsent(uuid, VmStatusEnum.STOPPED) != null)
			return RSEC.VM_EXISTED;
		logger.info("vm " + uuid + " created from template " + templateId + ", mac " + mac + ", ip " + ip);
		return RSEC.NO_ERROR;
	}

	@Override
	public RSEC bootVM(String uuid) {
		return change(uuid, VmStatusEnum.ACTIVE);
	}

	@Override
	public RSEC shutdownVM(String uuid) {
		return change(uuid, VmStatusEnum.STOPPED);
	}

	@Override
	public RSEC uploadTemplateVM(String uuid, Integer templateId) {
		return change(uuid, states.get(uuid));
	}

	@Override
	public RSEC backupVM(String uuid) {
		return change(uuid, states.get(uuid));
	}

	@Override
	public RSEC deleteVM(String uuid) {
		return change(uuid, null);
	}
}
