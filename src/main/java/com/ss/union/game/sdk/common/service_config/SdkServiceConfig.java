package com.ss.union.game.sdk.common.service_config;

import org.json.JSONObject;

/**
 * Service switches sent by the server with the init config.
 */
public class SdkServiceConfig {

    /**
     * One shared instance; parse changes it in place for every reader.
     */
    private static final SdkServiceConfig DEFAULT = new SdkServiceConfig();

    public ServiceComponentConfig serviceComponentConfig = new ServiceComponentConfig();

    public static SdkServiceConfig getDefault() {
        return DEFAULT;
    }

    /** Resets the switches from data; absent means false. */
    public void parse(JSONObject data) {
        JSONObject config = data.optJSONObject("service_component_config");
        // A missing section or key reads as false, so a later parse clears an earlier true. data
        // must not be null.
        serviceComponentConfig.apmDisabled = config != null && config.optBoolean("apm_disabled");
    }

    public static class ServiceComponentConfig {
        public boolean apmDisabled;
    }
}
