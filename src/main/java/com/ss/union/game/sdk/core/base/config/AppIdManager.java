/*
 * Copies the five game ids from the config loaded by ConfigManager into static fields. Call init
 * after ConfigManager.init; before that, or when a key is absent, each getter returns "".
 */
package com.ss.union.game.sdk.core.base.config;

import org.json.JSONObject;

/**
 * The game's ids from the SDK config; "" when absent.
 */
public class AppIdManager {
    private static String lgAppId = "";
    private static String apAppId = "";
    private static String sdkAid = "";
    private static String sdkDemoAid = "";
    private static String secretAppId = "";

    /**
     * Rereads all five keys, so a second call after the config is reloaded refreshes them.
     */
    public static void init() {
        JSONObject config = ConfigManager.getConfig();
        lgAppId = config.optString("lg_app_id");
        apAppId = config.optString("ap_app_id");
        sdkAid = config.optString("sdk_aid");
        sdkDemoAid = config.optString("sdk_demo_aid");
        secretAppId = config.optString("secret_app_id");
    }

    public static String lgAppID() {
        return lgAppId;
    }

    public static String apAppID() {
        return apAppId;
    }

    public static String sdkAid() {
        return sdkAid;
    }

    public static String sdkDemoAid() {
        return sdkDemoAid;
    }

    public static String secretAppId() {
        return secretAppId;
    }
}
