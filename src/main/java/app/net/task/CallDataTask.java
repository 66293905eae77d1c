/*
 * Holds one network-call event that carries a single extra value and replays it on the owner's
 * delegate when run. The constructor fixes the owner, call, payload and kind. Run switches on kind
 * to pick the delegate callback and casts payload to the type that callback takes, so each kind
 * must be built with a matching payload.
 */
package app.net.task;

import com.tordenix.rum.android.sdk.resource.ResourceEventListener;

import okhttp3.Call;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 呼叫資料任務
 */
public final class CallDataTask implements Runnable {
    public final ResourceEventListener owner;
    public final int kind;

    public final Call call;
    /**
     * Stored as Object. Kind 0 needs a Handshake, 1 a Response, 2 an HttpUrl, 3 a Request, and any
     * other kind a String; a mismatch throws ClassCastException in run.
     */
    public final Object payload;

    public CallDataTask(ResourceEventListener owner, Call call, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.call = call;
        this.payload = payload;
    }

    @Override
    public final void run() {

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
                owner.delegate.dnsStart(call, (String) payload);
        }
    }

    private void dispatchRequest() {
        owner.delegate.requestHeadersEnd(call, (Request) payload);
    }

    private void dispatchHandshake() {
        owner.delegate.secureConnectEnd(call, (Handshake) payload);
    }

    private void dispatchResponse() {
        owner.delegate.responseHeadersEnd(call, (Response) payload);
    }

    private void dispatchUrl() {
        owner.delegate.proxySelectStart(call, (HttpUrl) payload);
    }
}
