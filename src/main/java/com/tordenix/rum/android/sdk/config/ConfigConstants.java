package com.tordenix.rum.android.sdk.config;

public final class ConfigConstants {
    /**
     * The name the JavaScript bridge has in the page.
     */
    public static final String JS_BRIDGE_NAME = "RumJsBridge";

    private ConfigConstants() {
    }
}
