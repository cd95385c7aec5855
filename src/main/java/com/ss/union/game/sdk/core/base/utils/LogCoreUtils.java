/*
 * Forwards messages to LogUtils, with its default tag or, for permission messages, under the fixed
 * tag "LG_Permission".
 */
package com.ss.union.game.sdk.core.base.utils;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

/**
 * Core-module logging through LogUtils.
 */
public class LogCoreUtils {
    private static final String PERMISSION_TAG = "LG_Permission";

    public static void log(String msg) {
        LogUtils.log(msg);
    }

    public static void logPermission(String msg) {
        LogUtils.log(PERMISSION_TAG, msg);
    }
}
