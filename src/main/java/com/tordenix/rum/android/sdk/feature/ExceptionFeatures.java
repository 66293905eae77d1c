package com.tordenix.rum.android.sdk.feature;

/**
 * Switch for the SDK's exception reports; on by default.
 */
public final class ExceptionFeatures {
    private static volatile boolean enabled = true;

    private ExceptionFeatures() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        ExceptionFeatures.enabled = enabled;
    }
}
