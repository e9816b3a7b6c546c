/*
 * Runs one TTask at most once, either on the caller's thread or on a shared thread pool. It rolls
 * back the resources the task registered unless the task both finished and marked its context
 * completed. canProcess moves the state from READY to PROCESSING under a lock, so a later execute
 * or asyncExecute on the same transaction does nothing. process builds a fresh Context, hands it
 * to the task through a ContextHandler, and drives the task's callbacks.
 */
package appcloud.common.transaction;

import appcloud.common.model.RpcExtra;
import appcloud.common.util.UuidUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.log4j.Logger;

public class Transaction {
    public enum TransactionState {
        READY, PROCESSING, FINISHED, ERROR
    }

    private static Logger logger = Logger.getLogger(Transaction.class);

    /**
     * Shared by all transactions; a cached pool creates threads on demand, so asynchronous runs
     * are not queued behind each other.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();

    private TTask task;
    /**
     * Volatile because a pool thread writes it while other threads may read it through getState.
     */
    private volatile TransactionState state;
    private String uuid;

    public Transaction(TTask t) {
        uuid = UuidUtil.getRandomUuid();
        t.setTransactionUuid(uuid);
        task = t;
        state = TransactionState.READY;
    }

    protected boolean canProcess() {
        synchronized (this) {
            if (state.compareTo(TransactionState.READY) == 0) {
                state = TransactionState.PROCESSING;
                return true;
            }
            else {
                return false;
            }
        }
    }

    protected void process(RpcExtra rpcExtra) throws Exception {
        logger.info("Transaction " + uuid + " is processing.");
        Context context = new Context();
        task.setContext(new ContextHandler(context));
        try {
            // A false precheck ends the run as ERROR without calling process; the finally block
            // still runs onCompleted and rolls back.
            if (!task.preProcess()) {
                logger.info("Transaction " + uuid + " preconditionCheck == false!");
                state = TransactionState.ERROR;
                return;
            }

            long startTime = System.currentTimeMillis();
            task.process();
            logger.info("Transaction " + uuid + " will finish.");
            // FINISHED is set before postProcess, so an exception thrown by postProcess moves the
            // state to ERROR in the catch block and forces rollback.
            state = TransactionState.FINISHED;
            logger.info("Transaction " + uuid + " finished in " + (System.currentTimeMillis() - startTime) + "ms.");

            task.postProcess();
        } catch (Exception e) {
            logger.info(e);
            task.onError();
            state = TransactionState.ERROR;
            logger.info("Transaction " + uuid + " catches exception!", e);
            throw e;
        } finally {
            task.onCompleted();
            // Rolls back unless both conditions hold; for example, a task whose process succeeds
            // but never calls complete() on its handler is still rolled back.
            if (state.compareTo(TransactionState.FINISHED) != 0 || !context.isCompleted()) {
                logger.info("Transaction " + uuid + " rollback.");
                context.rollback(rpcExtra);
                task.setContext(null);
            }
        }
    }

    /**
     * Does nothing if the transaction has already left READY.
     */
    public void execute(final RpcExtra rpcExtra) throws Exception {
        if (canProcess()) {
            process(rpcExtra);
        }
    }

    /**
     * Returns null when the transaction has already started; an exception from process is stored
     * in the returned TFuture instead of being thrown.
     */
    public TFuture asyncExecute(final RpcExtra rpcExtra) {
        if (canProcess()) {
            final TFuture tf = new TFuture();
            Future<?> f = executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        process(rpcExtra);
                    } catch (Exception e) {
                        logger.error("Transaction " + uuid + " catches exception in asyncExecute!");
                        tf.setException(e);
                    }
                }
            });
            tf.setFuture(f);
            return tf;
        } else
            return null;
    }

    public TransactionState getState() {
        return state;
    }

    public String getUuid() {
        return uuid;
    }
}
