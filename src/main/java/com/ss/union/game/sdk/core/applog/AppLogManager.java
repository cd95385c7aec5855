/*
 * Returns a random UUID as the device id, making it and storing it in preferences on the first
 * call.
 */
package com.ss.union.game.sdk.core.applog;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.SPUtils;

import java.util.UUID;

/**
 * The install's device id, made once and kept in SP.
 */
public class AppLogManager {
    private static final AppLogManager INSTANCE = new AppLogManager();

    public static AppLogManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two first-time callers cannot each make and store a different id.
     */
    public synchronized String getDid() {
        SPUtils sp = SPUtils.getInstance("lg_app_log");
        String did = sp.getString("did");
        if (TextUtils.isEmpty(did)) {
            did = UUID.randomUUID().toString();
            sp.put("did", did);
        }
        return did;
    }
}
