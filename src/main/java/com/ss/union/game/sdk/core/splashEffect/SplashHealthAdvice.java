/*
 * Shows the health advice string as white centred text through the brand splash's showContent, so
 * it gets the same full-screen dialog, display time and onFinish call. init must run before show,
 * because the TextView is built with the stored application.
 */
package com.ss.union.game.sdk.core.splashEffect;

import android.app.Application;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.splashEffect.callback.LGSplashBrandEffectListener;

/**
 * Full-screen health-advice text shown like the brand splash.
 */
public class SplashHealthAdvice {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static void show(LGSplashBrandEffectListener listener) {
        TextView text = new TextView(application);
        text.setText(ResourceUtils.getString("lg_health_advice"));
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        SplashBrandEffect.showContent(text, listener);
    }
}
