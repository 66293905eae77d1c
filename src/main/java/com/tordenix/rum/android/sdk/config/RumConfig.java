package com.tordenix.rum.android.sdk.config;

/**
 * The configuration handed to the WebView instrumentation and its bridge.
 */
public class RumConfig {
}
