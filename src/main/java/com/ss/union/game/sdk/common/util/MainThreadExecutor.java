package com.ss.union.game.sdk.common.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main looper.
 */
public class MainThreadExecutor {

    public static void post(Runnable runnable) {
        // Always queued, even when called on the main thread; never run inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
