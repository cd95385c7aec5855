/*
 * Wraps one private SharedPreferences file with typed put and get methods. Each put uses apply, so
 * reads see the value at once while the write to disk happens in the background.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small wrapper over a named SharedPreferences file.
 */
public class SPUtils {

    private final SharedPreferences sp;

    private SPUtils(SharedPreferences sp) {
        this.sp = sp;
    }

    /**
     * Makes a new wrapper on each call, and the preferences file is looked up by name each time.
     */
    public static SPUtils getInstance(String name) {
        return new SPUtils(GlobalApplicationUtils.getContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    /**
     * A missing key reads as false.
     */
    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    /**
     * A missing key gives an empty string rather than null.
     */
    public String getString(String key) {
        return sp.getString(key, "");
    }
}
