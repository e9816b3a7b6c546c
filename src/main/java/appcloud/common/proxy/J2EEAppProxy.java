/*
 * An interface in the common proxy package that declares no methods at all.
 */
package appcloud.common.proxy;

public interface J2EEAppProxy {
}
