package webview.callbacks;

import com.tordenix.rum.capture.webview.instrumentation.ProxyWebChromeClient;
import com.tordenix.rum.capture.webview.instrumentation.WebChromeClientDelegate;

/**
 * callForResult singles out kinds 1 and 2 and sends the rest to getDefaultVideoPoster. call singles out
 * only 0 and sends the rest to onHideCustomView, so one kind means different things per method.
 */
public final class HostBackTask implements WebChromeClientDelegate.VoidCall, WebChromeClientDelegate.ResultCall {
    public final ProxyWebChromeClient host;
    /** Selects which callback is dispatched. */
    public final int kind;

    public HostBackTask(ProxyWebChromeClient host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public Object callForResult() {
        switch (kind) {
            case 1:
                return host.getVideoLoadingProgressView();
            case 2:
                return host.onJsTimeout();
            default:
                return host.getDefaultVideoPoster();
        }
    }

    @Override
    public void call() {
        switch (kind) {
            case 0:
                host.onGeolocationPermissionsHidePrompt();
                break;
            default:
                host.onHideCustomView();
                break;
        }
    }
}
