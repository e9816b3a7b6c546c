/*
 * A model class whose only member is a status enum with ACTIVE and STOPPED.
 */
package appcloud.common.model;

public class VmInstance {
    public enum VmStatusEnum {
        ACTIVE, STOPPED
    }
}
