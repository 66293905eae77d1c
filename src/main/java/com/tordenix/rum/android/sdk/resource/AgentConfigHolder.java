package com.tordenix.rum.android.sdk.resource;

import com.tordenix.rum.android.sdk.config.AgentConfig;

/**
 * The agent configuration that network tracking reads. Null until set, and then no call is
 * tracked.
 */
public final class AgentConfigHolder {
    private static volatile AgentConfig config;

    private AgentConfigHolder() {
    }

    public static AgentConfig get() {
        return config;
    }

    public static void set(AgentConfig agentConfig) {
        config = agentConfig;
    }
}
