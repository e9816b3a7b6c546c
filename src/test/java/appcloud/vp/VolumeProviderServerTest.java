/*
 * Integration tests of VolumeProvider as VolumeProviderServer serves it on this host's
 * volume_provider routing key, called through a BasicRPCClient proxy. Results are checked with
 * qemu-img, qemu-io, md5sum and debugfs on the paths the provider writes under /srv/nfs4.
 * startServer makes one 64M qcow2 base image on the share, and stopServer deletes it. volumeJob
 * walks a volume through create, snapshot, restore, conversion, resize, checksum and delete. The
 * other two tests cover failures and in-guest edits.
 */
package appcloud.vp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import appcloud.common.constant.ConnectionConfigs;
import appcloud.common.model.RpcExtra;
import appcloud.common.model.VmImage;
import appcloud.common.model.VmVolume;
import appcloud.common.service.VolumeProviderService;
import appcloud.common.util.RoutingKeyGenerator;
import appcloud.rpc.ampq.BasicRPCClient;
import appcloud.rpc.tools.RpcException;
import appcloud.vp.util.FileSystemUtil;

import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The volume provider served over AMQP as VolumeProviderServer serves it, called through a proxy. */
public class VolumeProviderServerTest {
	/**
	 * Eight hex characters of a random UUID tag every file the tests make, so runs do not clash on
	 * the shared storage.
	 */
	private static final String TAG = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
	/**
	 * The base image lives under the NFS path of the image server, and createVolume receives its
	 * location relative to that path.
	 */
	private static final String SHARE = "/nfs/" + Conf.IMAGE_SERVER_HOST + "/";
	private static final String BASE = "images/vptest-" + TAG + ".qcow2";
	private static final RpcExtra EXTRA = new RpcExtra();
	private static String rk;
	private static VolumeProviderServer server;
	private static Thread serverThread;
	private static BasicRPCClient client;
	private static VolumeProviderService vp;

	@BeforeClass
	public static void startServer() throws Exception {
		rk = RoutingKeyGenerator.getRoutingKey("volume_provider", VolumeProviderServer.getHostUuid(true));
		server = new VolumeProviderServer(rk, VolumeProviderService.class, new VolumeProvider());
		serverThread = new Thread(server::run);
		serverThread.start();
		// Waits at most 100 × 100 ms = 10 s for the server to report running, then carries on
		// regardless.
		for (int i = 0; i < 100 && !server.isRunning(); i++)
			Thread.sleep(100);
		// An empty exchange name with the routing key as target; calls time out after
		// ConnectionConfigs.TIME_OUT.
		client = new BasicRPCClient(ConnectionConfigs.AMPQ_SERVER_ADDRESS, "", rk, ConnectionConfigs.TIME_OUT);
		vp = (VolumeProviderService) client.createProxy(VolumeProviderService.class);
		// The base image is 64M; the volumes built on it are resized through createVolume.
		sh("qemu-img", "create", "-f", "qcow2", SHARE + BASE, "64M");
	}

	@AfterClass
	public static void stopServer() throws Exception {
		new File(SHARE + BASE).delete();
		client.close();
		server.markAsStopped();
		server.stop();
		// Waits at most 5 s for the server thread, so a server that does not stop cannot hang the
		// suite.
		serverThread.join(5000);
	}

	/**
	 * Merges stderr into the returned text so assertions can match the tools' error messages. All
	 * output is read before waitFor, so a chatty process cannot stall on a full pipe.
	 */
	private static String sh(String... command) throws Exception {
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		p.waitFor();
		return out;
	}

	/**
	 * Relative volume path; for example path("t4vol1") is "volumes/u/r/t4vol1.img", because
	 * getImgDir gives "u/r/" there. The tests prefix /srv/nfs4/ to reach the file locally.
	 */
	private static String path(String uuid) {
		return "volumes/" + FileSystemUtil.getImgDir(uuid) + uuid + ".img";
	}

	@Test
	public void volumeJob() throws Exception {
		String uuid = "vptest-" + TAG, rawUuid = uuid + "-raw";
		String file = "/srv/nfs4/" + path(uuid), rawFile = "/srv/nfs4/" + path(rawUuid);

		// The size is in GiB: 0.125 × 2^30 = 134217728 bytes, the figure checked in the qemu-img
		// info output below.
		VmVolume volume = vp.createVolume(rk, uuid, Conf.IMAGE_SERVER_HOST, BASE, 0.125f, EXTRA);
		// The location is the provider host, a colon and the absolute file path.
		assertEquals(Conf.VOLUME_PROVIDER_HOST + ":" + file, volume.getProviderLocation());
		assertEquals(VmVolume.VmVolumeTypeEnum.QCOW2, volume.getVolumeType());
		String info = sh("qemu-img", "info", file);
		assertTrue(info, info.contains("(134217728 bytes)") && info.contains("backing file: " + SHARE + BASE));

		vp.createSnapshot(rk, uuid, "s1", EXTRA);
		assertTrue(sh("qemu-img", "snapshot", "-l", file).contains("s1"));
		// Overwrites the first 64k with byte 0x33 after the snapshot; once s1 is applied, reading
		// that pattern back must fail, which proves the data was restored.
		sh("qemu-io", "-c", "write -P 0x33 0 64k", file);
		vp.applySnapshot(rk, uuid, "s1", EXTRA);
		assertTrue(sh("qemu-io", "-c", "read -P 0x33 0 64k", file).contains("Pattern verification failed"));

		VmVolume raw = vp.convertImgFormat(rk, "raw", uuid, rawUuid, EXTRA);
		assertEquals(VmVolume.VmVolumeTypeEnum.RAW, raw.getVolumeType());
		assertTrue(sh("qemu-img", "info", rawFile).contains("file format: raw"));
		// qemu-img warns on stderr about the probed raw format; the resize still succeeds
		vp.resizeRawImg(rk, rawUuid, 0.25f, EXTRA);
		// 0.25 GiB is 0.25 × 2^30 = 268435456 bytes.
		assertTrue(sh("qemu-img", "info", rawFile).contains("(268435456 bytes)"));
		// The first 32 characters of md5sum output are the hex digest; getImgMd5sum takes the
		// relative path, not the /srv/nfs4 one.
		assertEquals(sh("md5sum", rawFile).substring(0, 32), vp.getImgMd5sum(rk, path(rawUuid), EXTRA));

		vp.deleteVolume(rk, uuid, EXTRA);
		vp.deleteVolume(rk, rawUuid, EXTRA);
		assertFalse(new File(file).exists() || new File(rawFile).exists());
	}

	@Test
	public void errorsReachTheCaller() throws Exception {
		try {
			// No volume file exists for this uuid, so the provider's error must reach the proxy as
			// an RpcException carrying the tool's message.
			vp.createSnapshot(rk, "vptest-missing-" + TAG, "s1", EXTRA);
			fail();
		} catch (RpcException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(path("vptest-missing-" + TAG) + "': No such file or directory"));
		}
		// the base image is missing: qemu-img fails and no volume is made
		String uuid = "vptest-nobase-" + TAG;
		try {
			vp.createVolume(rk, uuid, Conf.IMAGE_SERVER_HOST, "images/vptest-none.qcow2", 1f, EXTRA);
			fail();
		} catch (RpcException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Could not open '" + SHARE + "images/vptest-none.qcow2'"));
		}
		// The failed createVolume leaves no file behind.
		assertFalse(new File("/srv/nfs4/" + path(uuid)).exists());
	}

	@Test
	public void guestEdits() throws Exception {
		String uuid = "vptest-guest-" + TAG, file = "/srv/nfs4/" + path(uuid);
		Path root = Files.createTempDirectory("vptest-guest");
		Files.createDirectories(root.resolve("etc"));
		Files.createDirectories(root.resolve("bin"));
		Files.writeString(root.resolve("etc/hostname"), "oldhost\n");
		Files.writeString(root.resolve("etc/passwd"), "root:x:0:0:root:/root:/bin/sh\nalice:x:1000:1000::/home/alice:/bin/sh\n");
		Files.writeString(root.resolve("etc/shadow"), "root:*:19000:0:99999:7:::\nalice:*:19000:0:99999:7:::\n");
		Files.writeString(root.resolve("etc/fstab"), "/dev/sda / ext4 defaults 0 1\n");
		Files.writeString(root.resolve("etc/os-release"), "ID=debian\nVERSION_ID=12\nNAME=\"Debian GNU/Linux\"\n");
		Files.copy(new File("/bin/ls").toPath(), root.resolve("bin/ls"));
		Files.createDirectories(new File(file).getParentFile().toPath());
		// Builds a 32M ext4 image from the prepared tree right at the volume's path, so the
		// provider edits it as the volume named uuid.
		sh("mkfs.ext4", "-q", "-d", root.toString(), file, "32M");
		sh("rm", "-rf", root.toString());
		StringWriter log = new StringWriter();
		WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
		// Captures every log line during the edits, to check that virt-customize was logged and
		// the password never was.
		Logger.getRootLogger().addAppender(appender);
		try {
			vp.modVmHostName(rk, uuid, "newhost", VmImage.VmImageOSTypeEnum.LINUX, EXTRA);
			vp.modVmPasswd(rk, uuid, "alice", "s3cret", VmImage.VmImageOSTypeEnum.LINUX, EXTRA);
			assertTrue(log.toString(), log.toString().contains("virt-customize") && !log.toString().contains("s3cret"));
			assertTrue(sh("debugfs", "-R", "cat /etc/hostname", file).contains("newhost"));
			String shadow = sh("debugfs", "-R", "cat /etc/shadow", file);
			// alice now has a hash starting with "$" while root keeps its "*" entry, so only the
			// named user changed.
			assertTrue(shadow, shadow.contains("alice:$") && shadow.contains("root:*:"));
		} finally {
			Logger.getRootLogger().removeAppender(appender);
			// Cleanup runs in finally so a failed edit leaves no appender or image behind.
			new File(file).delete();
		}
	}
}
