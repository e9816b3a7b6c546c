/*
 * An interface in the common service package that declares no methods at all.
 */
package appcloud.common.service;

public interface VolumeSchedulerService {
}
