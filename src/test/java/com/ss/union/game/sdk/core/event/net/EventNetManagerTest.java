/*
 * Exercises EventNetManager's settings fetch, event upload, bidding flags and kept device id,
 * using replies set per path in the shared test base. The SDK core is initialised before each
 * test. Results are read back from the stored preferences, the request bodies recorded for each
 * path, and the latest alert dialog, whose text reports the connection state.
 */
package com.ss.union.game.sdk.core.event.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.ss.union.game.sdk.SdkTestBase;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.init.GameSdkCoreInit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class EventNetManagerTest extends SdkTestBase {

    private static final String SETTINGS = "/client/tools/integration/appsettings";
    private static final String UPLOAD = "/client/tools/integration/eventupload";

    @Before
    public void coreInit() {
        GameSdkCoreInit.init(activity);
    }

    /**
     * Returns null when no dialog has been shown since the last reset, so waitFor can poll for the
     * asynchronous reply.
     */
    private static String shownMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    private static SPUtils settings() {
        return SPUtils.getInstance("SP_APP_SETTINGS");
    }

    @Test
    public void settingsRequestCarriesTheSetupAndStoresTheAnswer() throws Exception {
        // The reply turns verify upload on and GDT bidding off. KS is read with a false default
        // yet expected true, so the fetch stores it even though the reply does not name it.
        answers.put(SETTINGS, "{\"data\":{\"integration_verify_upload\":true,"
                + "\"integration_bidding_enable_gdt\":false}}");
        EventNetManager.fetchServerSettings();
        waitFor(() -> shownMessage() != null);
        assertTrue(shownMessage().contains("连接成功"));
        assertTrue(settings().getBoolean("SP_VERIFY_UPLOAD"));
        assertFalse(SPUtils.getInstance("SP_BIDDING_ADN").getBoolean("SP_BIDDING_ENABLE_GDT", true));
        assertTrue(SPUtils.getInstance("SP_BIDDING_ADN").getBoolean("SP_BIDDING_ENABLE_KS", false));
        // The first recorded request carries the five integration switches as the string "0", both
        // app ids, award type 0 and five adns.
        JSONObject body = new JSONObject(body(sent(SETTINGS).get(0)));
        for (String key : new String[]{"accountImp", "payImp", "pushImp", "useNickname", "splash_effect_switch"}) {
            assertEquals(key, "0", body.getString(key));
        }
        assertEquals(AppIdManager.secretAppId(), body.getString("init_param"));
        assertEquals(0, body.getInt("award_type"));
        assertEquals(AppIdManager.lgAppID(), body.getString("app_id"));
        assertEquals(5, body.getJSONArray("adns").length());

        // The same value again shows nothing; the next request still lists each adn once.
        ShadowAlertDialog.reset();
        EventNetManager.fetchServerSettings();
        // Each fetch records one ohayoo_sdk_init_success event. Two events mean the second reply
        // was handled, so the null dialog check that follows is meaningful.
        waitFor(() -> events("ohayoo_sdk_init_success").size() == 2);
        assertNull(shownMessage());
        // The count is still five, so repeated fetches do not add the adns a second time.
        assertEquals(5, new JSONObject(body(sent(SETTINGS).get(1))).getJSONArray("adns").length());
    }

    @Test
    public void eventsAreSentOnlyWhileVerifyUploadIsOn() throws Exception {
        answers.put(UPLOAD, "{\"data\":{\"success\":false}}");
        // One report is sent while the flag is off and one with an empty name. Only level_up
        // reaches the server, as the single recorded upload shows.
        EventNetManager.eventReport("while_off");
        settings().put("SP_VERIFY_UPLOAD", true);
        EventNetManager.eventReport("");
        EventNetManager.eventReport("level_up");
        // The upload reply reports failure, which shows the disconnect dialog and switches verify
        // upload off in the stored settings.
        waitFor(() -> shownMessage() != null);
        assertEquals(1, sent(UPLOAD).size());
        JSONObject body = new JSONObject(body(sent(UPLOAD).get(0)));
        assertEquals("level_up", body.getJSONArray("event_names").getString(0));
        assertTrue(shownMessage().contains("断开连接"));
        assertFalse(settings().getBoolean("SP_VERIFY_UPLOAD"));
    }

    @Test
    public void biddingFollowsTheStoredFlagOfEachProvider() {
        SPUtils bidding = SPUtils.getInstance("SP_BIDDING_ADN");
        bidding.put("SP_BIDDING_ENABLE_GDT", false);
        bidding.put("SP_BIDDING_ENABLE_KS", true);
        bidding.put("SP_BIDDING_ENABLE_BAIDU", false);
        // Only the three flags written above are set here. Id 3 is expected true even though this
        // test stores nothing for it.
        assertFalse(EventNetManager.isBiddingEnable(2));
        assertTrue(EventNetManager.isBiddingEnable(5));
        assertFalse(EventNetManager.isBiddingEnable(6));
        assertTrue(EventNetManager.isBiddingEnable(3));
    }

    @Test
    public void didIsKeptAsAppLogHadIt() {
        // setDid copies the did that AppLog reports, and the test requires it to be non-empty
        // after core init.
        EventNetManager.setDid();
        assertFalse(EventNetManager.getDid().isEmpty());
        assertEquals(AppLogManager.getInstance().getDid(), EventNetManager.getDid());
    }
}
