package webview.callbacks;

import android.webkit.WebView;

import com.tordenix.rum.capture.webview.instrumentation.WebChromeClientDelegate;
import com.tordenix.rum.capture.webview.instrumentation.InstrumentedWebChromeClient;

/**
 * Defers a single WebView callback to InstrumentedWebChromeClient. Kind 0 selects onCloseWindow and
 * any other value selects onRequestFocus, so an unknown kind still dispatches.
 */
public final class WebViewTask implements WebChromeClientDelegate.VoidCall {
    public final InstrumentedWebChromeClient host;
    public final WebView view;
    /** Selects which callback is dispatched. */
    public final int kind;

    public WebViewTask(InstrumentedWebChromeClient host, WebView view, int kind) {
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
