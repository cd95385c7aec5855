/*
 * Flow step that shows an opening screen before the flow continues: in game stages 1 and 2 it
 * finishes at once; otherwise it shows the brand splash effect if enabled, else the health advice
 * screen if enabled, else nothing.
 */
package com.ss.union.game.sdk.core.base.init.flow;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.splashEffect.SplashBrandEffect;
import com.ss.union.game.sdk.core.splashEffect.SplashHealthAdvice;
import com.ss.union.game.sdk.core.splashEffect.callback.LGSplashBrandEffectListener;

public class SplashInit extends FlowItem {

    @Override
    public void doIt() {
        if (ConfigManager.AppConfig.currentGameStage() == 1
                || ConfigManager.AppConfig.currentGameStage() == 2) {
            finish();
        } else {
            boolean splashEffect = ConfigManager.AppConfig.isOpenSplashEffect();
            // The brand effect takes precedence, so with both enabled only the brand effect is
            // shown; the step finishes only from the listener's onFinish, so the flow waits until
            // that is called.
            if (splashEffect) {
                SplashBrandEffect.init(GlobalApplicationUtils.getApplication());
                SplashBrandEffect.show(GlobalApplicationUtils.getContext(), new LGSplashBrandEffectListener() {
                    @Override
                    public void onFinish() {
                        finish();
                    }
                });
            } else if (ConfigManager.AppConfig.isShowHealthAdvice()) {
                SplashHealthAdvice.init(GlobalApplicationUtils.getApplication());
                SplashHealthAdvice.show(new LGSplashBrandEffectListener() {
                    @Override
                    public void onFinish() {
                        finish();
                    }
                });
            } else {
                finish();
            }
        }
    }

    @Override
    public String toString() {
        return "SplashInit";
    }
}
