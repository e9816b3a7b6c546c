// Replacement for the TIP RPC library (not served by any registry): static logging on top of log4j.
package tip.util.log;

import org.apache.log4j.Logger;

public class Log {
	private static final Logger LOGGER = Logger.getLogger("tip");

	public static void debug(String message) {
		LOGGER.debug(message);
	}

	public static void info(String message) {
		LOGGER.info(message);
	}

	public static void warn(String message) {
		LOGGER.warn(message);
	}
}
