/*
 * Base class for the work a Transaction runs: preProcess, process and postProcess in that order,
 * onError when one throws, and onCompleted last in every case.
 */
package appcloud.common.transaction;

public abstract class TTask {
    /**
     * Filled by the Transaction constructor with that transaction's own uuid.
     */
    protected String transactionUuid;

    /**
     * Set by Transaction before preProcess and reset to null after a rollback.
     */
    protected ContextHandler context;

    public abstract boolean preProcess() throws Exception;

    public abstract void process() throws Exception;

    public abstract void postProcess() throws Exception;

    public abstract void onError();

    public abstract void onCompleted();

    public ContextHandler getContext() {
        return context;
    }

    public void setContext(ContextHandler context) {
        this.context = context;
    }

    public String getTransactionUuid() {
        return transactionUuid;
    }

    public void setTransactionUuid(String transactionUuid) {
        this.transactionUuid = transactionUuid;
    }
}
