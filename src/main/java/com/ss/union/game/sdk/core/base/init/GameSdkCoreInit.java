/*
 * Performs the core SDK setup once per process: init holds the class lock, returns early after a
 * completed run, and otherwise sets up the global context, config, logging, app ids, activity
 * tracking, file folders, the network client and event headers in a fixed order. Config must load
 * before the logger flags and app id lookups that read it. The network client is created before
 * its common parameters are copied in. One common parameter map from LGSDKParam feeds both the
 * network client and the event headers, so both get the same key/value pairs.
 */
package com.ss.union.game.sdk.core.base.init;

import android.content.Context;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.FileUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.executeTime.impl.InitTime;
import com.ss.union.game.sdk.common.util.executeTime.in.IExecutorTimeLogger;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.checker.ConfigChecker;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;
import com.ss.union.game.sdk.core.base.utils.LGSDKParam;

import java.util.Map;

public class GameSdkCoreInit {
    /**
     * Set only as the last step of init, so a run that throws partway leaves it false and a later
     * call repeats the whole sequence; volatile makes the write visible to other threads.
     */
    private static volatile boolean initialized = false;

    public static synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        GlobalApplicationUtils.init(context);
        ConfigManager.init();
        // Debug flag and tag prefix are read from config, which is why ConfigManager.init has to
        // run first.
        LogUtils.isDebug = ConfigManager.AppConfig.isDebug();
        LogUtils.COMMON_TAG = ConfigManager.AppConfig.loggerPrefix() + "-3052";
        InitTime.getInstance().setLogger(new IExecutorTimeLogger() {
            @Override
            public void log(String message) {
                LogUtils.log("LG_Init（初始化模块）", message);
            }
        });
        AppIdManager.init();
        new ConfigChecker().start(false);
        ActivityUtils.init(context);

        FileUtils.init(".LGSDK/", ".sys/");
        DanJuanUtils.init(context);
        initNetClient(context);
        initPageStater(context);
        DanJuanUtils.reportEvent();
        initialized = true;
    }

    /**
     * 初始化网络请求
     */
    private static void initNetClient(Context context) {
        // The client is initialized before the loop below adds parameters to it; a null or empty
        // map adds nothing, and null entries inside it are skipped.
        CoreNetClient.init(context, AppIdManager.sdkDemoAid());
        Map<String, String> commonParams = LGSDKParam.commonParam();
        if (commonParams != null && commonParams.size() > 0) {
            for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                if (entry != null) {
                    CoreNetClient.commonParam(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * 初始化打点请求
     */
    private static void initPageStater(Context context) {
        PageStater.init(context, null);
        Map<String, String> commonParams = LGSDKParam.commonParam();
        if (commonParams != null && commonParams.size() > 0) {
            for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                if (entry != null) {
                    EventJSONHeaders.getInstance().update(entry.getKey(), entry.getValue());
                }
            }
        }
    }
}
