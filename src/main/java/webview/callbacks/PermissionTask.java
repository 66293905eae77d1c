package webview.callbacks;

import android.webkit.PermissionRequest;

import com.tordenix.rum.capture.webview.instrumentation.ProxyWebChromeClient;
import com.tordenix.rum.capture.webview.instrumentation.WebChromeClientDelegate;

/**
 * Defers one permission-request callback to ProxyWebChromeClient. Kind 0 selects the request and
 * every other value the cancel callback; the request is passed on, not answered here.
 */
public final class PermissionTask implements WebChromeClientDelegate.VoidCall {
    public final ProxyWebChromeClient host;
    public final PermissionRequest request;
    /** Selects which callback is dispatched. */
    public final int kind;

    public PermissionTask(ProxyWebChromeClient host, PermissionRequest request, int kind) {
        this.kind = kind;
        this.host = host;
        this.request = request;
    }

    @Override
    public final void call() {
        switch (kind) {
            case 0:
                host.onPermissionRequest(request);
                break;
            default:
                host.onPermissionRequestCanceled(request);
                break;
        }
    }
}
