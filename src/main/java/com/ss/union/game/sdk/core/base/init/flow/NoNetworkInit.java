/*
 * Flow step that gates initialization on connectivity. With a network it reports and resets any
 * window-shown and confirm-click counts stored from earlier offline attempts, then finishes the
 * step. Without one it reports the failure and either calls the init callback's onInitFailed or,
 * when config enables it, shows a no-network window once an activity exists. Confirming in the
 * window restarts the whole init through InitProvider if the network is back; otherwise it shows a
 * toast and returns false. Both counters are kept through SPUtils under one store name and grow
 * across launches until a networked run reports them.
 */
package com.ss.union.game.sdk.core.base.init.flow;

import android.app.Activity;
import android.os.Bundle;

import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.NetworkUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.debug.error_convert.entity.ErrorConvertEntity;
import com.ss.union.game.sdk.core.base.debug.error_convert.impl.ErrorConvertServiceImpl;
import com.ss.union.game.sdk.core.base.init.fragment.NoNetworkFragment;
import com.ss.union.game.sdk.core.base.init.provider.InitProvider;
import com.ss.union.game.sdk.core.base.init.stats.InitStatReporter;
import com.ss.union.game.sdk.core.event.reporter.CoreBaseEventReporter;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

public class NoNetworkInit extends FlowItem {

    /**
     * Store name and the two keys holding running totals of how many times the window was shown
     * and how many times confirm was tapped.
     */
    private static final String noNetworkSpName = "SP_NO_NETWORK_WINDOW";
    private static final String windowShowCountKey = "SP_WINDOW_SHOW_COUNT";
    private static final String confirmBtnClickKey = "SP_CONFIRM_BTN_CLICK";

    @Override
    public void doIt() {
        checkNetwork();
    }

    private void checkNetwork() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ErrorConvertServiceImpl
                    .getErrorConvertService()
                    .handleError(new ErrorConvertEntity("01", -1, "当前无网络，请检测联网状态"));
            InitStatReporter.reportNoNetworkFailure();
            CoreBaseEventReporter.reportInitNoNetwork();
            final LGSdkInitCallback callback = InitProvider.getCallback();
            // With the window disabled the step ends here without calling finish; the callback,
            // when present, is the only outcome.
            if (!ConfigManager.AppConfig.isOpenNoNetworkWindow()) {
                if (callback != null) {
                    callback.onInitFailed(-1, "当前无网络，请检测联网状态");
                }
                return;
            }
            showNoNetworkWindow(new NoNetworkFragment.Callback() {
                @Override
                public boolean onConfirm() {
                    // Each tap is counted before the network check, so a tap that fails still adds
                    // one; for example, two failed taps and then a successful one store 3.
                    int clickCount = getConfirmClickCount() + 1;
                    SPUtils.getInstance(noNetworkSpName).put(confirmBtnClickKey, clickCount);
                    if (NetworkUtils.isNetworkAvailable()) {
                        InitProvider.initialized = false;
                        InitProvider.startInit(GlobalApplicationUtils.getContext(), callback);
                        return true;
                    }
                    ToastUtils.getInstance().toast(ResourceUtils.getString("lg_no_net_work_toast"));
                    return false;
                }
            });
        } else {
            // Each count is sent once and then reset to 0, so a report covers only the offline
            // attempts since the last networked run.
            if (getWindowShowCount() > 0) {
                InitStatReporter.reportNetworkWindowShown(getWindowShowCount());
                SPUtils.getInstance(noNetworkSpName).put(windowShowCountKey, 0);
            }
            if (getConfirmClickCount() > 0) {
                InitStatReporter.reportNetworkWindowConfirm(getConfirmClickCount());
                SPUtils.getInstance(noNetworkSpName).put(confirmBtnClickKey, 0);
            }
            finish();
        }
    }

    private void showNoNetworkWindow(final NoNetworkFragment.Callback callback) {
        // Without a top activity the window cannot be shown yet, so display is put off until the
        // next activity is created.
        if (ActivityUtils.getTopActivity() == null) {
            LogUtils.log("NoNetwork", "activity == null");
            waitForActivityThenShow(callback);
            return;
        }
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                NoNetworkFragment.show(callback);
                LogUtils.log("NoNetwork", "NoNetworkFragment show");
                // The show counter is raised on the main thread right after the fragment is shown,
                // so it counts displays rather than requests.
                int count = getWindowShowCount() + 1;
                SPUtils.getInstance(noNetworkSpName).put(windowShowCountKey, count);
            }
        });
    }

    private void waitForActivityThenShow(final NoNetworkFragment.Callback callback) {
        ActivityUtils.registerActivityLifecycleCallbacks(new ActivityUtils.LifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                LogUtils.log("NoNetwork", "onActivityCreated");
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        showNoNetworkWindow(callback);
                    }
                });
                // Unregistering inside the callback means only the first created activity triggers
                // it; the posted retry waits again if the top activity is still null.
                ActivityUtils.unregisterActivityLifecycleCallbacks(this);
            }
        });
    }

    /**
     * Both getters return 0 when the key was never written.
     */
    private int getWindowShowCount() {
        return SPUtils.getInstance(noNetworkSpName).getInt(windowShowCountKey, 0);
    }

    private int getConfirmClickCount() {
        return SPUtils.getInstance(noNetworkSpName).getInt(confirmBtnClickKey, 0);
    }
}
