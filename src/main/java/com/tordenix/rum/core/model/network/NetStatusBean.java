/*
 * Holds one request's host, port, redirect count and phase timestamps in public mutable fields,
 * with every timestamp starting at the -1 sentinel so an unrecorded phase can be told apart from a
 * real time. The request type is the only value kept behind accessors.
 */
package com.tordenix.rum.core.model.network;

/**
 * Timings of one network request. A time of -1 means that phase never happened.
 */
public class NetStatusBean {
    public String requestHost;
    /**
     * Boxed so it stays null when no port was recorded, unlike the primitive timing fields.
     */
    public Integer requestPort;
    /**
     * Starts at 0 rather than the -1 sentinel, so a request with no redirects reads 0.
     */
    public int redirectCount;

    public long fetchStartTime = -1;
    public long firstCallStartTime = -1;
    public long dnsStartTime = -1;
    public long dnsEndTime = -1;
    public long tcpStartTime = -1;
    public long tcpEndTime = -1;
    public long sslStartTime = -1;
    public long sslEndTime = -1;
    public long connectionAcquiredTime = -1;
    public long requestStartTime = -1;
    public long requestHeadersEndTime = -1;
    public long requestBodyStartTime = -1;
    public long requestBodyEndTime = -1;
    public long responseStartTime = -1;
    public long responseHeadersEndTime = -1;
    public long responseBodyStartTime = -1;
    public long responseEndTime = -1;
    public long connectionReleasedTime = -1;
    public long callEndTime = -1;

    private String requestType;

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }
}
