/*
 * Derives where an application's WAR file lives: under nfsDir/warDir, in two directory levels
 * named by letters taken from the MD5 of the trimmed appid, ending in appid.war. The one-argument
 * form uses /nfs and j2ee-wars.
 */
package appcloud.common.util;

import java.math.BigInteger;

public class WarLocationTool {
    /**
     * The platform's separator, so paths use '/' on Unix and '\' on Windows.
     */
    public static final String FILE_SEPARATOR = System.getProperties().getProperty("file.separator");
    public static final String DEFAULT_NFS_DIR = "/nfs";
    public static final String DEFAULT_WAR_DIR = "j2ee-wars";
    /**
     * Each base-26 digit of the hash becomes an offset from 'a'.
     */
    public static final BigInteger CHAR_NUM = BigInteger.valueOf(26);

    public static String getWarLocation(String appid) {
        return getWarLocation(DEFAULT_NFS_DIR, DEFAULT_WAR_DIR, appid.trim());
    }

    public static String getWarLocationDir(String nfsDir, String warDir, String appid) {
        BigInteger md5Num = Md5Tool.getMd5Num(appid.trim());
        int firstCharVal = md5Num.remainder(CHAR_NUM).intValue();
        // The second letter is the next base-26 digit; for a hash value of 700, 700 mod 26 = 24
        // gives 'y', and 700/26 = 26 with 26 mod 26 = 0 gives 'a', producing /nfs/j2ee-wars/y/a/.
        int secondCharVal = (md5Num.divide(CHAR_NUM)).remainder(CHAR_NUM).intValue();

        char aChar = 'a';
        int aCharVal = aChar;

        char firstChar = (char) (aCharVal + firstCharVal);
        char secondChar = (char) (aCharVal + secondCharVal);

        return nfsDir + FILE_SEPARATOR + warDir + FILE_SEPARATOR + firstChar + FILE_SEPARATOR + secondChar
                + FILE_SEPARATOR;
    }

    public static String getWarLocation(String nfsDir, String warDir, String appid) {

        return getWarLocationDir(nfsDir, warDir, appid.trim()) + appid.trim() + ".war";
    }
}
