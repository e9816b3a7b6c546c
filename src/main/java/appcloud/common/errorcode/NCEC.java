/*
 * Error codes with annotated messages; only the success code exists so far.
 */
package appcloud.common.errorcode;

import appcloud.common.annotation.ErrorAnnotation;

public enum NCEC {

	@ErrorAnnotation(msg = "成功。")
	NO_ERROR

	
}
