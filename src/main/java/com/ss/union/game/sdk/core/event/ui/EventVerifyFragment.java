/*
 * Posts to the main thread a dialog with the given message over the top activity, falling back to
 * a toast when there is no activity; it is a static helper, not a fragment.
 */
package com.ss.union.game.sdk.core.event.ui;

import android.app.Activity;
import android.app.AlertDialog;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;

/**
 * Shows event-verify tool messages to the developer.
 */
public class EventVerifyFragment {

    public static void showMessage(final String message) {
        // Dialogs and toasts must be created on the main thread, so the top activity is also
        // looked up there, when the runnable runs.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityUtils.getTopActivity();
                if (activity == null) {
                    ToastUtils.getInstance().toast(message);
                    return;
                }
                // The confirm button has no listener; AlertDialog closes itself on any button
                // click.
                new AlertDialog.Builder(activity)
                        .setTitle(ResourceUtils.getString("lg_event_verify_title"))
                        .setMessage(message)
                        .setPositiveButton(ResourceUtils.getString("lg_confirm"), null)
                        .show();
            }
        });
    }
}
