/*
 * Declares no members of its own; every method comes from CommonLoadProxy.
 */
package appcloud.common.proxy;

public interface MonthLoadProxy extends CommonLoadProxy {

}
