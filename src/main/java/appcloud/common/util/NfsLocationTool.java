/*
 * Maps an image name to a two-level bucket directory under Config.IMAGE_ROOTDIR, using the same
 * MD5 letter scheme as WarLocationTool but always with '/' separators.
 */
package appcloud.common.util;

import java.math.BigInteger;

public class NfsLocationTool extends WarLocationTool {

    public static String getNfsLocationDir(String imageName) {
        BigInteger md5Num = Md5Tool.getMd5Num(imageName.trim());
        // Takes two base-26 digits of the hash; for a value of 30, the first is 30 mod 26 = 4
        // ('e') and the second is 30/26 = 1 ('b').
        int firstCharVal = md5Num.remainder(CHAR_NUM).intValue();
        int secondCharVal = (md5Num.divide(CHAR_NUM)).remainder(CHAR_NUM).intValue();

        char aChar = 'a';
        int aCharVal = aChar;

        char firstChar = (char) (aCharVal + firstCharVal);
        char secondChar = (char) (aCharVal + secondCharVal);

        String fileSeparator = "/";
        return Config.IMAGE_ROOTDIR + fileSeparator + firstChar + fileSeparator + secondChar + fileSeparator;
    }

    public static String getNfsLocation(String imageName) {

        // Appends the trimmed name to the bucket directory.
        return getNfsLocationDir(imageName) + imageName.trim();
    }
}
