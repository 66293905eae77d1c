package com.tordenix.rum.android.sdk.config;

import java.util.Map;

/**
 * Settings shared by the whole SDK: the global properties added to every custom event and log.
 */
public final class GlobalConfig {
    private volatile Map<String, Object> extraInfo;

    public static final class Holder {
        private static final GlobalConfig INSTANCE = new GlobalConfig();

        public static GlobalConfig getInstance() {
            return INSTANCE;
        }
    }

    public Map<String, Object> extraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Map<String, Object> extraInfo) {
        this.extraInfo = extraInfo;
    }
}
