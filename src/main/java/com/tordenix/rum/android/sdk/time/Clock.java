package com.tordenix.rum.android.sdk.time;

/**
 * Wall-clock time of the events the SDK reports.
 */
public final class Clock {

    private Clock() {
    }

    /**
     * Milliseconds since the epoch.
     */
    public static long now() {
        return System.currentTimeMillis();
    }
}
