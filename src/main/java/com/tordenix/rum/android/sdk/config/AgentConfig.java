/*
 * Holds one immutable flag, set only by the constructor and read through isEnabled.
 */
package com.tordenix.rum.android.sdk.config;

public class AgentConfig {
    private final boolean enabled;

    public AgentConfig(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
