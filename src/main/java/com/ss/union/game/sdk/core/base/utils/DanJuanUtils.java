package com.ss.union.game.sdk.core.base.utils;

import android.app.Application;
import android.content.Context;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

/**
 * Tells whether the game runs inside the DanJuan virtual app.
 */
public class DanJuanUtils {
    private static boolean initialized;
    private static boolean runningVirtual;

    /**
     * Decided once: inside the virtual app the process is not named after the game's package.
     */
    public static void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        String process = Application.getProcessName();
        // A null process name counts as not virtual. For package "com.game", process
        // "com.game:push" is still not virtual, because only the prefix is checked.
        runningVirtual = process != null && !process.startsWith(context.getPackageName());
    }

    public static boolean isRunningDanJuanVirtual() {
        return runningVirtual;
    }

    public static void reportEvent() {
        Map<String, String> params = new HashMap<>();
        // Reports "0" until init has decided otherwise.
        params.put("is_vapp", runningVirtual ? "1" : "0");
        PageStater.onEvent("ohayoo_sdk_vapp_env", params);
    }
}
