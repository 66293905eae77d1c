/*
 * Replays a request-body or response-body end event, with its long value, on the owner's delegate;
 * kind picks which of the two callbacks receives it.
 */
package app.net.task;

import com.tordenix.rum.android.sdk.resource.ResourceEventListener;

import okhttp3.Call;

/**
 * 帶 long 值的呼叫事件任務
 */
public final class CallLongTask implements Runnable {
    public final ResourceEventListener owner;
    public final int kind;

    public final Call call;
    /**
     * Passed unchanged as the long argument of whichever body-end callback kind selects.
     */
    public final long delayMillis;

    public CallLongTask(ResourceEventListener owner, Call call, long delayMillis, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.call = call;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void run() {

        // Only kind 0 selects responseBodyEnd. Every other value, negatives included, goes to
        // requestBodyEnd.
        switch (kind) {
            case 0:
                owner.delegate.responseBodyEnd(call, delayMillis);
                return;
            default:
                owner.delegate.requestBodyEnd(call, delayMillis);
        }
    }
}
