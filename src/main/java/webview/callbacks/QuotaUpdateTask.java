/*
 * Captures a database-quota-exceeded event with its URL, database identifier, three long sizes and
 * the updater, and replays it as one onExceededDatabaseQuota call when call() runs. The
 * constructor only stores fields. Both branches pass arguments in constructor order, so quota,
 * estimatedSize and totalQuota must not be swapped when building the task.
 */
package webview.callbacks;

import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

import com.tordenix.rum.capture.webview.instrumentation.ProxyWebChromeClient;
import com.tordenix.rum.capture.webview.instrumentation.WebChromeClientDelegate;
import com.tordenix.rum.capture.webview.instrumentation.InstrumentedWebChromeClient;

public final class QuotaUpdateTask implements WebChromeClientDelegate.VoidCall {
    public final WebChromeClient chromeClient;
    public final String url;
    public final String databaseIdentifier;
    /**
     * The three longs are stored and forwarded with no comparison or arithmetic, so zero or
     * negative values are not rejected here.
     */
    public final long quota;
    public final long estimatedSize;
    public final long totalQuota;
    public final WebStorage.QuotaUpdater quotaUpdater;
    /** Selects which client's callback is dispatched. */
    public final int kind;

    public QuotaUpdateTask(WebChromeClient chromeClient, String url, String databaseIdentifier, long quota,
                           long estimatedSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater, int kind) {
        this.kind = kind;
        this.chromeClient = chromeClient;
        this.url = url;
        this.databaseIdentifier = databaseIdentifier;
        this.quota = quota;
        this.estimatedSize = estimatedSize;
        this.totalQuota = totalQuota;
        this.quotaUpdater = quotaUpdater;
    }

    @Override
    public final void call() {
        // Kind 0 casts chromeClient to InstrumentedWebChromeClient, anything else to
        // ProxyWebChromeClient; a client of the other type throws ClassCastException. quotaUpdater
        // is forwarded, not invoked here.
        switch (kind) {
            case 0:
                ((InstrumentedWebChromeClient) chromeClient).onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedSize, totalQuota, quotaUpdater);
                break;
            // Kind 1, 2 or any other nonzero value dispatches to the proxy client.
            default:
                ((ProxyWebChromeClient) chromeClient).onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedSize, totalQuota, quotaUpdater);
                break;
        }
    }
}
