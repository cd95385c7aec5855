/*
 * Fills a string resource with the saved user and privacy protocol URLs and shows it in a
 * non-cancelable dialog over the top activity. The agree button is its only button: it writes the
 * agreement flag, dismisses the dialog and only then calls onAgree, so the caller's flow resumes
 * after the flag is stored.
 */
package com.ss.union.game.sdk.core.privacy;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SPUtils;

/**
 * Privacy window with the saved protocol links; agreeing stores the agreement and closes it.
 */
public class PrivacyPolicyFragment {

    public interface Callback {
        void onAgree();
    }

    public static void show(final Callback callback) {
        String message = GlobalApplicationUtils.getContext().getString(
                ResourceUtils.getIdentifier("lg_privacy_message", "string"),
                LGPrivacyPolicyManager.getServerUserProtocolUrl(),
                LGPrivacyPolicyManager.getServerPrivacyProtocolUrl());
        // setCancelable(false) stops back presses and outside taps from closing the window, so the
        // flow waits for agreement.
        new AlertDialog.Builder(ActivityUtils.getTopActivity())
                .setCancelable(false)
                .setTitle(ResourceUtils.getString("lg_privacy_title"))
                .setMessage(message)
                .setPositiveButton(ResourceUtils.getString("lg_agree"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Read by PrivacyPolicyInit on later runs.
                        SPUtils.getInstance("lg_init_config").put("key_is_agree_privacy_policy", true);
                        dialog.dismiss();
                        callback.onAgree();
                    }
                })
                .show();
    }
}
