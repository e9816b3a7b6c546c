/*
 * Handle to an asynchronously run transaction: the runner stores the task's Future and any
 * exception the task caught, and get rethrows that exception to the waiter. setFuture must be
 * called before get, since get dereferences the future.
 */
package appcloud.common.transaction;

import java.util.concurrent.Future;

public class TFuture {
    private volatile Future<?> future;
    private volatile Exception exception;

    public void setFuture(Future<?> future) {
        this.future = future;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    // waits for the transaction and rethrows its exception
    public void get() throws Exception {
        // Blocks until the task ends, so any exception recorded by the task is in place by the
        // time it is checked below.
        future.get();
        if (exception != null) {
            throw exception;
        }
    }
}
