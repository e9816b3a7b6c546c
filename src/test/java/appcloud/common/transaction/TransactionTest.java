/*
 * Checks how Transaction runs a DefaultTTask, using Task, which appends each step it reaches to
 * the shared steps list. Each mode is set up to give a different outcome. When the task completes,
 * nothing is rolled back. When it stays open, rollbacks run after postProcess. When preProcess
 * refuses, the run ends there. When process throws, the exception reaches the caller, rollbacks
 * run and postProcess is skipped. The rollbacks receive the RpcExtra given to execute.
 */
package appcloud.common.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import appcloud.common.model.RpcExtra;
import appcloud.common.transaction.rollback.IRollbackable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TransactionTest {
	private final List<String> steps = new ArrayList<String>();
	/**
	 * One RpcExtra is shared by both tests; each test sets its own user id, and the rollback lines
	 * show that id.
	 */
	private final RpcExtra extra = new RpcExtra();

	// registers two resources, then fails, completes or does neither as told
	private class Task extends DefaultTTask {
		private final String mode;

		Task(String mode) {
			this.mode = mode;
		}

		@Override
		public boolean preProcess() {
			steps.add("pre");
			return !mode.equals("refuse");
		}

		@Override
		public void process() throws Exception {
			steps.add("process");
			// Each rollback closure captures its own name. The expected "r2" before "r1" shows
			// that rollbacks run newest first.
			for (final String name : new String[] { "r1", "r2" })
				getContext().addRollbackResource(new IRollbackable() {
					public void rollback(RpcExtra rpcExtra) {
						steps.add("rollback " + name + " " + rpcExtra.getUserId());
					}
				});
			// The throw comes after both resources are registered, so the "fail" mode still
			// expects two rollbacks.
			if (mode.equals("fail"))
				throw new IllegalStateException("failed");
			if (mode.equals("complete"))
				getContext().complete();
		}

		@Override
		public void postProcess() {
			steps.add("post");
		}
	}

	private List<String> execute(String mode) throws Exception {
		steps.clear();
		Transaction t = new Transaction(new Task(mode));
		t.execute(extra);
		// Running the same Transaction a second time adds no steps in any expected list, so a
		// transaction runs its task only once. In "fail" mode this line is never reached, because
		// the first call throws.
		t.execute(extra);
		return new ArrayList<String>(steps);
	}

	@Test
	public void rollsBackNewestFirstUnlessTheTaskCompletes() throws Exception {
		extra.setUserId("u1");
		assertEquals(Arrays.asList("pre", "process", "post"), execute("complete"));
		assertEquals(Arrays.asList("pre", "process", "post", "rollback r2 u1", "rollback r1 u1"), execute("open"));
		assertEquals(Arrays.asList("pre"), execute("refuse"));
		try {
			execute("fail");
			fail("the task's exception must reach the caller");
		} catch (IllegalStateException e) {
			assertEquals(Arrays.asList("pre", "process", "rollback r2 u1", "rollback r1 u1"), steps);
		}
	}

	@Test
	public void asyncExecuteHandsTheTaskExceptionToGet() throws Exception {
		extra.setUserId("u2");
		Transaction t = new Transaction(new Task("fail"));
		TFuture future = t.asyncExecute(extra);
		// A second asyncExecute on the same transaction returns null instead of another future.
		assertNull(t.asyncExecute(extra));
		try {
			future.get();
			fail("get must rethrow the task's exception");
		} catch (IllegalStateException e) {
			assertEquals("failed", e.getMessage());
		}
		assertEquals(Arrays.asList("pre", "process", "rollback r2 u2", "rollback r1 u2"), steps);
	}
}
