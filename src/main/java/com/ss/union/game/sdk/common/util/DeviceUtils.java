/*
 * Reads the host app's PackageInfo and returns its version code or version name as text, or an
 * empty string when the lookup fails.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Version info of the host app, as strings.
 */
public class DeviceUtils {

    public static String getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    /**
     * Any failure, including a null context before GlobalApplicationUtils.init, is caught and
     * returns null, which both getters turn into "".
     */
    private static PackageInfo packageInfo() {
        Context c = GlobalApplicationUtils.getContext();
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
