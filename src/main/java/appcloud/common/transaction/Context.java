/*
 * Collects undo actions for a multi-step operation so a failure can revert the steps already done.
 * Steps register their rollback actions as they succeed, and rollback replays them in reverse
 * order, then forgets them. The completed flag is tracked separately, and rollback itself never
 * reads it.
 */
package appcloud.common.transaction;

import appcloud.common.model.RpcExtra;
import appcloud.common.transaction.rollback.IRollbackable;

import java.util.ArrayList;
import java.util.List;

public class Context {
    private final List<IRollbackable> rbResources = new ArrayList<IRollbackable>();
    /**
     * Volatile so a flag set by the worker thread is seen at once by the threads polling
     * isCompleted.
     */
    private volatile boolean completed = false;

    public synchronized void addRbResource(IRollbackable rbResource) {
        rbResources.add(rbResource);
    }

    public void setCompleted() {
        completed = true;
    }

    public boolean isCompleted() {
        return completed;
    }

    // rolls back the registered resources, newest first
    public synchronized void rollback(RpcExtra rpcExtra) {
        // Newest first, so later steps are undone before the ones they depended on: registered A,
        // B, C runs C, B, A.
        for (int i = rbResources.size() - 1; i >= 0; i--) {
            rbResources.get(i).rollback(rpcExtra);
        }
        // Clearing makes a second rollback call do nothing; if a rollback throws, the loop stops
        // early and the remaining entries stay in the list.
        rbResources.clear();
    }
}
