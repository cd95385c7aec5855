/*
 * Runs the whole init flow against the mock server, with every permission granted unless a test
 * denies them, and keeps the callback's answer in result. Tests cover the online run and its
 * request order, the privacy window and its stored agreement, a failing init config, game stages
 * that skip steps, the offline failure, the no-network window with its counters, the splash
 * dialogs holding the flow, and the permission request. start does the core setup before changing
 * one config key and starting the flow; tests that run the flow twice clear
 * InitProvider.initialized first.
 */
package com.ss.union.game.sdk.core.base.init.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ss.union.game.sdk.SdkTestBase;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.init.GameSdkCoreInit;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.core.privacy.LGPrivacyPolicyManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.mockwebserver.RecordedRequest;

public class InitProviderTest extends SdkTestBase {

    /**
     * Server paths of the init config and the settings fetch, used to answer and to find their
     * requests.
     */
    private static final String INIT_CONFIG = "/game_sdk/light_game/init_config";
    private static final String APP_SETTINGS = "/client/tools/integration/appsettings";

    /**
     * null while the flow waits; "success" or "failed <code>" once the callback has run.
     */
    private String result;
    /**
     * The network saved when going offline and put back when going online.
     */
    private NetworkInfo network;

    private final LGSdkInitCallback callback = new LGSdkInitCallback() {
        @Override
        public void onInitSuccess() {
            result = "success";
        }

        @Override
        public void onInitFailed(int code, String message) {
            result = "failed " + code;
        }
    };

    @Before
    public void grant() {
        // Granted up front so the permission step finds nothing missing; the permission tests deny
        // them again.
        shadowOf(application).grantPermissions(PERMISSIONS);
    }

    /** Runs the core setup first, so that a test can change the loaded config before the flow. */
    private void start(String key, Object value) throws Exception {
        GameSdkCoreInit.init(activity);
        ConfigManager.getConfig().put(key, value);
        // Cleared before each start, so a result from an earlier run in the same test is not
        // mistaken for this one.
        result = null;
        InitProvider.startInit(activity, callback);
    }

    private void privacyPopup(boolean show) {
        // Builds the init config answer: show tells whether the server asks for the privacy
        // window, and the two URLs are checked once saved.
        answers.put(INIT_CONFIG, "{\"data\":{\"privacy_config\":{\"use_privacy_popup\":" + show
                + ",\"user_protocol\":\"https://u.example/user\",\"privacy_protocol\":\"https://u.example/privacy\"}}}");
    }

    private void offline(boolean off) {
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (off) {
            // The current network is remembered only when going offline, so offline(false) must
            // follow an offline(true) to restore it.
            network = manager.getActiveNetworkInfo();
        }
        shadowOf(manager).setActiveNetworkInfo(off ? null : network);
    }

    @Test
    public void onlineInitRunsEveryStepAndFetchesSettings() throws Exception {
        privacyPopup(false);
        start("current_game_stage", 0);
        // The settings request arrives asynchronously and may come after the callback, so both are
        // awaited.
        waitFor(() -> "success".equals(result) && !sent(APP_SETTINGS).isEmpty());
        assertTrue(InitProvider.isInitSuccess());
        RecordedRequest config = sent(INIT_CONFIG).get(0);
        String form = body(config);
        // The init config is a form post; each listed key must appear, with a value checked only
        // for sdk_version.
        for (String param : new String[]{"device_platform=android", "package=", "version_name=",
                "version_code=", "sdk_version=3052", "app_id="}) {
            assertTrue(form, form.contains(param));
        }
        // The init config request comes before the settings fetch, which is made once init has
        // finished.
        assertTrue(requests.indexOf(config) < requests.indexOf(sent(APP_SETTINGS).get(0)));
    }

    @Test
    public void privacyWindowHoldsTheFlowUntilAgreed() throws Exception {
        privacyPopup(true);
        start("current_game_stage", 0);
        // The window appears only after the init config answer has arrived, so the test waits for
        // it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The flow is held: no callback yet, but the URLs from the config are already saved.
        assertNull(result);
        assertEquals("https://u.example/user", LGPrivacyPolicyManager.getServerUserProtocolUrl());
        assertEquals("https://u.example/privacy", LGPrivacyPolicyManager.getServerPrivacyProtocolUrl());
        // Agreeing closes the window and lets the flow go on to success.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "success".equals(result));
        assertFalse(dialog.isShowing());

        // The stored agreement skips the window on a later run.
        ShadowAlertDialog.reset();
        // Clearing the flag lets startInit run the flow again in the same test.
        InitProvider.initialized = false;
        start("current_game_stage", 0);
        waitFor(() -> "success".equals(result));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void failedInitConfigSkipsThePrivacyWindow() throws Exception {
        privacyPopup(true);
        // With the init config answered by 500, the flow must still finish, and with no window.
        failing.add(INIT_CONFIG);
        start("current_game_stage", 0);
        waitFor(() -> "success".equals(result));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void gameStageOneNeverShowsThePrivacyWindow() throws Exception {
        privacyPopup(true);
        // Stage 1 shows no window even though the server asks for it.
        start("current_game_stage", 1);
        waitFor(() -> "success".equals(result));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void offlineWithoutWindowFails() throws Exception {
        offline(true);
        // With the no-network window switched off, an offline start fails with code -1.
        start("is_open_no_network_window", false);
        // One idle of the main looper runs the pending work; no server answer is needed offline.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("failed -1", result);
    }

    @Test
    public void offlineWindowConfirmsOnlyOnceOnline() throws Exception {
        offline(true);
        start("is_open_no_network_window", true);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The show counter in SP_NO_NETWORK_WINDOW holds the number of showings so far, here 1.
        assertEquals(1, SPUtils.getInstance("SP_NO_NETWORK_WINDOW").getInt("SP_WINDOW_SHOW_COUNT", 0));

        // Still offline: confirming keeps the window up and shows the no-network toast.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertEquals(ResourceUtils.getString("lg_no_net_work_toast"), ShadowToast.getTextOfLatestToast());

        offline(false);
        // Online now: this second click closes the window and the flow goes on.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        // Two network-condition events are expected; together they report one showing and two
        // confirm clicks.
        waitFor(() -> "success".equals(result) && events("ohayoo_sdk_networkcondition_window").size() == 2);
        String counts = events("ohayoo_sdk_networkcondition_window").toString();
        assertTrue(counts, counts.contains("\"window_show\":\"1\"") && counts.contains("\"confirm_btn_click\":\"2\""));
        // Both counters are back to 0 once reported.
        assertEquals(0, SPUtils.getInstance("SP_NO_NETWORK_WINDOW").getInt("SP_WINDOW_SHOW_COUNT", 0));
        assertEquals(0, SPUtils.getInstance("SP_NO_NETWORK_WINDOW").getInt("SP_CONFIRM_BTN_CLICK", 0));
    }

    @Test
    public void splashHoldsTheFlowForItsTime() throws Exception {
        // Each splash key in turn: a fresh run shows a dialog that holds back the callback until
        // its time has passed; 3 seconds of idling covers the 2-second display.
        for (String key : new String[]{"is_open_splash_effect", "is_show_health_advice"}) {
            InitProvider.initialized = false;
            start(key, true);
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog splash = ShadowDialog.getLatestDialog();
            assertNull(result);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertFalse(splash.isShowing());
            assertEquals(key, "success", result);
            // Switched off again, so the next round shows only its own splash.
            ConfigManager.getConfig().put(key, false);
            ShadowDialog.reset();
        }
        ConfigManager.getConfig().put("is_open_splash_effect", true);
        ConfigManager.getConfig().put("is_show_health_advice", true);
        InitProvider.initialized = false;
        // Stage 2 skips both splashes even with both switched on, so no dialog appears.
        start("current_game_stage", 2);
        waitFor(() -> "success".equals(result));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void missingPermissionsAreAskedAndTheFlowGoesOnWhenDenied() throws Exception {
        // All three permissions denied, so the permission step must ask for them.
        shadowOf(application).denyPermissions(PERMISSIONS);
        start("current_game_stage", 0);
        // Robolectric records the permission request as an activity started for result, with the
        // names in the request extra.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        String[] names = asked.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(3, names.length);
        assertNull(result);
        // The fragment is found by its tag and given the answer by hand, since the test has to
        // deliver the system's result itself.
        Fragment fragment = activity.getFragmentManager().findFragmentByTag("PermissionFragment");
        // -1 is PERMISSION_DENIED for all three; the flow must still reach success.
        fragment.onRequestPermissionsResult(asked.requestCode, names, new int[]{-1, -1, -1});
        waitFor(() -> "success".equals(result));
    }

    @Test
    public void gameStageOneAsksForNoPermission() throws Exception {
        shadowOf(application).denyPermissions(PERMISSIONS);
        // Stage 1 asks for nothing even with every permission denied.
        start("current_game_stage", 1);
        waitFor(() -> "success".equals(result));
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
    }
}
