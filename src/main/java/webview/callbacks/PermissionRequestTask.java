package webview.callbacks;

import android.webkit.PermissionRequest;

import com.tordenix.rum.capture.webview.instrumentation.WebChromeClientDelegate;
import com.tordenix.rum.capture.webview.instrumentation.InstrumentedWebChromeClient;

/**
 * Defers one permission-request dispatch to InstrumentedWebChromeClient. Kind 0 selects
 * onPermissionRequest, and any other value, including negatives, selects the cancel callback.
 */
public final class PermissionRequestTask implements WebChromeClientDelegate.VoidCall {
    public final InstrumentedWebChromeClient host;
    public final PermissionRequest request;
    /** Selects which callback is dispatched. */
    public final int kind;

    public PermissionRequestTask(InstrumentedWebChromeClient host, PermissionRequest request, int kind) {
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
