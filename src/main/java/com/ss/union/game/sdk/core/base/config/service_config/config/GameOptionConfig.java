/*
 * Reads the award_type option from the shared SDK config, giving 0 when it is absent or not
 * numeric.
 */
package com.ss.union.game.sdk.core.base.config.service_config.config;

import com.ss.union.game.sdk.core.base.config.ConfigManager;

/**
 * Game options from the SDK config.
 */
public class GameOptionConfig {
    public static class GameOption {
        public static class IdentifyAward {
            public static int awardType() {
                return ConfigManager.getConfig().optInt("award_type");
            }
        }
    }
}
