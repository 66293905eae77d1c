/*
 * Defers one touch-icon-URL callback. The constructor stores the WebView, origin string and flag,
 * and call() forwards them unchanged to whichever client type kind selects. Nothing is checked at
 * construction, so a null view or origin is simply passed on.
 */
package webview.callbacks;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tordenix.rum.capture.webview.instrumentation.ProxyWebChromeClient;
import com.tordenix.rum.capture.webview.instrumentation.WebChromeClientDelegate;
import com.tordenix.rum.capture.webview.instrumentation.InstrumentedWebChromeClient;

public final class PageEventTask implements WebChromeClientDelegate.VoidCall {
    public final WebChromeClient chromeClient;
    public final WebView view;
    public final String origin;
    /**
     * Forwarded unchanged as the third argument of onReceivedTouchIconUrl.
     */
    public final boolean enabled;
    /** Selects which client's callback is dispatched. */
    public final int kind;

    public PageEventTask(WebChromeClient chromeClient, WebView view, String origin, boolean enabled, int kind) {
        this.kind = kind;
        this.chromeClient = chromeClient;
        this.view = view;
        this.origin = origin;
        this.enabled = enabled;
    }

    @Override
    public final void call() {
        // Kind 0 casts to InstrumentedWebChromeClient, all others to ProxyWebChromeClient, so a
        // client of the wrong type throws ClassCastException.
        switch (kind) {
            case 0:
                ((InstrumentedWebChromeClient) chromeClient).onReceivedTouchIconUrl(view, origin, enabled);
                break;
            // Any kind but 0, for example 1 or -1, uses the proxy client.
            default:
                ((ProxyWebChromeClient) chromeClient).onReceivedTouchIconUrl(view, origin, enabled);
                break;
        }
    }
}
