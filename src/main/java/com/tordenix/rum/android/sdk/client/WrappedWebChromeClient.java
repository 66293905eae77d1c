package com.tordenix.rum.android.sdk.client;

/**
 * Marks a WebChromeClient that already wraps the app's own.
 */
public interface WrappedWebChromeClient {
}
