package app.net.task;

import com.tordenix.rum.android.sdk.resource.d_2;

import okhttp3.Call;
import okhttp3.Connection;

/**
 * 連線呼叫任務
 */
public final class ConnectionCallTask implements Runnable {
    public final d_2 owner;
    public final int kind;

    public final Call call;
    public final Connection connection;

    public ConnectionCallTask(d_2 owner, Call call, Connection connection, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.call = call;
        this.connection = connection;
    }

    @Override
    public final void run() {

        // Only kind 0 selects a. Any other kind goes to l, so an unexpected value is never
        // rejected.
        switch (kind) {
            case 0:
                d_2.a(owner, call, connection);
                return;
            default:
                d_2.l(owner, call, connection);
        }
    }
}
