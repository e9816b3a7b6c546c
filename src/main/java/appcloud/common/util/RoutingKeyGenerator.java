/*
 * Builds dotted routing keys of the form prefix.id, where the id is a given uuid, a host's uuid,
 * or an nginx instance's inner IP.
 */
package appcloud.common.util;

import appcloud.common.model.Host;
import appcloud.common.model.Nginx;

public class RoutingKeyGenerator {
    public static String getRoutingKey(String prefix, String uuid) {
        return prefix + "." + uuid;
    }

    public static String getRoutingKey(String prefix, Host host) {
        return prefix + "." + host.getUuid();
    }

    public static String getNodeAgentRoutingKey(Host host) {
        return "node_agent." + host.getUuid();
    }

    public static String getNginxControllerRoutingKey(Nginx nginx) {
        // Keyed by the inner IP, not by a uuid.
        return "nginx_controller." + nginx.getInnerIp();
    }
}
