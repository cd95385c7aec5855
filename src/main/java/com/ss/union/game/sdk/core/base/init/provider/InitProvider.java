/*
 * Runs the SDK's start-up once while the flag stays set: core setup, then the "CoreInit" timer,
 * then a chain of flow items for the no-network check, privacy policy, permissions, splash, push
 * and pay, in that order. The last link calls onInitFinished, which marks success, ends the timer,
 * reports the init and real-name stats, fetches server settings and tells the stored callback. The
 * callback lives in a static field that getCallback exposes to other code.
 */
package com.ss.union.game.sdk.core.base.init.provider;

import android.content.Context;

import com.ss.union.game.sdk.common.util.executeTime.impl.InitTime;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.base.init.GameSdkCoreInit;
import com.ss.union.game.sdk.core.base.init.flow.NoNetworkInit;
import com.ss.union.game.sdk.core.base.init.flow.PayInit;
import com.ss.union.game.sdk.core.base.init.flow.PermissionInit;
import com.ss.union.game.sdk.core.base.init.flow.PrivacyPolicyInit;
import com.ss.union.game.sdk.core.base.init.flow.PushInit;
import com.ss.union.game.sdk.core.base.init.flow.SplashInit;
import com.ss.union.game.sdk.core.base.init.stats.InitStatReporter;
import com.ss.union.game.sdk.core.event.net.EventNetManager;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

/**
 * Entry of the SDK's init: core setup, then the init steps one after another.
 */
public class InitProvider {

    /**
     * Public and not volatile, unlike initSuccess; the tests clear it directly to run the flow
     * again.
     */
    public static boolean initialized = false;

    /**
     * volatile, so a write made by the flow is seen by readers on other threads.
     */
    private static volatile boolean initSuccess = false;
    private static LGSdkInitCallback callback;

    /**
     * Runs once while initialized stays true; the no-network step clears it to run again.
     */
    public static void startInit(Context context, LGSdkInitCallback initCallback) {
        // Stored before the guard, so a repeated call replaces the callback even while the flow is
        // running or done.
        callback = initCallback;
        if (initialized) {
            return;
        }
        // Set before any step runs, so a call made from inside the flow returns at once.
        initialized = true;
        GameSdkCoreInit.init(context);
        InitTime.getInstance().start("CoreInit");
        FlowItem first = new NoNetworkInit();
        first.next(new PrivacyPolicyInit())
                .next(new PermissionInit())
                .next(new SplashInit())
                .next(new PushInit())
                .next(new PayInit())
                .next(new FlowItem() {
                    @Override
                    public void doIt() {
                        onInitFinished();
                    }
                });
        first.doIt();
    }

    /**
     * Its only caller in this class is the last flow item.
     */
    private static void onInitFinished() {
        initSuccess = true;
        InitTime.getInstance().end("CoreInit");
        InitStatReporter.reportInitSuccess();
        InitStatReporter.reportRealNameInit();
        EventNetManager.fetchServerSettings();
        if (callback != null) {
            callback.onInitSuccess();
        }
    }

    public static LGSdkInitCallback getCallback() {
        return callback;
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }
}
