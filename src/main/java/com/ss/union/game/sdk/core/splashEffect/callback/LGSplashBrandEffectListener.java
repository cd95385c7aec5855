package com.ss.union.game.sdk.core.splashEffect.callback;

/**
 * Told when a splash has closed.
 */
public interface LGSplashBrandEffectListener {

    /**
     * Called once per show: after the timer on the main thread, or at once on the caller's thread
     * when there is no activity.
     */
    void onFinish();
}
