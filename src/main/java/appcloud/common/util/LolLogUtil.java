/*
 * Writes operation log lines for one module through the log4j logger of the class that uses it,
 * each line tagged with the module and the node's IP.
 */
package appcloud.common.util;

import appcloud.common.model.MessageLog;
import appcloud.common.model.RpcExtra;

import org.apache.log4j.Logger;

// operation log of a module, written through log4j for the class that logs
public class LolLogUtil {
    private final Logger logger;
    private final String prefix;

    public LolLogUtil(MessageLog.ModuleEnum module, Class<?> clazz, String ip) {
        this.logger = Logger.getLogger(clazz);
        this.prefix = "[" + module + "@" + ip + "] ";
    }

    public void info(String operation, String message, RpcExtra rpcExtra) {
        logger.info(prefix + operation + ": " + message + " " + rpcExtra);
    }

    public void error(String operation, String message, RpcExtra rpcExtra) {
        logger.error(prefix + operation + ": " + message + " " + rpcExtra);
    }
}
