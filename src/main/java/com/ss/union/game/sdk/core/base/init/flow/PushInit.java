/*
 * Flow step that starts the push component with the application object except in game stage 1, and
 * in both cases finishes right away without waiting for push setup to report back.
 */
package com.ss.union.game.sdk.core.base.init.flow;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.base.component.PushComponent;
import com.ss.union.game.sdk.core.base.config.ConfigManager;

public class PushInit extends FlowItem {

    @Override
    public void doIt() {
        if (ConfigManager.AppConfig.currentGameStage() == 1) {
            finish();
        } else {
            PushComponent.init(GlobalApplicationUtils.getApplication());
            finish();
        }
    }

    @Override
    public String toString() {
        return "PushInit";
    }
}
