package com.ss.union.game.sdk.core.realName.device;

import com.ss.union.game.sdk.common.util.SPUtils;

/**
 * The device's real-name result as stored in SP; the real-name service itself is outside this project.
 */
public class DeviceRealName {
    public static class Status {
        /**
         * Tests write "identify_validated" and "is_adult" directly into this file.
         */
        private static final String SP_NAME = "lg_device_real_name";

        public static boolean isIdentifyValidated() {
            return SPUtils.getInstance(SP_NAME).getBoolean("identify_validated");
        }

        public static boolean isAdult() {
            // Read on its own; it does not check isIdentifyValidated.
            return SPUtils.getInstance(SP_NAME).getBoolean("is_adult");
        }
    }
}
