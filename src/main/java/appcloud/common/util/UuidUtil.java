/*
 * Returns a random UUID as 32 hex characters with the dashes removed.
 */
package appcloud.common.util;

import java.util.UUID;

public class UuidUtil {
    public static String getRandomUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
