package webview.callbacks;

import android.webkit.JsResult;
import android.webkit.WebView;

import com.tordenix.rum.capture.webview.instrumentation.ProxyWebChromeClient;
import com.tordenix.rum.capture.webview.instrumentation.WebChromeClientDelegate;

/**
 * Same layout as JsResultTask but for a ProxyWebChromeClient host. Kinds 0 and 1 are distinct, 2
 * and any other value reach onJsConfirm, and callForResult returns the target's result.
 */
public final class JsAlertTask implements WebChromeClientDelegate.ResultCall {
    public final ProxyWebChromeClient host;
    public final WebView view;
    public final String url;
    public final String message;
    public final JsResult result;
    /** Selects which callback is dispatched. */
    public final int kind;

    public JsAlertTask(ProxyWebChromeClient host, WebView view, String url, String message, JsResult result, int kind) {
        this.kind = kind;
        this.host = host;
        this.view = view;
        this.url = url;
        this.message = message;
        this.result = result;
    }

    @Override
    public final Object callForResult() {
        switch (kind) {
            case 0:
                return host.onJsAlert(view, url, message, result);
            case 1:
                return host.onJsBeforeUnload(view, url, message, result);
            default:
                return host.onJsConfirm(view, url, message, result);
        }
    }
}
