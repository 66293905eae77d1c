/*
 * Checks that six task classes, each built with a kind number and run directly, deliver their
 * events to the recording listener handed to a ResourceEventListener. The recorder appends the
 * name of whichever callback ran to one shared list, and a single assertion compares that whole
 * list in run order. This fixes both that every kind reaches some event and which event each kind
 * maps to.
 */
package app.net.task;

import static org.junit.Assert.assertEquals;

import com.tordenix.rum.android.sdk.resource.ResourceEventListener;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallTasksTest {
    /**
     * Callback names in the order they ran; the one test checks it as a whole.
     */
    private final List<String> seen = new ArrayList<>();

    private void note() {
        // Element 0 of a fresh stack trace is note itself, so element 1 is the callback that
        // called it, for example callStart; this is why every override calls note directly and not
        // through another helper.
        seen.add(new Throwable().getStackTrace()[1].getMethodName());
    }

    /**
     * Overrides 23 callbacks, one per task run in the test, and each only records, so an event
     * that fell through to a default EventListener method would be absent from the list.
     */
    private final EventListener recorder = new EventListener() {
        @Override public void callStart(Call c) { note(); }
        @Override public void canceled(Call c) { note(); }
        @Override public void requestBodyStart(Call c) { note(); }
        @Override public void requestHeadersStart(Call c) { note(); }
        @Override public void responseBodyStart(Call c) { note(); }
        @Override public void responseHeadersStart(Call c) { note(); }
        @Override public void secureConnectStart(Call c) { note(); }
        @Override public void callEnd(Call c) { note(); }
        @Override public void secureConnectEnd(Call c, Handshake h) { note(); }
        @Override public void responseHeadersEnd(Call c, Response r) { note(); }
        @Override public void proxySelectStart(Call c, HttpUrl u) { note(); }
        @Override public void requestHeadersEnd(Call c, Request r) { note(); }
        @Override public void dnsStart(Call c, String h) { note(); }
        @Override public void responseFailed(Call c, IOException e) { note(); }
        @Override public void requestFailed(Call c, IOException e) { note(); }
        @Override public void callFailed(Call c, IOException e) { note(); }
        @Override public void responseBodyEnd(Call c, long n) { note(); }
        @Override public void requestBodyEnd(Call c, long n) { note(); }
        @Override public void dnsEnd(Call c, String h, List<InetAddress> a) { note(); }
        @Override public void proxySelectEnd(Call c, HttpUrl u, List<Proxy> p) { note(); }
        @Override public void connectStart(Call c, InetSocketAddress a, Proxy p) { note(); }
        @Override public void connectionReleased(Call c, Connection n) { note(); }
        @Override public void connectionAcquired(Call c, Connection n) { note(); }
    };

    @Test
    public void everyKindReachesItsOwnEventOnTheDelegate() {
        // Only the recorder passed third is observed by the assertion.
        ResourceEventListener owner = new ResourceEventListener("id", true, recorder);
        // The last kind of each is its default.
        for (int k = 0; k <= 7; k++) new CallEventTask(owner, null, k).run();
        // Five kinds, matching the five two-argument events after callEnd in the expected list,
        // secureConnectEnd through dnsStart; the null arguments are never read by the recorder.
        for (int k = 0; k <= 4; k++) new CallDataTask(owner, null, null, k).run();
        // Three kinds for the three failure events, responseFailed, requestFailed and callFailed,
        // in that order.
        for (int k = 0; k <= 2; k++) new CallFailureTask(owner, null, null, k).run();
        // Two kinds for the byte-count events, responseBodyEnd then requestBodyEnd; the 0 count is
        // not checked.
        for (int k = 0; k <= 1; k++) new CallLongTask(owner, null, 0, k).run();
        // Three kinds, giving dnsEnd, proxySelectEnd and connectStart.
        for (int k = 0; k <= 2; k++) new CallRouteTask(owner, null, null, null, k).run();
        // Two kinds, giving connectionReleased then connectionAcquired.
        for (int k = 0; k <= 1; k++) new ConnectionCallTask(owner, null, null, k).run();

        // Each task class adds its events in kind order, so a wrong mapping shows as a misplaced
        // name and a kind falling to its default shows as a repeated one.
        assertEquals("callStart canceled requestBodyStart requestHeadersStart responseBodyStart"
                + " responseHeadersStart secureConnectStart callEnd secureConnectEnd responseHeadersEnd"
                + " proxySelectStart requestHeadersEnd dnsStart responseFailed requestFailed callFailed"
                + " responseBodyEnd requestBodyEnd dnsEnd proxySelectEnd connectStart connectionReleased"
                + " connectionAcquired", String.join(" ", seen));
    }
}
