/*
 * Implemented by resources that can undo their effect when a transaction rolls back.
 */
package appcloud.common.transaction.rollback;

import appcloud.common.model.RpcExtra;

public interface IRollbackable {
    public void rollback(RpcExtra rpcExtra);
}
