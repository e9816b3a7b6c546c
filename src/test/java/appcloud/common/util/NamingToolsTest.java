/*
 * Checks that WarLocationTool and NfsLocationTool take two folder letters from the MD5 of the
 * name. It also checks that RoutingKeyGenerator builds keys from a host's uuid or from an Nginx's
 * inner IP.
 */
package appcloud.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import appcloud.common.model.Host;
import appcloud.common.model.Nginx;

import org.junit.Test;

public class NamingToolsTest {

	@Test
	public void folderLettersComeFromTheMd5OfTheName() {
		// md5("app42") = 02d975c2...2ebc6: mod 26 -> 'c', then (div 26) mod 26 -> 'u'
		assertEquals("/nfs/j2ee-wars/c/u/app42.war", WarLocationTool.getWarLocation(" app42 "));
		assertEquals(Config.IMAGE_ROOTDIR + "/c/u/app42", NfsLocationTool.getNfsLocation("app42"));
		assertEquals("/nfs/j2ee-wars/t/d/shop.war", WarLocationTool.getWarLocation("shop"));
	}

	@Test
	public void routingKeysNameTheHostOrNginx() {
		String uuid = UuidUtil.getRandomUuid();
		// UuidUtil gives 32 lowercase hex characters with no dashes.
		assertTrue(uuid.matches("[0-9a-f]{32}"));
		assertNotEquals(uuid, UuidUtil.getRandomUuid());
		Host host = new Host();
		host.setUuid(uuid);
		Nginx nginx = new Nginx();
		nginx.setInnerIp("10.0.0.8");
		assertEquals("volume_provider." + uuid, RoutingKeyGenerator.getRoutingKey("volume_provider", host));
		assertEquals("node_agent." + uuid, RoutingKeyGenerator.getNodeAgentRoutingKey(host));
		assertEquals("nginx_controller.10.0.0.8", RoutingKeyGenerator.getNginxControllerRoutingKey(nginx));
	}
}
