/*
 * Checks the five ids from AppIdManager. For each empty one it logs an error, reports a parameter
 * error and, if asked, shows a toast. Each missing id is reported on its own.
 */
package com.ss.union.game.sdk.core.base.checker;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.debug.error_convert.entity.ErrorConvertEntity;
import com.ss.union.game.sdk.core.base.debug.error_convert.impl.ErrorConvertServiceImpl;
import com.ss.union.game.sdk.core.base.init.stats.InitStatReporter;

/**
 * Reports each id missing from the SDK config.
 */
public class ConfigChecker {

    public void start(boolean showToast) {
        // Needs AppIdManager.init to have run; before that every id is "" and all five are
        // reported.
        check("lg_app_id", AppIdManager.lgAppID(), showToast);
        check("ap_app_id", AppIdManager.apAppID(), showToast);
        check("sdk_aid", AppIdManager.sdkAid(), showToast);
        check("sdk_demo_aid", AppIdManager.sdkDemoAid(), showToast);
        check("secret_app_id", AppIdManager.secretAppId(), showToast);
    }

    private static void check(String name, String id, boolean showToast) {
        if (!TextUtils.isEmpty(id)) {
            return;
        }
        String message = name + " is empty";
        // The message names the id, so an empty sdk_aid gives "sdk_aid is empty".
        ErrorConvertServiceImpl.getErrorConvertService().handleError(new ErrorConvertEntity("02", -2, message));
        InitStatReporter.reportParameterError();
        if (showToast) {
            ToastUtils.getInstance().toast(message);
        }
    }
}
