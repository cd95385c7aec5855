package com.ss.union.game.sdk.common.util;

import android.content.Context;

/**
 * Looks up resources by name in the app's own package.
 */
public class ResourceUtils {

    /** Returns 0 when there is no such resource. */
    public static int getIdentifier(String name, String type) {
        Context context = GlobalApplicationUtils.getContext();
        // Resolved in the app's own package, so the resources must be merged into the app.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(String name) {
        int id = getIdentifier(name, "string");
        // A missing resource gives "" rather than throwing.
        return id == 0 ? "" : GlobalApplicationUtils.getContext().getString(id);
    }

    public static String[] getStringArray(String name, String[] def) {
        int id = getIdentifier(name, "array");
        // def is returned only when no array of that name exists.
        return id == 0 ? def : GlobalApplicationUtils.getContext().getResources().getStringArray(id);
    }
}
