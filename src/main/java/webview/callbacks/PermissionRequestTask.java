package webview.callbacks;

import android.webkit.PermissionRequest;

import com.tordenix.rum.capture.webview.instrumentation.b_2;
import com.tordenix.rum.capture.webview.instrumentation.d_2;

/**
 * Defers one permission-request dispatch to d_2. Kind 0 selects d, and any other value, including
 * negatives, selects c.
 */
public final class PermissionRequestTask implements b_2.a_2 {
    public final d_2 host;
    public final PermissionRequest request;
    /** Selects which callback is dispatched. */
    public final int kind;

    public PermissionRequestTask(d_2 host, PermissionRequest request, int kind) {
        this.kind = kind;
        this.host = host;
        this.request = request;
    }

    @Override
    public final void call() {
        switch (kind) {
            case 0:
                d_2.d(host, request);
                break;
            default:
                d_2.c(host, request);
                break;
        }
    }
}
