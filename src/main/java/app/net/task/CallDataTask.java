package app.net.task;

import com.tordenix.rum.android.sdk.resource.d_2;

import okhttp3.Call;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 呼叫資料任務
 */
public final class CallDataTask implements Runnable {
    public final d_2 owner;
    public final int kind;

    public final Call call;
    /**
     * The payload's runtime type must match kind: 0 Handshake, 1 Response, 2 HttpUrl, 3 Request,
     * anything else String.
     */
    public final Object payload;

    public CallDataTask(d_2 owner, Call call, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.call = call;
        this.payload = payload;
    }

    @Override
    public final void run() {

        // A mismatched payload throws ClassCastException only when the task runs, not when it is
        // built. A null payload passes every cast.
        switch (kind) {
            case 0:
                dispatchHandshake();
                return;
            case 1:
                dispatchResponse();
                return;
            case 2:
                dispatchUrl();
                return;
            case 3:
                dispatchRequest();
                return;
            default:
                d_2.o(owner, call, (String) payload);
        }
    }

    private void dispatchRequest() {
        d_2.m(owner, call, (Request) payload);
    }

    private void dispatchHandshake() {
        d_2.i(owner, call, (Handshake) payload);
    }

    private void dispatchResponse() {
        d_2.q(owner, call, (Response) payload);
    }

    private void dispatchUrl() {
        d_2.v(owner, call, (HttpUrl) payload);
    }
}
