/*
 * Decides whether crash monitoring should start and, if so, gathers the channel and common
 * parameters and hands them to ApmCrashMonitor.init. initApm gates on the game stage from
 * ConfigManager, and initMonitor builds the parameters and honours a remote switch that can
 * disable APM.
 */
package com.ss.union.game.sdk.core.apm;

import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.init.provider.InitProvider;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;
import com.ss.union.game.sdk.core.base.utils.LGSDKParam;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import java.util.HashMap;
import java.util.Map;

public class ApmInit {
    public static void initApm(boolean sdkInit) {
        // Stage 3 starts monitoring whatever sdkInit is; stage 1 never does; any other stage needs
        // sdkInit true and a successful InitProvider init.
        if (ConfigManager.AppConfig.currentGameStage() == 3) {
            initMonitor();
        } else {
            if (ConfigManager.AppConfig.currentGameStage() == 1) {
                return;
            }
            if (!sdkInit) {
                return;
            }
            if (!InitProvider.isInitSuccess()) {
                LogUtils.log("请在初始化成功后调用apmInit方法！");
                return;
            }
            initMonitor();
        }
    }

    public static void initMonitor() {
        String channel = ConfigManager.AppConfig.appChannel();
        Map<String, String> commonParam = new HashMap<>();
        // Failures while reading the common parameters are swallowed, so monitoring still starts
        // with an empty or partial map.
        try {
            Map<String, String> params = LGSDKParam.commonParam();
            if (params != null && params.size() > 0) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry != null) {
                        commonParam.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (Throwable throwable) {
        }
        // In the virtual environment the reported channel becomes vapp, and the real channel is
        // kept as the GameRealChannel tag.
        if (DanJuanUtils.isRunningDanJuanVirtual()) {
            commonParam.put("GameEnv", "vapp");
            commonParam.put("GameRealChannel", channel);
            channel = "vapp";
        }
        if (SdkServiceConfig.getDefault().serviceComponentConfig.apmDisabled) {
            LogCoreUtils.log("code = 200004---msg = 线上关闭APM");
        } else {
            ApmCrashMonitor.init(GlobalApplicationUtils.getContext(), AppIdManager.apAppID(), AppIdManager.sdkAid(), 3052, "3.0.5.2", channel, commonParam);
        }
    }
}
