/*
 * Checks APM crash monitoring through the reports written to the log under the tag "MonitorCrash".
 * It covers how many monitors an SDK crash reaches after initApm for each game stage and init
 * result, that early tags and the common params reach the SDK monitor, that the server switch
 * starts no monitor, that a virtual-app run reports the vapp channel, and which monitor each kind
 * of report reaches. coreInit runs before every test, and monitorsAfterInit resets APM for each
 * case so results do not carry over.
 */
package com.ss.union.game.sdk.core.apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ss.union.game.sdk.SdkTestBase;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.init.GameSdkCoreInit;
import com.ss.union.game.sdk.core.base.init.provider.InitProvider;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;
import com.ss.union.game.sdk.core.base.utils.LGSDKParam;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class ApmTest extends SdkTestBase {

    /**
     * A stack line inside the SDK's package; crashes carrying it are the ones the SDK monitor
     * takes, as the tests below check.
     */
    private static final String SDK_CRASH = "at com.ss.union.game.sdk.core.Foo";

    @Before
    public void coreInit() {
        GameSdkCoreInit.init(activity);
    }

    /** The crash reports the monitors wrote since the last call. */
    private static List<String> reports() {
        List<String> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MonitorCrash")) {
            list.add(item.msg);
        }
        // Clearing after each read makes every call return only the reports written since the
        // previous one.
        ShadowLog.clear();
        return list;
    }

    /** Starts APM from a clean state and tells how many monitors an SDK crash reaches. */
    private int monitorsAfterInit(int stage, boolean sdkInit, boolean initSuccess) throws Exception {
        resetApm();
        // Written into the loaded config before initApm reads it.
        ConfigManager.getConfig().put("current_game_stage", stage);
        setStatic(InitProvider.class, "initSuccess", initSuccess);
        ApmInit.initApm(sdkInit);
        // Drops log lines written during init, so only the crash's own reports are counted.
        ShadowLog.clear();
        ApmCrashMonitor.reportCrash("test", SDK_CRASH);
        return reports().size();
    }

    @Test
    public void initApmFollowsTheGameStageAndTheInitResult() throws Exception {
        // Stage 3 starts both monitors even without SDK init or success, and stage 1 starts none;
        // stage 0 needs both, e.g. (0, true, true) gives 2 and dropping either flag gives 0.
        assertEquals(2, monitorsAfterInit(3, false, false));
        assertEquals(0, monitorsAfterInit(1, true, true));
        assertEquals(0, monitorsAfterInit(0, false, true));
        assertEquals(0, monitorsAfterInit(0, true, false));
        assertEquals(2, monitorsAfterInit(0, true, true));
    }

    @Test
    public void withoutAHostMonitorTheSdkMonitorStillGetsTheTags() throws Exception {
        ApmCrashMonitor.addTag("early", "1");
        // With an empty host id the crash yields one report, which must still carry the tag added
        // before init and the sdk_version from the common params.
        ApmCrashMonitor.init(application, "", "sdk", 3052, "3.0.5.2", "ch", LGSDKParam.commonParam());
        ApmCrashMonitor.reportCrash("test", SDK_CRASH);
        List<String> sdk = reports();
        assertEquals(1, sdk.size());
        assertTrue(sdk.get(0), sdk.get(0).contains("early=1") && sdk.get(0).contains("sdk_version=3052"));
    }

    @Test
    public void serverSwitchStartsNoMonitor() throws Exception {
        // apm_disabled wins even at stage 3 with sdkInit true.
        SdkServiceConfig.getDefault().parse(new JSONObject("{\"service_component_config\":{\"apm_disabled\":true}}"));
        ConfigManager.getConfig().put("current_game_stage", 3);
        ApmInit.initApm(true);
        ApmCrashMonitor.reportCrash("test", SDK_CRASH);
        assertTrue(reports().isEmpty());
    }

    @Test
    public void virtualAppReportsTheVappChannelWithTheRealOneAsTag() throws Exception {
        // A process name that does not start with the app's package makes DanJuanUtils treat the
        // run as the virtual app; its once-only flag is cleared first so init decides again.
        ShadowApplication.setProcessName("com.virtual.host");
        setStatic(DanJuanUtils.class, "initialized", false);
        DanJuanUtils.init(application);
        monitorsAfterInit(3, false, false);
        ApmCrashMonitor.reportThrowable("test", new RuntimeException("boom"));
        String report = reports().get(0);
        assertTrue(report, report.contains("channel=vapp") && report.contains("GameEnv=vapp")
                && report.contains("GameRealChannel=" + ConfigManager.AppConfig.appChannel()));
    }

    @Test
    public void reportsReachTheMonitorsByMessage() {
        ApmCrashMonitor.addTag("early", "1");
        // Null common params are accepted; reports from the host monitor start with id=host, which
        // is how the assertions below tell the two monitors apart.
        ApmCrashMonitor.init(application, "host", "sdk", 3052, "3.0.5.2", "ch", null);
        ShadowLog.clear();
        ApmCrashMonitor.reportCrash("test", "plain game crash");
        List<String> game = reports();
        assertEquals(1, game.size());
        assertTrue(game.get(0).startsWith("id=host"));

        // A crash with the SDK's package reaches both monitors, each report with the early tag.
        ApmCrashMonitor.reportCrash("test", SDK_CRASH);
        List<String> sdk = reports();
        assertEquals(2, sdk.size());
        for (String report : sdk) {
            assertTrue(report, report.contains("early=1"));
        }

        // An empty message produces no report at all.
        ApmCrashMonitor.reportCrash("test", "");
        assertTrue(reports().isEmpty());

        // A throwable reaches only the host monitor, even when its message holds the SDK package
        // line.
        ApmCrashMonitor.reportThrowable("test", new RuntimeException(SDK_CRASH));
        List<String> thrown = reports();
        assertEquals(1, thrown.size());
        assertTrue(thrown.get(0).startsWith("id=host"));
    }
}
