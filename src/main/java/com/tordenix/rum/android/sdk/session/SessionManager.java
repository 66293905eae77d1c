/*
 * Holds one random UUID string, fixed when the class loads, which the reporters here attach as
 * session.id.
 */
package com.tordenix.rum.android.sdk.session;

import java.util.UUID;

public final class SessionManager {
    /**
     * Made once per process.
     */
    public static final String sessionId = UUID.randomUUID().toString();

    private SessionManager() {
    }
}
