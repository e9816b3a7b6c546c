/*
 * Result codes that VMControllerService operations return, each paired with its message text
 * through ErrorAnnotation.
 */
package appcloud.common.errorcode;

import appcloud.common.annotation.ErrorAnnotation;

public enum RSEC {
    @ErrorAnnotation(msg = "成功。")
    NO_ERROR,

    @ErrorAnnotation(msg = "虚拟机已存在。")
    VM_EXISTED,

    @ErrorAnnotation(msg = "虚拟机不存在。")
    VM_NOT_EXIST
}
