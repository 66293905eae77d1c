package com.tordenix.rum.android.sdk.feature;

/**
 * Switch for the SDK's log reports; on by default.
 */
public final class LogFeatures {
    private static volatile boolean enabled = true;

    private LogFeatures() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        LogFeatures.enabled = enabled;
    }
}
