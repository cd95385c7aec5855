package com.ss.union.game.sdk.core.splashEffect;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.core.splashEffect.callback.LGSplashBrandEffectListener;

/**
 * Full-screen brand image shown over the top activity for a fixed time.
 */
public class SplashBrandEffect {

    /**
     * InitProviderTest idles 3 s to get past this.
     */
    private static final long SHOW_TIME_MS = 2000;

    /**
     * Nothing to prepare: the splash is built when shown.
     */
    public static void init(Application app) {
    }

    /**
     * The context only builds the image; the dialog opens over the top activity.
     */
    public static void show(Context context, LGSplashBrandEffectListener listener) {
        ImageView image = new ImageView(context);
        image.setImageResource(ResourceUtils.getIdentifier("lg_splash_brand", "drawable"));
        showContent(image, listener);
    }

    /**
     * Shows the view full-screen, then closes it and calls onFinish; at once with no activity.
     */
    static void showContent(View content, final LGSplashBrandEffectListener listener) {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            listener.onFinish();
            return;
        }
        // Full-screen theme with no title, so the content covers the whole activity.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(content);
        dialog.show();
        // Main-looper handler, so the dismiss and onFinish run on the main thread. The dismiss
        // always comes first.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                listener.onFinish();
            }
        }, SHOW_TIME_MS);
    }
}
