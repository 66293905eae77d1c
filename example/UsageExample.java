/*
 * Drives the library once, end to end, under Robolectric and prints what comes out. It marks the
 * code start, switches tracking on and sets global properties, then makes one OkHttp call to a
 * local MockWebServer and walks one fragment through the callbacks a FragmentManager would call.
 * It then instruments a WebView and has its page post one event, and finally records a custom
 * event and the cold start. Events reported through EventReporter become Logcat lines under
 * EventReporter.TAG, which ShadowLog keeps, and the run ends by printing them after the last
 * script evaluated in the WebView.
 */
import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.tordenix.rum.android.sdk.bridge.WebViewJsBridge;
import com.tordenix.rum.android.sdk.config.AgentConfig;
import com.tordenix.rum.android.sdk.config.ConfigConstants;
import com.tordenix.rum.android.sdk.config.GlobalConfig;
import com.tordenix.rum.android.sdk.config.RumConfig;
import com.tordenix.rum.android.sdk.event.EventReporter;
import com.tordenix.rum.android.sdk.filter.UrlFilter;
import com.tordenix.rum.android.sdk.resource.AgentConfigHolder;
import com.tordenix.rum.android.sdk.resource.ResourceEventListener;
import com.tordenix.rum.android.sdk.util.SdkUtils;
import com.tordenix.rum.capture.core.application.AppStartCounter;
import com.tordenix.rum.capture.custom.CustomSetting;
import com.tordenix.rum.capture.fragment.androidx.CaptureFragmentAndroidX;
import com.tordenix.rum.capture.webview.instrumentation.WebViewInstrumentation;

import java.net.InetAddress;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

/**
 * What an app does with the library, run under Robolectric, printing the events that come out:
 * mvn -B test -Dtest=UsageExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class UsageExample {

    /**
     * A concrete Fragment for the fragment callbacks to receive; it adds nothing to Fragment.
     */
    public static class HomeFragment extends Fragment {
    }

    @Test
    public void run() throws Exception {
        // Marked before anything else so the cold-start duration recorded near the end spans all
        // the work this run does.
        AppStartCounter.getInstance().markCodeStartTime();

        // Configure the library: tracking on, and properties added to every custom event.
        AgentConfigHolder.set(new AgentConfig(true));
        GlobalConfig.Holder.getInstance().setExtraInfo(Map.of("app.channel", "example"));

        // One HTTP call, tracked through the listener factory; health checks are not tracked.
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("[]"));
            server.start(InetAddress.getLoopbackAddress(), 0);
            // The expression "/health$" finds no match in a url ending "/products", so this call
            // is tracked; a url ending in /health would not be.
            OkHttpClient client = new OkHttpClient.Builder()
                    .eventListenerFactory(new ResourceEventListener.ResourceEventListenerFactory(
                            true, new UrlFilter("/health$"), null))
                    .build();
            try (Response response = client.newCall(new Request.Builder().url(server.url("/products")).build()).execute()) {
                // Reading the body to its end lets OkHttp finish the call before the response is
                // closed, so the listener sees the whole exchange.
                response.body().string();
            }
        }

        // One fragment, as the FragmentManager would call the registered callbacks.
        Context context = RuntimeEnvironment.getApplication();
        CaptureFragmentAndroidX callbacks = new CaptureFragmentAndroidX();
        Fragment fragment = new HomeFragment();
        fragment.onAttach(context);
        // Passes null for the FragmentManager, as there is none here; the calls follow the order
        // of a fragment's lifecycle.
        callbacks.onFragmentPreAttached(null, fragment, context);
        callbacks.onFragmentViewCreated(null, fragment, new View(context), null);
        callbacks.onFragmentResumed(null, fragment);
        callbacks.onFragmentPaused(null, fragment);
        callbacks.onFragmentDestroyed(null, fragment);

        // A WebView: the setter hook, page set-up, progress, and one event the page posts.
        WebViewInstrumentation instrumentation = new WebViewInstrumentation(new RumConfig());
        WebView webView = new WebView(context);
        WebChromeClient appChromeClient = new WebChromeClient();
        webView.setWebChromeClient(appChromeClient);
        instrumentation.instrumentWebChromeClient(webView, appChromeClient);
        webView.loadUrl("https://shop.example/");
        instrumentation.initWebView(webView, "https://shop.example/");
        // Reads back whichever chrome client the WebView holds now, so progress 100 goes through
        // what the instrumentation put in place.
        Shadows.shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        WebViewJsBridge bridge = (WebViewJsBridge) Shadows.shadowOf(webView)
                .getJavascriptInterface(ConfigConstants.JS_BRIDGE_NAME);
        // Only queued here; flush turns it into a "page" event whose attributes include
        // webview.type, webview.url and webview.title.
        bridge.postEvent("{\"type\":\"page\",\"url\":\"https://shop.example/\",\"title\":\"Shop\"}");
        instrumentation.flushAll();

        // A custom event and the cold start.
        CustomSetting.setCustomEvent("add_to_cart", "1", "shop", null, Map.of("sku", "A-1"));
        AppStartCounter counter = AppStartCounter.getInstance();
        // currentTimeline is System.nanoTime, so this is a nanosecond difference from the start
        // mark.
        counter.recordColdStart(SdkUtils.currentTimeline() - counter.getCodeStartTime());
        counter.uploadColdStart();

        System.out.println("Injected script: " + Shadows.shadowOf(webView).getLastEvaluatedJavascript());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(EventReporter.TAG)) {
            System.out.println(item.msg);
        }
    }
}
