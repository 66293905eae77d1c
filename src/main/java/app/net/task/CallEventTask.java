/*
 * Holds one network-call lifecycle event that carries nothing beyond the call, and forwards it to
 * the owner's delegate when run. All fields are set once in the constructor, so a task replays
 * exactly one event, and the call reference is handed through unchanged.
 */
package app.net.task;

import com.tordenix.rum.android.sdk.resource.ResourceEventListener;

import okhttp3.Call;

/**
 * 呼叫事件任務
 */
public final class CallEventTask implements Runnable {
    public final ResourceEventListener owner;
    /**
     * Picks the single delegate callback that run will invoke; an out-of-range value is never
     * rejected, either here or in run.
     */
    public final int kind;

    public final Call call;

    public CallEventTask(ResourceEventListener owner, Call call, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.call = call;
    }

    @Override
    public final void run() {

        // Kinds 0 to 6 each select one handler. Every other value, negatives included, goes to callEnd.
        switch (kind) {
            case 0:
                owner.delegate.callStart(call);
                return;
            case 1:
                owner.delegate.canceled(call);
                return;
            case 2:
                owner.delegate.requestBodyStart(call);
                return;
            case 3:
                owner.delegate.requestHeadersStart(call);
                return;
            case 4:
                owner.delegate.responseBodyStart(call);
                return;
            case 5:
                owner.delegate.responseHeadersStart(call);
                return;
            case 6:
                owner.delegate.secureConnectStart(call);
                return;
            default:
                owner.delegate.callEnd(call);
        }
    }
}
