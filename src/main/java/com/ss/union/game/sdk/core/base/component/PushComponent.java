package com.ss.union.game.sdk.core.base.component;

import android.app.Application;

/**
 * Entry to the optional push module, found by reflection.
 */
public class PushComponent {

    private static final String MODULE_CLASS = "com.ss.union.game.sdk.push.LGPushModule";

    public static void init(Application application) {
        try {
            // Calls a public static init(Application), hence the null target. An exception thrown
            // inside init is wrapped as InvocationTargetException and swallowed too.
            Class.forName(MODULE_CLASS).getMethod("init", Application.class).invoke(null, application);
        } catch (ReflectiveOperationException e) {
            // No push module (or no init(Application) in it): nothing to start.
        }
    }

    public static boolean isImplemented() {
        try {
            Class.forName(MODULE_CLASS);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
