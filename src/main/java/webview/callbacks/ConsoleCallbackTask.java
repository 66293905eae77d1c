/*
 * Holds one WebChromeClient with a single argument and replays either a console message through
 * callForResult or a visited-history request through call. The client type that chromeClient must
 * have depends on both kind and the method invoked, and onConsoleMessage's result comes back
 * unchanged as an Object.
 */
package webview.callbacks;

import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.tordenix.rum.capture.webview.instrumentation.ProxyWebChromeClient;
import com.tordenix.rum.capture.webview.instrumentation.WebChromeClientDelegate;
import com.tordenix.rum.capture.webview.instrumentation.InstrumentedWebChromeClient;

public final class ConsoleCallbackTask implements WebChromeClientDelegate.ResultCall, WebChromeClientDelegate.VoidCall {
    public final WebChromeClient chromeClient;
    /**
     * Read as a ConsoleMessage by callForResult and as a ValueCallback by call; the raw
     * ValueCallback cast is unchecked.
     */
    public final Object argument;
    /** Selects which client's callback is dispatched. */
    public final int kind;

    public ConsoleCallbackTask(WebChromeClient chromeClient, Object argument, int kind) {
        this.kind = kind;
        this.chromeClient = chromeClient;
        this.argument = argument;
    }

    @Override
    public Object callForResult() {
        // Kind 0 reaches the instrumented client here, but call() sends kind 1 there. The same kind
        // value means different things in the two methods.
        switch (kind) {
            case 0:
                return ((InstrumentedWebChromeClient) chromeClient).onConsoleMessage((ConsoleMessage) argument);
            default:
                return ((ProxyWebChromeClient) chromeClient).onConsoleMessage((ConsoleMessage) argument);
        }
    }

    @Override
    public void call() {
        switch (kind) {
            case 1:
                ((InstrumentedWebChromeClient) chromeClient).getVisitedHistory((ValueCallback) argument);
                break;
            // Kind 0 lands here, so a task built with kind 0 needs a ProxyWebChromeClient for
            // call() but an InstrumentedWebChromeClient for callForResult().
            default:
                ((ProxyWebChromeClient) chromeClient).getVisitedHistory((ValueCallback) argument);
                break;
        }
    }
}
