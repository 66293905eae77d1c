package webview.callbacks;

import com.tordenix.rum.capture.webview.instrumentation.a_2;
import com.tordenix.rum.capture.webview.instrumentation.b_2;

/**
 * call_2 singles out kinds 1 and 2 and sends the rest to u. call singles out only 0 and sends the
 * rest to k, so one kind means different things per method.
 */
public final class HostBackTask implements b_2.a_2, b_2.b_3 {
    public final a_2 host;
    /** Selects which callback is dispatched. */
    public final int kind;

    public HostBackTask(a_2 host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public Object call_2() {
        switch (kind) {
            case 1:
                return a_2.q(host);
            case 2:
                return a_2.p(host);
            default:
                return a_2.u(host);
        }
    }

    @Override
    public void call() {
        switch (kind) {
            case 0:
                a_2.b(host);
                break;
            default:
                a_2.k(host);
                break;
        }
    }
}
