package webview.callbacks;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tordenix.rum.capture.webview.instrumentation.ProxyWebChromeClient;
import com.tordenix.rum.capture.webview.instrumentation.WebChromeClientDelegate;
import com.tordenix.rum.capture.webview.instrumentation.InstrumentedWebChromeClient;

/**
 * Wraps one new-window request. The resultMessage and both flags are passed through untouched, and
 * callForResult returns whatever the chosen target returns.
 */
public final class CreateWindowTask implements WebChromeClientDelegate.ResultCall {
    public final WebChromeClient chromeClient;
    public final WebView view;
    public final boolean isDialog;
    public final boolean userGesture;
    public final Message resultMessage;
    /** Selects which client's callback is dispatched. */
    public final int kind;

    public CreateWindowTask(WebChromeClient chromeClient, WebView view, boolean isDialog, boolean userGesture, Message resultMessage, int kind) {
        this.kind = kind;
        this.chromeClient = chromeClient;
        this.view = view;
        this.isDialog = isDialog;
        this.userGesture = userGesture;
        this.resultMessage = resultMessage;
    }

    @Override
    public final Object callForResult() {
        // Only kind 0 casts to InstrumentedWebChromeClient; every other kind casts to
        // ProxyWebChromeClient, so the client type must agree with kind.
        switch (kind) {
            case 0:
                return ((InstrumentedWebChromeClient) chromeClient).onCreateWindow(view, isDialog, userGesture, resultMessage);
            default:
                return ((ProxyWebChromeClient) chromeClient).onCreateWindow(view, isDialog, userGesture, resultMessage);
        }
    }
}
