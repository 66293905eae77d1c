/*
 * Wraps one page-progress report so it can run later. It keeps the WebView and the progress value
 * and, when call() runs, hands both to onProgressChanged on the client type that kind picks.
 * progress is passed on as stored with no range check, so any int reaches the target as is.
 */
package webview.callbacks;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tordenix.rum.capture.webview.instrumentation.ProxyWebChromeClient;
import com.tordenix.rum.capture.webview.instrumentation.WebChromeClientDelegate;
import com.tordenix.rum.capture.webview.instrumentation.InstrumentedWebChromeClient;

public final class ProgressChangedTask implements WebChromeClientDelegate.VoidCall {
    public final WebChromeClient chromeClient;
    public final WebView view;
    /**
     * Forwarded unchanged; nothing here clamps it.
     */
    public final int progress;
    /** Selects which client's callback is dispatched. */
    public final int kind;

    public ProgressChangedTask(WebChromeClient chromeClient, WebView view, int progress, int kind) {
        this.kind = kind;
        this.chromeClient = chromeClient;
        this.view = view;
        this.progress = progress;
    }

    @Override
    public final void call() {
        // Kind 0 selects InstrumentedWebChromeClient and any other kind ProxyWebChromeClient; the
        // cast fails with ClassCastException if chromeClient is not that type.
        switch (kind) {
            case 0:
                ((InstrumentedWebChromeClient) chromeClient).onProgressChanged(view, progress);
                break;
            // Every kind value other than 0 takes this path.
            default:
                ((ProxyWebChromeClient) chromeClient).onProgressChanged(view, progress);
                break;
        }
    }
}
