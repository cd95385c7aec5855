/*
 * Checks core init against the mock server: requests get the aid, app_id and sdk_version query
 * parameters, and events get a header with app_id and channel; a second init changes nothing; the
 * real-name status reported at init follows the device record without login and the account record
 * with it; and a missing sdk_aid leads to a fail_parameter_error init event and a toast naming the
 * key.
 */
package com.ss.union.game.sdk.core.base.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ss.union.game.sdk.SdkTestBase;
import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.checker.ConfigChecker;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.base.init.stats.InitStatReporter;

import okhttp3.HttpUrl;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

public class GameSdkCoreInitTest extends SdkTestBase {

    @Test
    public void coreInitGivesRequestsAndEventsTheCommonParamsOnce() throws Exception {
        GameSdkCoreInit.init(activity);
        // An empty callback is enough, since the test only looks at what reaches the server.
        CoreNetClient.post(LGUris.path("/probe")).param("k", "v")
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                });
        PageStater.onEvent("probe_event", Collections.singletonMap("k", "v"));
        // The post and the event arrive asynchronously, so the test waits for both.
        waitFor(() -> !sent("/probe").isEmpty() && !events("probe_event").isEmpty());
        HttpUrl url = sent("/probe").get(0).getRequestUrl();
        assertEquals(AppIdManager.sdkDemoAid(), url.queryParameter("aid"));
        assertEquals(AppIdManager.lgAppID(), url.queryParameter("app_id"));
        assertEquals("3052", url.queryParameter("sdk_version"));
        JSONObject header = events("probe_event").get(0).getJSONObject("header");
        assertEquals(AppIdManager.lgAppID(), header.getString("app_id"));
        assertEquals(ConfigManager.AppConfig.appChannel(), header.getString("channel"));

        // COMMON_TAG is set to a marker after the first init; still finding the marker after the
        // second init shows its setup was skipped.
        LogUtils.COMMON_TAG = "unchanged";
        GameSdkCoreInit.init(activity);
        assertEquals("unchanged", LogUtils.COMMON_TAG);
    }

    @Test
    public void realNameStatusFollowsTheDeviceWithoutLoginAndTheAccountWithIt() throws Exception {
        GameSdkCoreInit.init(activity);
        // The device record says validated adult, while the account is adult but not validated;
        // without login the device decides (adult), with login the unvalidated account gives
        // unnamed.
        SPUtils.getInstance("lg_device_real_name").put("identify_validated", true);
        SPUtils.getInstance("lg_device_real_name").put("is_adult", true);
        SPUtils.getInstance("lg_account_data").put("is_adult", true);
        assertEquals("adult", reportRealName(true, 1));
        assertEquals("unnamed", reportRealName(false, 2));
        // Now the account is validated and not adult, so with login the status is minor.
        SPUtils.getInstance("lg_account_data").put("identify_validated", true);
        SPUtils.getInstance("lg_account_data").put("is_adult", false);
        assertEquals("minor", reportRealName(false, 3));
    }

    @Test
    public void missingIdIsReportedAndToasted() throws Exception {
        GameSdkCoreInit.init(activity);
        // Removing the id and running AppIdManager.init again makes the checker see it missing.
        ConfigManager.getConfig().remove("sdk_aid");
        AppIdManager.init();
        new ConfigChecker().start(true);
        waitFor(() -> events("ohayoo_sdk_initialization").size() == 1);
        assertEquals("fail_parameter_error", events("ohayoo_sdk_initialization").get(0)
                .getJSONObject("params").getString("initialization_result"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("sdk_aid"));
    }

    /**
     * count is the number of init events expected after this call, so each call reads the newest
     * one; the calls must run in order 1, 2, 3.
     */
    private String reportRealName(boolean noUserLogin, int count) throws Exception {
        ConfigManager.getConfig().put("is_no_user_login", noUserLogin);
        InitStatReporter.reportRealNameInit();
        waitFor(() -> events("ohayoo_sdk_initialization").size() == count);
        List<JSONObject> events = events("ohayoo_sdk_initialization");
        return events.get(count - 1).getJSONObject("params").getString("initialization_realname_status");
    }
}
