/*
 * Builds a new map on each call with the app id, the channel and the fixed SDK version "3052", so
 * a caller may add to it without changing later results.
 */
package com.ss.union.game.sdk.core.base.utils;

import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's common request params.
 */
public class LGSDKParam {

    public static Map<String, String> commonParam() {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", AppIdManager.lgAppID());
        params.put("channel", ConfigManager.AppConfig.appChannel());
        params.put("sdk_version", "3052");
        return params;
    }
}
