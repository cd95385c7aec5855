/*
 * Loads the asset lg_config.json into one static JSONObject and answers typed lookups from it
 * through nested classes. Every getter reads the current object, so values change if init runs
 * again. Absent keys give the opt defaults: 0, false or an empty string. AdConfig is filled
 * separately from a server response and stays null until parse finds an ad_config object.
 */
package com.ss.union.game.sdk.core.base.config;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Holds the game's SDK config, read from the asset file lg_config.json.
 */
public class ConfigManager {
    /**
     * Starts empty, so lookups made before init return defaults instead of failing.
     */
    private static JSONObject config = new JSONObject();

    /**
     * Reads the asset file; a missing or broken file leaves an empty config.
     */
    public static void init() {
        try (InputStream in = GlobalApplicationUtils.getContext().getAssets().open("lg_config.json");
             Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes next() return the whole file as one token; an empty file
            // throws and falls through to the catch.
            config = new JSONObject(scanner.useDelimiter("\\A").next());
        } catch (Exception e) {
            config = new JSONObject();
        }
    }

    public static JSONObject getConfig() {
        return config;
    }

    /**
     * General app settings.
     */
    public static class AppConfig {
        public static int currentGameStage() {
            // Returns 0 when the key is absent or not numeric.
            return config.optInt("current_game_stage");
        }

        public static String appChannel() {
            return config.optString("app_channel");
        }

        public static boolean isDebug() {
            return config.optBoolean("is_debug");
        }

        public static String loggerPrefix() {
            return config.optString("logger_prefix");
        }

        public static boolean isOpenNoNetworkWindow() {
            return config.optBoolean("is_open_no_network_window");
        }

        public static boolean isOpenSplashEffect() {
            return config.optBoolean("is_open_splash_effect");
        }

        public static boolean isShowHealthAdvice() {
            return config.optBoolean("is_show_health_advice");
        }
    }

    /**
     * Login settings.
     */
    public static class LoginConfig {
        public static boolean isNoUserLogin() {
            return config.optBoolean("is_no_user_login");
        }

        public static boolean isUseNickNameSystem() {
            return config.optBoolean("is_use_nick_name_system");
        }
    }

    /**
     * The app's own package.
     */
    public static class PackageConfig {
        public static String getPackageName() {
            // Comes from the context, not from lg_config.json.
            return GlobalApplicationUtils.getContext().getPackageName();
        }
    }

    /**
     * Ad config from the server's init config, kept for the ad module.
     */
    public static class AdConfig {
        public static JSONObject adConfig;

        public static void parse(JSONObject data) {
            // Replaced on each parse, and null when data has no ad_config object.
            adConfig = data.optJSONObject("ad_config");
        }
    }
}
