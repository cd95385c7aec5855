/*
 * Keeps a static reference to the activity most recently created or resumed, and offers helpers
 * that register lifecycle callbacks on the application. init seeds the top activity from an
 * Activity context and registers the internal tracker. It takes the application from
 * GlobalApplicationUtils, so that class must be initialised first. Until then, or when it holds no
 * Application, neither the tracker nor the register helpers do anything.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Tracks the top activity and passes lifecycle callbacks through to the application.
 */
public class ActivityUtils {

    private static Application application;
    /**
     * Set on create and on resume, and cleared when that same activity is destroyed; it may be
     * null.
     */
    private static Activity topActivity;

    private static final LifecycleCallbacks TRACKER = new LifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            topActivity = activity;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            topActivity = activity;
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Compares identity, so destroying an older activity while a newer one is on top
            // leaves the newer one in place.
            if (topActivity == activity) {
                topActivity = null;
            }
        }
    };

    public static void init(Context context) {
        if (context instanceof Activity) {
            topActivity = (Activity) context;
        }
        application = GlobalApplicationUtils.getApplication();
        if (application != null) {
            // Unregister first so a repeated init keeps a single tracker.
            application.unregisterActivityLifecycleCallbacks(TRACKER);
            application.registerActivityLifecycleCallbacks(TRACKER);
        }
    }

    public static Activity getTopActivity() {
        return topActivity;
    }

    /**
     * Does nothing before init or when no Application was found, so callbacks passed at that time
     * are never registered.
     */
    public static void registerActivityLifecycleCallbacks(LifecycleCallbacks callbacks) {
        if (application != null) {
            application.registerActivityLifecycleCallbacks(callbacks);
        }
    }

    public static void unregisterActivityLifecycleCallbacks(LifecycleCallbacks callbacks) {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
        }
    }

    /**
     * Callbacks that do nothing, so a caller overrides only what it needs.
     */
    public static class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
