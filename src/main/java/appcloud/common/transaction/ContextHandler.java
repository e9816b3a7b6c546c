/*
 * Gives a task a narrow handle on its transaction Context, letting it only register rollback
 * resources and mark the context completed.
 */
package appcloud.common.transaction;

import appcloud.common.transaction.rollback.IRollbackable;

public class ContextHandler {
    private Context context;

    ContextHandler(Context context) {
        this.context = context;
    }

    public void addRollbackResource(IRollbackable rbResource) {
        context.addRbResource(rbResource);
    }

    public void complete() {
        context.setCompleted();
    }
}
