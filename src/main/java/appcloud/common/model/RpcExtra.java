/*
 * Per-call data sent alongside volume provider RPCs, here only the calling user's id.
 */
package appcloud.common.model;

public class RpcExtra {
    private String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // LolLogUtil appends this text to every log line it writes.
        return "RpcExtra [userId=" + userId + "]";
    }
}
