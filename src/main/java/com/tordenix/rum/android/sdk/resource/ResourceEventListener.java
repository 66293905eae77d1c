/*
 * Wraps another OkHttp event listener so that each event is passed on to it while the time of each
 * phase of one HTTP call is recorded. The nested factory is asked by OkHttp for a listener per
 * call. It gives each call a random id, always asks any wrapped factory for its listener, and
 * returns either that listener alone or a tracking listener around it, depending on config and the
 * URL filter. Each tracking callback calls super, forwards through runGuarded, then stamps
 * Clock.now() into a field. When the call ends or fails, reportNetStatus copies every field into a
 * NetStatusBean and hands it to ResourceManager under the call's id.
 */
package com.tordenix.rum.android.sdk.resource;

import com.tordenix.rum.android.sdk.config.AgentConfig;
import com.tordenix.rum.android.sdk.filter.UrlFilter;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.time.Clock;
import com.tordenix.rum.capture.resource.ResourceManager;
import com.tordenix.rum.core.model.network.NetStatusBean;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import util.MessageBuilder;

/**
 * One instance serves one tracked Call. Its public fields are written only by that call's OkHttp
 * callbacks and read once per callEnd or callFailed by reportNetStatus.
 */
public class ResourceEventListener extends EventListener {
    public static String TAG = "ResourceEventListener";
    /**
     * Set by both callEnd and callFailed just before reporting, so the bean gets whichever of the
     * two fired.
     */
    public long callEndTime = -1;
    /**
     * Stays null unless portEnabled. When set, it is HttpUrl.port(), which gives the scheme's
     * default port when the URL has none, e.g. 443 for a plain https URL.
     */
    public Integer requestPort;
    /**
     * The same UUID the factory stored in RESOURCE_IDS for this call, and the key under which
     * ResourceManager receives the timings.
     */
    public final String resourceId;
    public final boolean portEnabled;
    /**
     * May be null only if the wrapped factory returned null; runGuarded then skips all forwarding,
     * but timing still works.
     */
    public final EventListener delegate;

    /**
     * Every time field below starts at -1 and keeps it if its event never fires, e.g. a call that
     * fails before DNS keeps dnsStartTime at -1.
     */
    public String requestHost = null;
    /**
     * Kept from the first callStart only; any later callStart on this instance raises
     * redirectCount instead.
     */
    public long firstCallStartTime = -1;
    public long requestHeadersEndTime = -1;
    public long requestBodyStartTime = -1;
    public long requestBodyEndTime = -1;
    public long responseHeadersEndTime = -1;
    public long responseBodyStartTime = -1;
    public long connectionReleasedTime = -1;

    /**
     * Stamped at requestHeadersStart, not at callStart, so it excludes DNS, connect and TLS time.
     */
    public long requestStartTime = -1;
    public int redirectCount = 0;

    public long dnsStartTime = -1;
    public long dnsEndTime = -1;
    /**
     * Stamped at responseHeadersStart; responseEndTime below is stamped at responseBodyEnd.
     */
    public long responseStartTime = -1;
    public long responseEndTime = -1;
    public long connectionAcquiredTime = -1;
    /**
     * Overwritten on every callStart, so after a repeated start it holds the latest start, while
     * firstCallStartTime holds the first.
     */
    public long fetchStartTime = -1;
    public long sslStartTime = -1;
    public long sslEndTime = -1;
    public long tcpStartTime = -1;
    public long tcpEndTime = -1;

    /**
     * The Boolean is unboxed into portEnabled, so null would throw NullPointerException here; the
     * factory always passes its primitive field.
     */
    public ResourceEventListener(String resourceId, Boolean enabled, EventListener delegate) {
        Logger.debug(TAG, MessageBuilder.build("Factory create:", resourceId));
        this.portEnabled = enabled;
        this.resourceId = resourceId;
        this.delegate = delegate;
    }

    /**
     * Handed to OkHttp, which calls create once per Call and uses the returned listener for all of
     * that call's events.
     */
    public static class ResourceEventListenerFactory implements Factory {

        // Resource id assigned to each call while it is being tracked
        public static final ConcurrentHashMap<Call, String> RESOURCE_IDS = new ConcurrentHashMap<>();

        /**
         * Returns null for a Call never seen by create, or one already removed because it was not
         * tracked.
         */
        public static String getResourceId(Call call) {
            return RESOURCE_IDS.get(call);
        }

        /**
         * Removing a Call that is not in the map does nothing.
         */
        public static void removeResourceId(Call call) {
            RESOURCE_IDS.remove(call);
        }

        public final Factory delegateFactory;

        /**
         * Shared by all calls through this factory and replaced by each create when a wrapped
         * factory exists, so it holds the wrapped listener of the latest call.
         */
        public EventListener fallbackListener = new NoOpEventListener();

        public final UrlFilter urlFilter;

        public final boolean portEnabled;


        /**
         * Both urlFilter and delegateFactory may be null; create checks each before use.
         */
        public ResourceEventListenerFactory(boolean portEnabled, UrlFilter urlFilter, Factory delegateFactory) {
            this.portEnabled = portEnabled;
            this.urlFilter = urlFilter;
            this.delegateFactory = delegateFactory;
        }

        @Override
        public EventListener create(Call call) {
            String url = call.request().url().toString();
            // The id is stored before the tracking decision, so an untracked call is briefly in
            // RESOURCE_IDS until one of the early returns removes it.
            String resId = UUID.randomUUID().toString();
            RESOURCE_IDS.put(call, resId);
            Logger.info(getTag(), "Factory.create called for URL: " + url + ", generated resourceId: " + resId);

            // The wrapped factory is asked even for calls that will not be tracked. This way its
            // own listener still receives events. With no wrapped factory, the last value stays
            // (initially a no-op listener). The call keeps its own in a local, as another thread
            // may replace the shared field before this call returns.
            EventListener listener = this.fallbackListener;
            if (this.delegateFactory != null) {
                this.fallbackListener = listener = this.delegateFactory.create(call);
            }

            // Config is read on every create, so turning tracking off or on affects only calls
            // created afterwards, not ones already running.
            AgentConfig config = AgentConfigHolder.get();
            if (config == null || !config.isEnabled()) {
                RESOURCE_IDS.remove(call);
                return listener;
            }

            // Filtered URLs are not tracked
            if (this.urlFilter != null && this.urlFilter.matches(url)) {
                RESOURCE_IDS.remove(call);
                return listener;
            }

            Logger.info(getTag(), "Creating new ResourceEventListener for " + url);
            // The wrapped or fallback listener becomes the delegate, so the user's listener still
            // sees every event of a tracked call.
            return new ResourceEventListener(resId, this.portEnabled, listener);
        }

        /**
         * Inherits EventListener's empty methods, so it ignores every event.
         */
        public static class NoOpEventListener extends EventListener {
        }
    }

    @Override // okhttp3.EventListener
    public void callEnd(Call call) {
        // Super first, then forwarding, then the timestamp: the stamp is taken after the user's
        // listener returns, so a slow delegate pushes recorded times later.
        super.callEnd(call);
        runGuarded(() -> notifyCallEnd(call), "callEnd");
        // Must be set before reportNetStatus, which copies it into the bean.
        this.callEndTime = Clock.now();
        // Reports and completes the resource, so every field must already be current.
        reportNetStatus();
    }

    @Override // okhttp3.EventListener
    public void callFailed(Call call, IOException iOException) {
        super.callFailed(call, iOException);
        // A failed call is reported exactly like a finished one; the bean alone shows which phases
        // were reached.
        runGuarded(() -> notifyCallFailed(call, iOException), "callFailed");
        this.callEndTime = Clock.now();
        reportNetStatus();
    }

    @Override // okhttp3.EventListener
    public void callStart(Call call) {
        super.callStart(call);
        runGuarded(() -> notifyCallStart(call), "callStart");
        // Host and port come from the call's original request, not from any redirect target.
        this.requestHost = call.request().url().host();
        if (this.portEnabled) {
            this.requestPort = call.request().url().port();
        }
        // A call that starts again is counted as a redirect
        if (this.firstCallStartTime <= 0) {
            // The check is <= 0, so a clock value of 0 here would make the next start count as a
            // first start too. Example: starts at 100 and 250 give firstCallStartTime 100,
            // fetchStartTime 250, redirectCount 1.
            this.firstCallStartTime = Clock.now();
        } else {
            this.redirectCount++;
        }
        this.fetchStartTime = Clock.now();
    }

    @Override // okhttp3.EventListener
    public void canceled(Call call) {
        super.canceled(call);
        // No timestamp is recorded for cancellation; it is only forwarded.
        runGuarded(() -> notifyCanceled(call), "canceled");
    }

    @Override // okhttp3.EventListener
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        runGuarded(() -> notifyConnectEnd(call, inetSocketAddress, proxy, protocol), "connectEnd");
        // In OkHttp the TLS handshake runs between connectStart and connectEnd, so tcpStartTime to
        // tcpEndTime includes the sslStartTime to sslEndTime span.
        this.tcpEndTime = Clock.now();
    }

    @Override // okhttp3.EventListener
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException iOException) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, iOException);
        // No timestamp here, so a failed route leaves tcpEndTime unchanged; a later successful
        // route's connectEnd sets it.
        runGuarded(() -> notifyConnectFailed(call, inetSocketAddress, proxy, protocol, iOException), "connectFailed");
    }

    @Override // okhttp3.EventListener
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        runGuarded(() -> notifyConnectStart(call, inetSocketAddress, proxy), "connectStart");
        this.tcpStartTime = Clock.now();
    }

    @Override // okhttp3.EventListener
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        runGuarded(() -> notifyConnectionAcquired(call, connection), "connectionAcquired");
        // A pooled connection skips DNS and connect events in OkHttp, so such a call reports dns,
        // tcp and ssl times as -1 but still has this stamp.
        this.connectionAcquiredTime = Clock.now();
    }

    @Override // okhttp3.EventListener
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        runGuarded(() -> notifyConnectionReleased(call, connection), "connectionReleased");
        // Stamped when OkHttp lets go of the connection; it is reported but used in no calculation
        // here.
        this.connectionReleasedTime = Clock.now();
    }

    @Override // okhttp3.EventListener
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        runGuarded(() -> notifyDnsEnd(call, domainName, inetAddressList), "dnsEnd");
        // Paired with dnsStartTime; both keep their last values if DNS runs more than once for the
        // call.
        this.dnsEndTime = Clock.now();
    }

    @Override // okhttp3.EventListener
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        runGuarded(() -> notifyDnsStart(call, domainName), "dnsStart");
        this.dnsStartTime = Clock.now();
    }

    @Override // okhttp3.EventListener
    public void proxySelectEnd(Call call, HttpUrl httpUrl, List<Proxy> proxies) {
        super.proxySelectEnd(call, httpUrl, proxies);
        // Proxy selection is forwarded only; no time is kept for it.
        runGuarded(() -> notifyProxySelectEnd(call, httpUrl, proxies), "proxySelectEnd");
    }

    @Override // okhttp3.EventListener
    public void proxySelectStart(Call call, HttpUrl httpUrl) {
        super.proxySelectStart(call, httpUrl);
        runGuarded(() -> notifyProxySelectStart(call, httpUrl), "proxySelectStart");
    }

    @Override // okhttp3.EventListener
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        runGuarded(() -> notifyRequestBodyEnd(call, byteCount), "requestBodyEnd");
        // Stamped only for requests that have a body; a body-less request leaves both request body
        // fields at -1.
        this.requestBodyEndTime = Clock.now();
    }

    @Override // okhttp3.EventListener
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        runGuarded(() -> notifyRequestBodyStart(call), "requestBodyStart");
        this.requestBodyStartTime = Clock.now();
    }

    @Override // okhttp3.EventListener
    public void requestFailed(Call call, IOException iOException) {
        super.requestFailed(call, iOException);
        // Forwarded only; a later callFailed still does the reporting.
        runGuarded(() -> notifyRequestFailed(call, iOException), "requestFailed");
    }

    @Override // okhttp3.EventListener
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        runGuarded(() -> notifyRequestHeadersEnd(call, request), "requestHeadersEnd");
        this.requestHeadersEndTime = Clock.now();
    }

    @Override // okhttp3.EventListener
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        runGuarded(() -> notifyRequestHeadersStart(call), "requestHeadersStart");
        // Start of the request phase, stamped when headers begin to be written.
        this.requestStartTime = Clock.now();
    }

    @Override // okhttp3.EventListener
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        runGuarded(() -> notifyResponseBodyEnd(call, byteCount), "responseBodyEnd");
        // Stamped once the whole response body has been read, so a body never consumed leaves this
        // at -1.
        this.responseEndTime = Clock.now();
    }

    @Override // okhttp3.EventListener
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        runGuarded(() -> notifyResponseBodyStart(call), "responseBodyStart");
        this.responseBodyStartTime = Clock.now();
    }

    @Override // okhttp3.EventListener
    public void responseFailed(Call call, IOException iOException) {
        super.responseFailed(call, iOException);
        // Forwarded only; no response time is changed on failure.
        runGuarded(() -> notifyResponseFailed(call, iOException), "responseFailed");
    }

    @Override // okhttp3.EventListener
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        runGuarded(() -> notifyResponseHeadersEnd(call, response), "responseHeadersEnd");
        this.responseHeadersEndTime = Clock.now();
    }

    @Override // okhttp3.EventListener
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        runGuarded(() -> notifyResponseHeadersStart(call), "responseHeadersStart");
        // Marks the first response byte phase; with responseEndTime it bounds the whole response.
        this.responseStartTime = Clock.now();
    }

    @Override // okhttp3.EventListener
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        runGuarded(() -> notifySecureConnectEnd(call, handshake), "secureConnectEnd");
        // Closes the TLS span opened by secureConnectStart; both stay -1 for plain http or reused
        // connections.
        this.sslEndTime = Clock.now();
    }

    @Override // okhttp3.EventListener
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        runGuarded(() -> notifySecureConnectStart(call), "secureConnectStart");
        this.sslStartTime = Clock.now();
    }

    /**
     * Returns the static TAG, which is public and mutable, so log output follows any change to it.
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * Like every notify helper, this dereferences delegate without a check; the null check lives
     * in runGuarded, which is their only caller here.
     */
    private void notifyCallStart(Call call) {
        this.delegate.callStart(call);
    }

    private void notifyCanceled(Call call) {
        this.delegate.canceled(call);
    }

    private void notifyRequestBodyStart(Call call) {
        this.delegate.requestBodyStart(call);
    }

    private void notifyRequestHeadersStart(Call call) {
        this.delegate.requestHeadersStart(call);
    }

    private void notifyResponseBodyStart(Call call) {
        this.delegate.responseBodyStart(call);
    }

    private void notifyResponseHeadersStart(Call call) {
        this.delegate.responseHeadersStart(call);
    }

    private void notifySecureConnectStart(Call call) {
        this.delegate.secureConnectStart(call);
    }

    private void notifyResponseBodyEnd(Call call, long byteCount) {
        this.delegate.responseBodyEnd(call, byteCount);
    }

    private void notifyResponseFailed(Call call, IOException ioe) {
        this.delegate.responseFailed(call, ioe);
    }

    // Forwards to the user's listener; anything it throws is logged, not propagated
    public final void runGuarded(Runnable runnable, String caller) {
        // Catches Throwable, including Errors, so nothing thrown by the user's listener reaches
        // OkHttp or skips the timestamp that follows.
        if (this.delegate != null) {
            try {
                runnable.run();
            } catch (Throwable e) {
                Logger.warn(TAG, "User EventListener threw exception in %s: %s", caller, e.toString());
            }
        }
    }

    private void notifyConnectionReleased(Call call, Connection connection) {
        this.delegate.connectionReleased(call, connection);
    }

    private void notifyRequestFailed(Call call, IOException ioe) {
        this.delegate.requestFailed(call, ioe);
    }

    private void notifyCallEnd(Call call) {
        this.delegate.callEnd(call);
    }

    public final void reportNetStatus() {
        // A fresh bean per report, so a repeated callEnd or callFailed would send a second
        // snapshot under the same id.
        NetStatusBean netStatusBean = new NetStatusBean();
        netStatusBean.requestHost = this.requestHost;
        netStatusBean.fetchStartTime = this.fetchStartTime;
        netStatusBean.responseStartTime = this.responseStartTime;
        netStatusBean.responseEndTime = this.responseEndTime;
        netStatusBean.dnsEndTime = this.dnsEndTime;
        netStatusBean.dnsStartTime = this.dnsStartTime;
        netStatusBean.sslEndTime = this.sslEndTime;
        netStatusBean.sslStartTime = this.sslStartTime;
        netStatusBean.tcpStartTime = this.tcpStartTime;
        netStatusBean.tcpEndTime = this.tcpEndTime;
        netStatusBean.connectionAcquiredTime = this.connectionAcquiredTime;
        netStatusBean.requestStartTime = this.requestStartTime;
        // Null when ports are not tracked, otherwise the value stored at callStart.
        netStatusBean.requestPort = this.requestPort;
        // Zero unless callStart fired more than once on this instance.
        netStatusBean.redirectCount = this.redirectCount;

        netStatusBean.firstCallStartTime = this.firstCallStartTime;
        netStatusBean.requestHeadersEndTime = this.requestHeadersEndTime;
        netStatusBean.requestBodyStartTime = this.requestBodyStartTime;
        netStatusBean.requestBodyEndTime = this.requestBodyEndTime;
        netStatusBean.responseHeadersEndTime = this.responseHeadersEndTime;
        netStatusBean.responseBodyStartTime = this.responseBodyStartTime;
        netStatusBean.callEndTime = this.callEndTime;
        netStatusBean.connectionReleasedTime = this.connectionReleasedTime;

        // Labels the bean with the HTTP client these timings came from.
        netStatusBean.setRequestType("OkHttp3");

        ResourceManager resourceManager = ResourceManager.Holder.INSTANCE;
        // The bean is stored first so it is already present when complete runs for the same id.
        resourceManager.putNetStatus(this.resourceId, netStatusBean);
        resourceManager.complete(this.resourceId);
    }

    private void notifyCallFailed(Call call, IOException ioe) {
        this.delegate.callFailed(call, ioe);
    }

    private void notifyDnsStart(Call call, String domainName) {
        this.delegate.dnsStart(call, domainName);
    }

    /**
     * The raw List matches what dnsEnd passes on and is only handed through unchanged.
     */
    private void notifyDnsEnd(Call call, String domainName, List inetAddressList) {
        this.delegate.dnsEnd(call, domainName, inetAddressList);
    }

    private void notifySecureConnectEnd(Call call, Handshake handshake) {
        this.delegate.secureConnectEnd(call, handshake);
    }

    private void notifyConnectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        this.delegate.connectStart(call, inetSocketAddress, proxy);
    }

    private void notifyConnectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        this.delegate.connectEnd(call, inetSocketAddress, proxy, protocol);
    }

    private void notifyConnectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        this.delegate.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
    }

    private void notifyConnectionAcquired(Call call, Connection connection) {
        this.delegate.connectionAcquired(call, connection);
    }

    /**
     * Raw List again, passed through to the delegate's proxySelectEnd untouched.
     */
    private void notifyProxySelectEnd(Call call, HttpUrl url, List proxies) {
        this.delegate.proxySelectEnd(call, url, proxies);
    }

    private void notifyProxySelectStart(Call call, HttpUrl url) {
        this.delegate.proxySelectStart(call, url);
    }

    private void notifyRequestBodyEnd(Call call, long byteCount) {
        this.delegate.requestBodyEnd(call, byteCount);
    }

    private void notifyRequestHeadersEnd(Call call, Request request) {
        this.delegate.requestHeadersEnd(call, request);
    }

    private void notifyResponseHeadersEnd(Call call, Response response) {
        // Last of the forwarding helpers; like the rest it is only reached through runGuarded.
        this.delegate.responseHeadersEnd(call, response);
    }
}
