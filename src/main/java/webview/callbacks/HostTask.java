package webview.callbacks;

import com.tordenix.rum.capture.webview.instrumentation.b_2;
import com.tordenix.rum.capture.webview.instrumentation.d_2;

/**
 * Both entry points read kind from different tables. call_2 singles out 0 and 2, while call
 * singles out only 1.
 */
public final class HostTask implements b_2.b_3, b_2.a_2 {
    public final d_2 host;
    /** Selects which callback is dispatched. */
    public final int kind;

    public HostTask(d_2 host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public Object call_2() {
        switch (kind) {
            case 0:
                return d_2.m(host);
            case 2:
                return d_2.t(host);
            default:
                return d_2.v(host);
        }
    }

    @Override
    public void call() {
        switch (kind) {
            case 1:
                d_2.b(host);
                break;
            default:
                d_2.p(host);
                break;
        }
    }
}
