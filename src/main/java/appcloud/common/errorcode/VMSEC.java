/*
 * An error-code enum whose single constant, NO_ERROR, carries its message annotation.
 */
package appcloud.common.errorcode;

import appcloud.common.annotation.ErrorAnnotation;

public enum VMSEC {
    @ErrorAnnotation(msg = "成功。")
    NO_ERROR
}
