/*
 * Shows a short toast with the application context, posting it to the main looper so toast can be
 * called from any thread.
 */
package com.ss.union.game.sdk.common.util;

import android.widget.Toast;

/**
 * Shows short toasts on the main thread.
 */
public class ToastUtils {

    private static final ToastUtils INSTANCE = new ToastUtils();

    public static ToastUtils getInstance() {
        return INSTANCE;
    }

    public void toast(final String text) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // Runs later on the main thread with the text captured when toast was called.
                Toast.makeText(GlobalApplicationUtils.getContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
