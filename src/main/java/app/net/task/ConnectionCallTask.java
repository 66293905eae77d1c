/*
 * Replays a connection acquire or release event for one call on the owner's delegate; kind alone
 * chooses which, and the connection is handed on as stored.
 */
package app.net.task;

import com.tordenix.rum.android.sdk.resource.ResourceEventListener;

import okhttp3.Call;
import okhttp3.Connection;

/**
 * 連線呼叫任務
 */
public final class ConnectionCallTask implements Runnable {
    public final ResourceEventListener owner;
    public final int kind;

    public final Call call;
    /**
     * The same Connection goes to either callback, and run does no null check of its own.
     */
    public final Connection connection;

    public ConnectionCallTask(ResourceEventListener owner, Call call, Connection connection, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.call = call;
        this.connection = connection;
    }

    @Override
    public final void run() {

        // Only kind 0 selects connectionReleased. Any other kind goes to connectionAcquired, so an
        // unexpected value is never rejected.
        switch (kind) {
            case 0:
                owner.delegate.connectionReleased(call, connection);
                return;
            default:
                owner.delegate.connectionAcquired(call, connection);
        }
    }
}
