package app.net.task;

import com.tordenix.rum.android.sdk.resource.ResourceEventListener;

import java.io.IOException;

import okhttp3.Call;

/**
 * 呼叫失敗任務
 */
public final class CallFailureTask implements Runnable {
    public final ResourceEventListener owner;
    public final int kind;

    public final Call call;
    public final IOException error;

    public CallFailureTask(ResourceEventListener owner, Call call, IOException error, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.call = call;
        this.error = error;
    }

    @Override
    public final void run() {

        // Kinds 0 and 1 select responseFailed and requestFailed. Every other value goes to
        // callFailed. The error reference is passed on as given.
        switch (kind) {
            case 0:
                owner.delegate.responseFailed(call, error);
                return;
            case 1:
                owner.delegate.requestFailed(call, error);
                return;
            default:
                owner.delegate.callFailed(call, error);
        }
    }
}
