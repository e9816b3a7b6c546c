/*
 * Serves DBProxyStandIn as AlertMsgProxy and a call-recording VMControllerService at the DB proxy
 * address, both on one TipRPCServer. The first test sends alerts through AlertUtil and reads what
 * db saved: module, message, detail, status and time. It also shows that an alert sent while the
 * server is down is dropped. The second test runs VmNewControlUtils jobs one by one and waits for
 * their threads. For each job it compares the controller calls in order and the VM's state after
 * it. The server, db, vms and calls are static and shared by both tests.
 */
package appcloud.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import appcloud.common.constant.ConnectionConfigs;
import appcloud.common.model.AlertMsg;
import appcloud.common.model.VmInstance.VmStatusEnum;
import appcloud.common.proxy.AlertMsgProxy;
import appcloud.common.service.VMControllerService;
import appcloud.rpc.tip.TipRPCServer;
import appcloud.stubs.DBProxyStandIn;
import appcloud.stubs.VMControllerStandIn;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// AlertUtil and VmNewControlUtils against the stand-ins of the DB proxy and the VM controller
public class StandInCallsTest {
	private static final String EP = ConnectionConfigs.DB_PROXY_ADDRESS;
	private static final DBProxyStandIn db = new DBProxyStandIn();
	private static final VMControllerStandIn vms = new VMControllerStandIn();
	/**
	 * Calls are added on server threads while the test thread clears and reads the list, hence a
	 * concurrent list.
	 */
	private static final List<String> calls = new CopyOnWriteArrayList<String>();
	private static TipRPCServer server;

	@BeforeClass
	public static void startStandIns() {
		// the controller's calls are recorded on their way to the stand-in
		VMControllerService recorded = (VMControllerService) Proxy.newProxyInstance(
				VMControllerService.class.getClassLoader(), new Class<?>[] { VMControllerService.class },
				new InvocationHandler() {
					// Records the method name, then forwards the same arguments to vms by
					// reflection.
					public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
						calls.add(m.getName());
						return m.invoke(vms, args);
					}
				});
		server = new TipRPCServer(EP, AlertMsgProxy.class, db);
		// Both services are reached through the one endpoint EP.
		server.addService(VMControllerService.class, recorded);
		server.start();
	}

	@AfterClass
	public static void stopStandIns() {
		server.stop();
	}

	@Test
	public void alertsReachTheDbProxyAndAreDroppedWithoutIt() throws Exception {
		RuntimeException cause = new RuntimeException("no heartbeat");
		AlertUtil.alert("disk full", "sda1");
		AlertUtil.alert("node down", cause);
		AlertUtil.alert("copy failed", "v1", cause);
		// With null for both arguments the saved detail starts with the empty string, as the
		// fourth expected row shows.
		AlertUtil.alert("NodeAgent", "restart", null, null);
		List<AlertMsg> saved = new ArrayList<AlertMsg>(db.findAll());
		// The saved alerts are compared by index, so db must return them in the order they were
		// sent.
		assertEquals(4, saved.size());
		String[][] expected = { { "AppCloud", "disk full", "sda1" }, { "AppCloud", "node down", "\n" + cause },
				{ "AppCloud", "copy failed", "v1\n" + cause }, { "NodeAgent", "restart", "" } };
		for (int i = 0; i < 4; i++) {
			AlertMsg m = saved.get(i);
			assertEquals(expected[i][0], m.getModule());
			assertEquals(expected[i][1], m.getMsg());
			assertTrue(m.getDetail(), m.getDetail().startsWith(expected[i][2]));
			assertEquals(AlertMsg.AlertMsgStatus.ALERTED, m.getStatus());
			// The saved time must lie within the last minute.
			assertTrue(System.currentTimeMillis() - m.getTime().getTime() < 60000);
		}
		assertTrue(saved.get(2).getDetail().contains("at appcloud.common.util.StandInCallsTest"));

		// With the server stopped, the alert cannot reach the DB proxy, yet it must not throw. The
		// finally restarts the shared server for the other test.
		server.stop();
		try {
			AlertUtil.alert("lost", "no DB proxy");
		} finally {
			server.start();
		}
		// The count is still 4, so the alert sent while the server was stopped was not saved after
		// the restart either.
		assertEquals(4, db.countAll());
	}

	private interface Op {
		void run() throws Exception;
	}

	// runs one job, waits for its thread and checks the controller calls and the VM's state after it
	private static void check(Op op, String uuid, VmStatusEnum state, String... expected) throws Exception {
		calls.clear();
		op.run();
		// Jobs run on VmNewControlUtils.AsyncRunner threads. Each one is joined for up to TIME_OUT
		// (10000 ms), so the calls and state are read only after the job ends.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof VmNewControlUtils.AsyncRunner)
				t.join(ConnectionConfigs.TIME_OUT);
		assertEquals(Arrays.asList(expected), calls);
		assertEquals(state, vms.getState(uuid));
	}

	@Test
	public void vmJobsRunTheirStepsUntilOneFails() throws Exception {
		final String vm = UuidUtil.getRandomUuid();
		// A new VM is created and then booted, leaving it ACTIVE.
		check(() -> VmNewControlUtils.buyVM(EP, vm, 3, "52:54:00:12:34:56", "10.0.0.5"), vm, VmStatusEnum.ACTIVE,
				"createVM", "bootVM");
		// After this the VM is STOPPED. The next buyVM finds it there, so only createVM is called
		// and the state stays STOPPED.
		check(() -> VmNewControlUtils.shutdownVM(EP, vm), vm, VmStatusEnum.STOPPED, "shutdownVM");
		// VM_EXISTED stops the job before it boots the VM
		check(() -> VmNewControlUtils.buyVM(EP, vm, 3, "52:54:00:12:34:56", "10.0.0.5"), vm, VmStatusEnum.STOPPED,
				"createVM");
		check(() -> VmNewControlUtils.bootVM(EP, vm), vm, VmStatusEnum.ACTIVE, "bootVM");
		// restartVM and modifyVM both make the same shutdown-then-boot pair of calls.
		check(() -> VmNewControlUtils.restartVM(EP, vm), vm, VmStatusEnum.ACTIVE, "shutdownVM", "bootVM");
		check(() -> VmNewControlUtils.modifyVM(EP, vm), vm, VmStatusEnum.ACTIVE, "shutdownVM", "bootVM");
		// Upload and backup are each wrapped in a shutdown before and a boot after, so the VM ends
		// ACTIVE.
		check(() -> VmNewControlUtils.uploadTemplateVM(EP, vm, 7), vm, VmStatusEnum.ACTIVE,
				"shutdownVM", "uploadTemplateVM", "bootVM");
		check(() -> VmNewControlUtils.backupVM(EP, vm), vm, VmStatusEnum.ACTIVE, "shutdownVM", "backupVM", "bootVM");
		// After deleteVM, vms holds no state for the uuid, so getState gives null.
		check(() -> VmNewControlUtils.deleteVM(EP, vm), vm, null, "shutdownVM", "deleteVM");
	}
}
