/*
 * Declares an empty interface with no methods for implementers to supply.
 */
package appcloud.rpc.callback;

public interface ICallback {

}
