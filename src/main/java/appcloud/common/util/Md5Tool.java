/*
 * Turns the MD5 digest of a string's UTF-8 bytes into a number. FileSystemUtil derives image
 * folders from that number.
 */
package appcloud.common.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Tool {
    public static BigInteger getMd5Num(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Signum 1 reads the 16 digest bytes as an unsigned value, so the result is never
            // negative and remainders taken from it stay in range.
            return new BigInteger(1, md.digest(str.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this exception is not expected in
            // practice.
            throw new IllegalStateException(e);
        }
    }
}
