/*
 * Talks to the integration-verification backend. fetchServerSettings posts a description of the
 * game's setup (login, pay, push, options and the bundled ad networks) and stores the returned
 * switches through SPUtils, and eventReport uploads single event names only while the stored
 * verify flag is on. The stored bidding switches are read back through isBiddingEnable, and
 * setDid/getDid cache a device id in a separate preferences file. Request bodies come from the
 * get...JsonStr methods, each of which merges CoreNetClient's common URL parameters into the JSON
 * and falls back to an empty string on a JSON error.
 */
package com.ss.union.game.sdk.core.event.net;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.component.PayComponent;
import com.ss.union.game.sdk.core.base.component.PushComponent;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.service_config.config.GameOptionConfig;
import com.ss.union.game.sdk.core.event.reporter.CoreBaseEventReporter;
import com.ss.union.game.sdk.core.event.reporter.GameFunctionEventReporter;
import com.ss.union.game.sdk.core.event.ui.EventVerifyFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件验证工具信息上报
 */
public class EventNetManager {

    private static final String APP_SETTINGS_URL = "https://api.gamesdk.example/client/tools/integration/appsettings";
    private static final String EVENT_UPLOAD_URL = "https://api.gamesdk.example/client/tools/integration/eventupload";
    /**
     * Preference file holding the verify-upload flag; the flag gates eventReport and is rewritten
     * by both network callbacks.
     */
    private static final String SP_APP_SETTINGS_FILE = "SP_APP_SETTINGS";
    private static final String VERIFY_UPLOAD_KEY = "SP_VERIFY_UPLOAD";
    /**
     * Preference file for the per-network bidding switches, written by fetchServerSettings and
     * read by isBiddingEnable.
     */
    private static final String SP_BIDDING_ADN_FILE = "SP_BIDDING_ADN";
    private static final String BIDDING_ENABLE_GDT_KEY = "SP_BIDDING_ENABLE_GDT";
    private static final String BIDDING_ENABLE_KS_KEY = "SP_BIDDING_ENABLE_KS";
    private static final String BIDDING_ENABLE_BAIDU_KEY = "SP_BIDDING_ENABLE_BAIDU";
    private static final String SP_DID_FILE = "SP_DID";
    private static final String DID_VALUE_KEY = "SP_DID_VALUE";

    /**
     * Parallel lists: the entry at index i in adnName pairs with the one at index i in adnVersion,
     * and getAdnJsonStr relies on both having the same length.
     */
    public static List<String> adnName = new ArrayList<>();
    public static List<String> adnVersion = new ArrayList<>();

    //请求获取用户当前的事件验证工具开启状态
    public static void fetchServerSettings() {
        CoreNetClient.post(APP_SETTINGS_URL).upJson(getAppSettingsJsonStr()).json(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
            @Override
            public void onNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                super.onNetError(request, response);
            }

            @Override
            public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                super.onNetSuccess(request, response);
                try {
                    // Nothing is stored or reported when the response has no data object, so the
                    // init-success report and game-time reporting below only start after a
                    // successful reply that carries data.
                    JSONObject jsonData = response.data.optJSONObject("data");
                    if (jsonData != null) {
                        boolean enable = jsonData.optBoolean("integration_verify_upload", false);
                        // The message is shown only when the flag actually changes, so repeated
                        // fetches with the same value stay silent; a missing field counts as
                        // false.
                        if (SPUtils.getInstance(SP_APP_SETTINGS_FILE).getBoolean(VERIFY_UPLOAD_KEY) != enable) {
                            SPUtils.getInstance(SP_APP_SETTINGS_FILE).put(VERIFY_UPLOAD_KEY, enable);
                            if (enable) {
                                EventVerifyFragment.showMessage("自助验证工具连接成功，请重启APP后开始自助验证。");
                            } else {
                                EventVerifyFragment.showMessage("自助验证工具已断开连接，如需验证请在前端页面重新建立连接。");
                            }
                        }
                        // Unlike the verify flag, the bidding switches default to true when the
                        // server omits them, and they are written on every successful fetch.
                        boolean biddingGdtEnable = jsonData.optBoolean("integration_bidding_enable_gdt", true);
                        boolean biddingKsEnable = jsonData.optBoolean("integration_bidding_enable_ks", true);
                        boolean biddingBaiduEnable = jsonData.optBoolean("integration_bidding_enable_baidu", true);
                        SPUtils.getInstance(SP_BIDDING_ADN_FILE).put(BIDDING_ENABLE_GDT_KEY, biddingGdtEnable);
                        SPUtils.getInstance(SP_BIDDING_ADN_FILE).put(BIDDING_ENABLE_KS_KEY, biddingKsEnable);
                        SPUtils.getInstance(SP_BIDDING_ADN_FILE).put(BIDDING_ENABLE_BAIDU_KEY, biddingBaiduEnable);
                        CoreBaseEventReporter.reportInitSuccess(); //请求成功后进行初始化成功上报
                        GameFunctionEventReporter.reportGameTime(); //请求成功后，开始游戏时长上报
                    }
                } catch (Exception e) {
                    //ignore
                }
            }
        });
    }

    //上传游戏事件埋点
    public static void eventReport(String eventName) {
        // Uploads are skipped for empty names and while the stored verify flag is off.
        if (TextUtils.isEmpty(eventName) || !SPUtils.getInstance(SP_APP_SETTINGS_FILE).getBoolean(VERIFY_UPLOAD_KEY)) {
            return;
        }
        CoreNetClient.post(EVENT_UPLOAD_URL).upJson(getEventJsonStr(eventName)).json(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
            @Override
            public void onNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                super.onNetError(request, response);
            }

            @Override
            public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                super.onNetSuccess(request, response);
                try {
                    JSONObject jsonData = response.data.optJSONObject("data");
                    if (jsonData != null) {
                        // A reply with success false is treated as a lost connection: the user is
                        // told, and the flag is cleared so later eventReport calls return early
                        // until a fetch sets it again.
                        boolean isSuccess = jsonData.optBoolean("success");
                        if (!isSuccess) {
                            EventVerifyFragment.showMessage("自助验证工具已断开连接，如需验证请在前端页面重新建立连接。");
                            SPUtils.getInstance(SP_APP_SETTINGS_FILE).put(VERIFY_UPLOAD_KEY, false);
                        }
                    }
                } catch (Exception e) {
                    //ignore
                }
            }
        });
    }

    //构建事件上报的请求体
    public static String getEventJsonStr(String eventName) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            // Example body: {"event_names":["level_up"]} plus one field per common URL parameter;
            // putOpt skips entries whose key or value is null, and a parameter named event_names
            // would overwrite the array.
            jsonArray.put(eventName);
            jsonObject.put("event_names", jsonArray);
            Map<String, String> networkParams = CoreNetClient.commonUrlParams();
            for (Map.Entry<String, String> entry : networkParams.entrySet()) {
                jsonObject.putOpt(entry.getKey(), entry.getValue());
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    //构建获取应用设置的请求体
    public static String getAppSettingsJsonStr() {
        try {
            JSONObject jsonObject = new JSONObject();
            // Each flag is sent as a string through boolToStr, so a game with user login, for
            // example, sends accountImp "1"; accountImp is the inverse of isNoUserLogin.
            jsonObject.put("accountImp", boolToStr(!ConfigManager.LoginConfig.isNoUserLogin()));
            jsonObject.put("payImp", boolToStr(PayComponent.isImplemented()));
            jsonObject.put("pushImp", boolToStr(PushComponent.isImplemented()));
            jsonObject.put("useNickname", boolToStr(ConfigManager.LoginConfig.isUseNickNameSystem()));
            jsonObject.put("splash_effect_switch", boolToStr(ConfigManager.AppConfig.isOpenSplashEffect()));
            jsonObject.put("init_param", AppIdManager.secretAppId());
            jsonObject.put("award_type", GameOptionConfig.GameOption.IdentifyAward.awardType());
            // The partly filled object is passed on so getAdnJsonStr can add the ad-network list
            // and common parameters before serialising it.
            return getAdnJsonStr(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getAdnJsonStr(JSONObject jsonObject) {
        try {
            // Rebuilding the lists first keeps the indices aligned; the loop then emits one
            // {adn_name, adn_version} object per network, e.g. index 0 gives Pangle with 4.6.1.8.
            addAdnList();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < adnName.size(); i++) {
                JSONObject json = new JSONObject();
                json.put("adn_name", adnName.get(i));
                json.put("adn_version", adnVersion.get(i));
                jsonArray.put(i, json);
            }
            jsonObject.put("adns", jsonArray);
            Map<String, String> networkParams = CoreNetClient.commonUrlParams();
            // Common URL parameters are added last, so one that shares a key with an earlier field
            // such as adns replaces it.
            for (Map.Entry<String, String> entry : networkParams.entrySet()) {
                jsonObject.putOpt(entry.getKey(), entry.getValue());
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Fills the static lists with the five ad networks, each once however often it is called.
     */
    public static void addAdnList() {
        adnName.clear();
        adnVersion.clear();
        adnName.add("Pangle");
        adnName.add("Sigmob");
        adnName.add("Gdt");
        adnName.add("Ks");
        adnName.add("Mintegral");
        adnVersion.add("4.6.1.8");
        adnVersion.add("4.5.0.0");
        adnVersion.add("4.480.1350.0");
        adnVersion.add("3.3.26.2");
        adnVersion.add("16.2.27.1");
    }

    public static boolean isBiddingEnable(int provider) {
        // Only codes 2, 5 and 6 have a stored switch, reading the GDT, KS and Baidu keys
        // respectively; each defaults to true when never stored, and any other code is always
        // enabled.
        switch (provider) {
            case 2:
                return SPUtils.getInstance(SP_BIDDING_ADN_FILE).getBoolean(BIDDING_ENABLE_GDT_KEY, true);
            case 5:
                return SPUtils.getInstance(SP_BIDDING_ADN_FILE).getBoolean(BIDDING_ENABLE_KS_KEY, true);
            case 6:
                return SPUtils.getInstance(SP_BIDDING_ADN_FILE).getBoolean(BIDDING_ENABLE_BAIDU_KEY, true);
            default:
                return true;
        }
    }

    public static void setDid(){
        // Stores the current id so getDid can later return it from the preferences file rather
        // than from AppLogManager.
        SPUtils.getInstance(SP_DID_FILE).put(DID_VALUE_KEY, AppLogManager.getInstance().getDid());
    }
    public static String getDid(){
        return SPUtils.getInstance(SP_DID_FILE).getString(DID_VALUE_KEY);
    }

    /**
     * Encodes booleans as "1" or "0" for the settings request body.
     */
    public static String boolToStr(boolean b){
        return b?"1":"0";
    }
}
