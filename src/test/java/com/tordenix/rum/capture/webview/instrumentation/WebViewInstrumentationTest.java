package com.tordenix.rum.capture.webview.instrumentation;

import static com.tordenix.rum.android.sdk.config.ConfigConstants.JS_BRIDGE_NAME;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.*;

import com.tordenix.rum.android.sdk.bridge.WebViewJsBridge;
import com.tordenix.rum.android.sdk.client.WrappedWebViewClient;
import com.tordenix.rum.android.sdk.impl.DefaultScriptInjector;
import com.tordenix.rum.testing.Events;
import io.flutter.plugins.webviewflutter.WebChromeClientProxyApi.SecureWebChromeClient;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewInstrumentationTest {
    private static final String A = "https://a.test/";
    private final WebViewInstrumentation inst = new WebViewInstrumentation(null);
    private final WebView web = new WebView(RuntimeEnvironment.getApplication());
    private final ShadowWebView shadow = shadowOf(web);

    @Test
    public void settersEnableJavaScriptAndAddTheBridgeOnce() {
        inst.instrumentWebViewClient(web, new WebViewClient());
        Object bridge = shadow.getJavascriptInterface(JS_BRIDGE_NAME);
        inst.instrumentWebChromeClient(web, new WebChromeClient());

        assertTrue(bridge instanceof WebViewJsBridge);
        assertSame(bridge, shadow.getJavascriptInterface(JS_BRIDGE_NAME));
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void initWebViewWrapsOnceAndLeavesUnseenWebViewsAlone() {
        inst.initWebView(web, A);
        assertNull(shadow.getWebChromeClient());
        assertNull(shadow.getJavascriptInterface(JS_BRIDGE_NAME));

        inst.instrumentWebChromeClient(web, new SecureWebChromeClient());
        inst.initWebView(web, A);
        Object client = shadow.getWebViewClient();
        Object chrome = shadow.getWebChromeClient();
        inst.initWebView(web, A);

        assertTrue(client instanceof WrappedWebViewClient);
        assertTrue(chrome instanceof InstrumentedWebChromeClient);
        assertSame(client, shadow.getWebViewClient());
        assertSame(chrome, shadow.getWebChromeClient());
    }

    @Test
    public void progressInjectsOncePerPageAndAgainOnANewUrl() {
        inst.instrumentWebChromeClient(web, new WebChromeClient());
        inst.initWebView(web, A);
        WebChromeClient chrome = (ProxyWebChromeClient) shadow.getWebChromeClient();
        web.loadUrl("");
        chrome.onProgressChanged(web, 100);
        web.loadUrl(A);
        chrome.onProgressChanged(web, 101);
        chrome.onProgressChanged(web, -1);
        assertEquals(0, ShadowLog.getLogsForTag(DefaultScriptInjector.TAG).size());

        chrome.onProgressChanged(web, 50);
        chrome.onProgressChanged(web, 100);
        web.loadUrl(A + "b");
        chrome.onProgressChanged(web, 100);
        assertEquals(2, ShadowLog.getLogsForTag(DefaultScriptInjector.TAG).size());
        assertEquals(DefaultScriptInjector.SCRIPT, shadow.getLastEvaluatedJavascript());
    }

    @Test
    public void postedEventsAreReportedByFlushAllOnce() throws Exception {
        inst.instrumentWebViewClient(web, null);
        WebViewJsBridge bridge = (WebViewJsBridge) shadow.getJavascriptInterface(JS_BRIDGE_NAME);
        bridge.postEvent("{\"type\":\"page\",\"url\":\"" + A + "\"}");
        bridge.postEvent("not json");
        inst.flushAll();
        inst.flushAll();

        assertEquals(1, Events.all().size());
        assertEquals(A, Events.ofType("webview").get(0).getString("webview.url"));
    }

    @Test
    public void wrappersGiveTheAppAnswerOrTheDefault() {
        WebResourceRequest req = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (o, m, a) -> Uri.EMPTY);
        WebViewClient app = new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView v, WebResourceRequest r) { return true; }
        };
        assertTrue(new WrappedWebViewClient(app).shouldOverrideUrlLoading(web, req));
        assertFalse(new WrappedWebViewClient(null).shouldOverrideUrlLoading(web, req));

        long[] quota = {0};
        for (WebChromeClient c : new WebChromeClient[] {
                new ProxyWebChromeClient(inst, null), new InstrumentedWebChromeClient(inst, null)}) {
            assertTrue(c.onJsTimeout());
            assertNull(c.getDefaultVideoPoster());
            c.onExceededDatabaseQuota(A, "db", 5, 0, 0, q -> quota[0] += q);
        }
        assertEquals(10, quota[0]);
    }
}
