package webview.callbacks;

import android.webkit.PermissionRequest;

import com.tordenix.rum.capture.webview.instrumentation.a_2;
import com.tordenix.rum.capture.webview.instrumentation.b_2;

/**
 * Defers one permission-request callback to a_2. Kind 0 selects j and every other value o; the
 * request is passed on, not answered here.
 */
public final class PermissionTask implements b_2.a_2 {
    public final a_2 host;
    public final PermissionRequest request;
    /** Selects which callback is dispatched. */
    public final int kind;

    public PermissionTask(a_2 host, PermissionRequest request, int kind) {
        this.kind = kind;
        this.host = host;
        this.request = request;
    }

    @Override
    public final void call() {
        switch (kind) {
            case 0:
                a_2.j(host, request);
                break;
            default:
                a_2.o(host, request);
                break;
        }
    }
}
