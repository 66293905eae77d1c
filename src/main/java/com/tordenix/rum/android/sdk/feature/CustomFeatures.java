package com.tordenix.rum.android.sdk.feature;

/**
 * Switch for the SDK's custom reports; on by default.
 */
public final class CustomFeatures {
    private static volatile boolean enabled = true;

    private CustomFeatures() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        CustomFeatures.enabled = enabled;
    }
}
