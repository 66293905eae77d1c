package app.net.task;

import com.tordenix.rum.android.sdk.resource.d_2;

import okhttp3.Call;

/**
 * 呼叫事件任務
 */
public final class CallEventTask implements Runnable {
    /**
     * Fields are final and public, so a task cannot be redirected after it is built.
     */
    public final d_2 owner;
    public final int kind;

    public final Call call;

    public CallEventTask(d_2 owner, Call call, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.call = call;
    }

    @Override
    public final void run() {

        // Kinds 0 to 6 each select one handler. Every other value, negatives included, goes to y.
        switch (kind) {
            case 0:
                d_2.t(owner, call);
                return;
            case 1:
                d_2.n(owner, call);
                return;
            case 2:
                d_2.b(owner, call);
                return;
            case 3:
                d_2.g(owner, call);
                return;
            case 4:
                d_2.h(owner, call);
                return;
            case 5:
                d_2.c(owner, call);
                return;
            case 6:
                d_2.u(owner, call);
                return;
            default:
                d_2.y(owner, call);
        }
    }
}
