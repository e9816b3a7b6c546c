package appcloud.vp.util;

import appcloud.common.util.Md5Tool;

import java.io.File;
import java.math.BigInteger;

public class FileSystemUtil {
	private static final BigInteger CHAR_NUM = BigInteger.valueOf(26);

	/**
	 * The two-level folder "x/y/" of an image or volume, made from the MD5 of its uuid
	 * the same way NfsLocationTool makes it.
	 */
	public static String getImgDir(String uuid) {
		BigInteger md5Num = Md5Tool.getMd5Num(uuid.trim());
		char first = (char) ('a' + md5Num.remainder(CHAR_NUM).intValue());
		char second = (char) ('a' + md5Num.divide(CHAR_NUM).remainder(CHAR_NUM).intValue());
		return first + "/" + second + "/";
	}

	/** true when the folder exists or was made */
	public static boolean createDirIfNotExist(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs() || dir.isDirectory();
	}
}
