/*
 * Stores the application context passed through init; getApplication returns it as an Application
 * when it is one, and otherwise null.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for the whole SDK.
 */
public class GlobalApplicationUtils {

    private static Context context;

    public static void init(Context context) {
        // Keeps the application context rather than the passed one, so an Activity passed in is
        // not held.
        GlobalApplicationUtils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Application getApplication() {
        return context instanceof Application ? (Application) context : null;
    }
}
