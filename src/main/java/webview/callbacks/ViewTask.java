package webview.callbacks;

import android.webkit.WebView;

import com.tordenix.rum.capture.webview.instrumentation.ProxyWebChromeClient;
import com.tordenix.rum.capture.webview.instrumentation.WebChromeClientDelegate;

/**
 * Defers one WebView callback to ProxyWebChromeClient. Kind 0 selects onCloseWindow and every other
 * value selects onRequestFocus, so an unknown kind still dispatches.
 */
public final class ViewTask implements WebChromeClientDelegate.VoidCall {
    public final ProxyWebChromeClient host;
    public final WebView view;
    /** Selects which callback is dispatched. */
    public final int kind;

    public ViewTask(ProxyWebChromeClient host, WebView view, int kind) {
        this.kind = kind;
        this.host = host;
        this.view = view;
    }

    @Override
    public final void call() {
        switch (kind) {
            case 0:
                host.onCloseWindow(view);
                break;
            default:
                host.onRequestFocus(view);
                break;
        }
    }
}
