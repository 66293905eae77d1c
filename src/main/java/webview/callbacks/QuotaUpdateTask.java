package webview.callbacks;

import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

import com.tordenix.rum.capture.webview.instrumentation.a_2;
import com.tordenix.rum.capture.webview.instrumentation.b_2;
import com.tordenix.rum.capture.webview.instrumentation.d_2;

/**
 * Captures the storage-quota arguments as final fields so the dispatch can run after the original
 * callback returns. The three long sizes pass through unchanged.
 */
public final class QuotaUpdateTask implements b_2.a_2 {
    public final WebChromeClient chromeClient;
    public final String url;
    public final String databaseIdentifier;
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
        // Kind 0 casts chromeClient to d_2, anything else to a_2; a client of the other type
        // throws ClassCastException. quotaUpdater is forwarded, not invoked here.
        switch (kind) {
            case 0:
                d_2.f((d_2) chromeClient, url, databaseIdentifier, quota, estimatedSize, totalQuota, quotaUpdater);
                break;
            default:
                a_2.c((a_2) chromeClient, url, databaseIdentifier, quota, estimatedSize, totalQuota, quotaUpdater);
                break;
        }
    }
}
