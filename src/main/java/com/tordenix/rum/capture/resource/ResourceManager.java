/*
 * Collects a NetStatusBean of phase times per resource id through putNetStatus, and on complete
 * turns that bean into one "resource" event for EventReporter. The map is the only state, and a
 * bean must be put before complete for its id, or nothing is reported.
 */
package com.tordenix.rum.capture.resource;

import com.tordenix.rum.android.sdk.event.EventReporter;
import com.tordenix.rum.android.sdk.session.SessionManager;
import com.tordenix.rum.android.sdk.time.Clock;
import com.tordenix.rum.core.model.network.NetStatusBean;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the timings of each network resource until it completes, then reports them.
 */
public class ResourceManager {

    /**
     * The nested class makes the shared instance when Holder is first used.
     */
    public static final class Holder {
        public static final ResourceManager INSTANCE = new ResourceManager();
    }

    private final ConcurrentHashMap<String, NetStatusBean> netStatus = new ConcurrentHashMap<>();

    public void putNetStatus(String resourceId, NetStatusBean bean) {
        // A second put for the same id replaces the earlier bean.
        netStatus.put(resourceId, bean);
    }

    /**
     * Takes the kept timings out and reports one "resource" event; an id with none reports nothing.
     */
    public void complete(String resourceId) {
        // Removing makes completion one-shot: a second complete for the same id finds nothing and
        // reports nothing.
        NetStatusBean bean = netStatus.remove(resourceId);
        if (bean == null) {
            return;
        }
        Map<String, Object> attributes = new LinkedHashMap<>();
        // The report time, not the start of the request.
        attributes.put("timestamp", Clock.now());
        attributes.put("session.id", SessionManager.sessionId);
        attributes.put("event_type", "resource");
        attributes.put("resource.id", resourceId);
        // LinkedHashMap keeps the keys in the order they are put, from identity to connection
        // details and then phase times.
        attributes.put("resource.type", bean.getRequestType());
        attributes.put("resource.host", bean.requestHost);
        attributes.put("resource.port", bean.requestPort);
        attributes.put("resource.redirect_count", bean.redirectCount);
        // Each phase time is copied from the bean unchanged, in the bean's own units, roughly in
        // the order a call passes through them.
        attributes.put("resource.fetch_start", bean.fetchStartTime);
        attributes.put("resource.first_call_start", bean.firstCallStartTime);
        attributes.put("resource.dns_start", bean.dnsStartTime);
        attributes.put("resource.dns_end", bean.dnsEndTime);
        attributes.put("resource.tcp_start", bean.tcpStartTime);
        attributes.put("resource.tcp_end", bean.tcpEndTime);
        attributes.put("resource.ssl_start", bean.sslStartTime);
        attributes.put("resource.ssl_end", bean.sslEndTime);
        attributes.put("resource.connection_acquired", bean.connectionAcquiredTime);
        attributes.put("resource.request_start", bean.requestStartTime);
        attributes.put("resource.request_headers_end", bean.requestHeadersEndTime);
        attributes.put("resource.request_body_start", bean.requestBodyStartTime);
        attributes.put("resource.request_body_end", bean.requestBodyEndTime);
        attributes.put("resource.response_start", bean.responseStartTime);
        attributes.put("resource.response_headers_end", bean.responseHeadersEndTime);
        attributes.put("resource.response_body_start", bean.responseBodyStartTime);
        attributes.put("resource.response_end", bean.responseEndTime);
        attributes.put("resource.connection_released", bean.connectionReleasedTime);
        attributes.put("resource.call_end", bean.callEndTime);
        EventReporter.report("resource", attributes);
    }
}
