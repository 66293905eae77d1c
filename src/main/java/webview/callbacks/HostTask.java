/*
 * Binds an InstrumentedWebChromeClient to a kind code and replays one argument-free callback, with
 * a result through callForResult or without one through call. No casts are needed because host is
 * already typed.
 */
package webview.callbacks;

import com.tordenix.rum.capture.webview.instrumentation.WebChromeClientDelegate;
import com.tordenix.rum.capture.webview.instrumentation.InstrumentedWebChromeClient;

/**
 * Both entry points read kind from different tables. callForResult singles out 0 and 2, while call
 * singles out only 1.
 */
public final class HostTask implements WebChromeClientDelegate.ResultCall, WebChromeClientDelegate.VoidCall {
    public final InstrumentedWebChromeClient host;
    /** Selects which callback is dispatched. */
    public final int kind;

    public HostTask(InstrumentedWebChromeClient host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public Object callForResult() {
        switch (kind) {
            case 0:
                return host.getDefaultVideoPoster();
            case 2:
                return host.onJsTimeout();
            // Kind 1 and every unlisted value, negatives included, return the loading progress
            // view.
            default:
                return host.getVideoLoadingProgressView();
        }
    }

    @Override
    public void call() {
        switch (kind) {
            case 1:
                host.onHideCustomView();
                break;
            // Kind 0 and every value other than 1 hide the geolocation prompt.
            default:
                host.onGeolocationPermissionsHidePrompt();
                break;
        }
    }
}
