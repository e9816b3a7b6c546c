/*
 * Declares a single log call that takes one string and returns nothing.
 */
package appcloud.common.service;

public interface LogService {
	public void log(String log);
}
