package com.ss.union.game.sdk.core.base.init.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;

/**
 * Window telling the user there is no network; it closes only when the callback allows it.
 */
public class NoNetworkFragment {

    public interface Callback {
        /**
         * @return true to close the window
         */
        boolean onConfirm();
    }

    public static void show(final Callback callback) {
        // Needs a top activity from ActivityUtils. Not cancelable, so back and outside taps don't
        // close it. getButton only has the button after show(), so the listener is set after
        // showing.
        final AlertDialog dialog = new AlertDialog.Builder(ActivityUtils.getTopActivity())
                .setCancelable(false)
                .setMessage(ResourceUtils.getString("lg_no_net_work_tip"))
                .setPositiveButton(ResourceUtils.getString("lg_confirm"), null)
                .show();
        // Replaces the button's default handler, which would always dismiss.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false from onConfirm keeps the window open.
                if (callback.onConfirm()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
