/*
 * An empty class in the common model package, with no fields or methods.
 */
package appcloud.common.model;

public class J2EEInfo {
}
