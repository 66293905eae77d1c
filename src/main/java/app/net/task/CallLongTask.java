package app.net.task;

import com.tordenix.rum.android.sdk.resource.d_2;

import okhttp3.Call;

/**
 * 帶 long 值的呼叫事件任務
 */
public final class CallLongTask implements Runnable {
    public final d_2 owner;
    public final int kind;

    public final Call call;
    public final long delayMillis;

    /**
     * All fields are final, so a task's target and handler are fixed once it is built.
     */
    public CallLongTask(d_2 owner, Call call, long delayMillis, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.call = call;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void run() {

        // Only kind 0 selects e. Every other value, negatives included, goes to f.
        switch (kind) {
            case 0:
                d_2.e(owner, call, delayMillis);
                return;
            default:
                d_2.f(owner, call, delayMillis);
        }
    }
}
