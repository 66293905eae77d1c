/*
 * Packs two unrelated callbacks into one task shape: a console message (text, line number, source
 * ID) and a custom-view show (view, requested orientation, callback). value and callback are
 * untyped Objects, so kind tells call() both how to cast them and which client type to cast
 * chromeClient to.
 */
package webview.callbacks;

import android.view.View;
import android.webkit.WebChromeClient;

import com.tordenix.rum.capture.webview.instrumentation.ProxyWebChromeClient;
import com.tordenix.rum.capture.webview.instrumentation.WebChromeClientDelegate;
import com.tordenix.rum.capture.webview.instrumentation.InstrumentedWebChromeClient;

public final class ShowViewTask implements WebChromeClientDelegate.VoidCall {
    public final WebChromeClient chromeClient;
    /**
     * Holds a String message for kind 0 and any kind outside 0 to 2, and a View for kinds 1 and 2.
     */
    public final Object value;
    /**
     * Holds the line number for console kinds and the requested orientation for custom-view kinds.
     */
    public final int lineOrOrientation;
    /**
     * Holds a String source ID for console kinds and a CustomViewCallback for custom-view kinds.
     */
    public final Object callback;
    /** Selects which client's callback is dispatched. */
    public final int kind;

    public ShowViewTask(WebChromeClient chromeClient, Object value, int lineOrOrientation, Object callback, int kind) {
        this.kind = kind;
        this.chromeClient = chromeClient;
        this.value = value;
        this.lineOrOrientation = lineOrOrientation;
        this.callback = callback;
    }

    @Override
    public final void call() {
        // Kinds 0 and 1 target InstrumentedWebChromeClient, 2 and all others ProxyWebChromeClient.
        // A mismatched argument type throws ClassCastException before the target runs.
        switch (kind) {
            case 0:
                ((InstrumentedWebChromeClient) chromeClient).onConsoleMessage((String) value, lineOrOrientation, (String) callback);
                break;
            case 1:
                ((InstrumentedWebChromeClient) chromeClient).onShowCustomView((View) value, lineOrOrientation, (WebChromeClient.CustomViewCallback) callback);
                break;
            case 2:
                ((ProxyWebChromeClient) chromeClient).onShowCustomView((View) value, lineOrOrientation, (WebChromeClient.CustomViewCallback) callback);
                break;
            default:
                ((ProxyWebChromeClient) chromeClient).onConsoleMessage((String) value, lineOrOrientation, (String) callback);
                break;
        }
    }
}
