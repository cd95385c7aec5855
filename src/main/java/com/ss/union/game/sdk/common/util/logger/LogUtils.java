package com.ss.union.game.sdk.common.util.logger;

import android.util.Log;

/**
 * Debug logging to the Android log, on only while isDebug is set.
 */
public class LogUtils {

    public static boolean isDebug;
    /**
     * Tag used by the one-argument log.
     */
    public static String COMMON_TAG = "LGSDK";

    public static void log(String msg) {
        log(COMMON_TAG, msg);
    }

    public static void log(String tag, String msg) {
        // Nothing reaches the Android log while isDebug is false.
        if (isDebug) {
            Log.d(tag, msg);
        }
    }
}
