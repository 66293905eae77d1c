package app.net.task;

import com.tordenix.rum.android.sdk.resource.d_2;

import java.io.IOException;

import okhttp3.Call;

/**
 * 呼叫失敗任務
 */
public final class CallFailureTask implements Runnable {
    public final d_2 owner;
    public final int kind;

    public final Call call;
    public final IOException error;

    public CallFailureTask(d_2 owner, Call call, IOException error, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.call = call;
        this.error = error;
    }

    @Override
    public final void run() {

        // Kinds 0 and 1 select j and k. Every other value goes to p. The error reference is passed
        // on as given.
        switch (kind) {
            case 0:
                d_2.j(owner, call, error);
                return;
            case 1:
                d_2.k(owner, call, error);
                return;
            default:
                d_2.p(owner, call, error);
        }
    }
}
