/*
 * Flow step that fetches the init config from the server and then decides whether the privacy
 * policy dialog must be accepted before the flow continues. On success it stores any non-empty
 * protocol URLs and permission tip texts and the personal-protect flag through
 * LGPrivacyPolicyManager, and passes the data object to SdkServiceConfig and the ad config parser.
 * A stored earlier agreement skips the dialog. Otherwise the server's use_privacy_popup flag,
 * forced off in game stage 1, chooses between showing the dialog and finishing. A network error
 * never shows the dialog, and the step finishes only through finishPrivacyCheck, which posts
 * finish to the main thread.
 */
package com.ss.union.game.sdk.core.base.init.flow;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.DeviceUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.executeTime.impl.InitTime;
import com.ss.union.game.sdk.common.util.flow.FlowItem;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.LGUris;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.LGDetectionManager;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant;
import com.ss.union.game.sdk.core.privacy.LGPrivacyPolicyManager;
import com.ss.union.game.sdk.core.privacy.PrivacyPolicyFragment;

import org.json.JSONObject;

public class PrivacyPolicyInit extends FlowItem {

    /**
     * Endpoint path built by LGUris.path; the request sends device platform, package, app version
     * name and code, a fixed sdk_version and the app id.
     */
    private static final String initConfigPath = LGUris.path("/game_sdk/light_game/init_config");

    @Override
    public void doIt() {
        requestInitConfig();
    }

    /**
     * 请求游戏配置
     */
    private void requestInitConfig() {
        LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.PRIVACY, "隐私弹窗调用，检测未通过", LGDetectionConstant.DetectionState.PASS);
        CoreNetClient.post(initConfigPath)
                .param("device_platform", "android")
                .param("package", ConfigManager.PackageConfig.getPackageName())
                .param("version_name", DeviceUtils.getVersionName())
                .param("version_code", DeviceUtils.getVersionCode())
                .param("sdk_version", "3052")
                .param("app_id", AppIdManager.lgAppID())

                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {

                    @Override
                    public void onNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        handleNetError(request, response);
                    }

                    @Override
                    public void onNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        handleNetSuccess(request, response);
                    }

                    // Runs the base callback's error handling, then finishes without the dialog
                    // because needShow is false.
                    public void handleNetError(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetError(request, response);
                        handlePrivacyAgreement(false);
                    }

                    public void handleNetSuccess(ACoreRequestPost request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(request, response);
                        // Stays false unless privacy_config is present and its use_privacy_popup
                        // is true. An exception thrown after that read keeps the value already
                        // read, because the catch does not reset it.
                        boolean needAgreePrivacy = false;
                        try {
                            JSONObject data = response.data.optJSONObject("data");
                            if (data != null) {
                                JSONObject privacyConfig = data.optJSONObject("privacy_config");
                                if (privacyConfig != null) {
                                    needAgreePrivacy = privacyConfig.optBoolean("use_privacy_popup");
                                    // Each URL is saved only when non-empty, so a blank server
                                    // field leads to no save call.
                                    String userProtocol = privacyConfig.optString("user_protocol");
                                    if (!TextUtils.isEmpty(userProtocol)) {
                                        LGPrivacyPolicyManager.saveServerUserProtocolUrl(userProtocol);
                                    }
                                    String privacyUrl = privacyConfig.optString("privacy_protocol");
                                    if (!TextUtils.isEmpty(privacyUrl)) {
                                        LGPrivacyPolicyManager.saveServerPrivacyProtocolUrl(privacyUrl);
                                    }

                                    String identifyUrl = privacyConfig.optString("identify_protocol");
                                    if (!TextUtils.isEmpty(identifyUrl)) {
                                        LGPrivacyPolicyManager.saveServerIdentifyProtocolUrl(identifyUrl);
                                    }

                                    // Unlike the URLs, this flag is saved on every response that
                                    // has privacy_config, and it defaults to false when the field
                                    // is absent.
                                    boolean isNewPersonalProtectProtocol = privacyConfig.optBoolean("is_new_personal_protect_protocol", false);
                                    LGPrivacyPolicyManager.saveIsNewPersonalProtectProtocol(isNewPersonalProtectProtocol);
                                    JSONObject permissionTexts = privacyConfig.optJSONObject("permission_texts");
                                    if (permissionTexts != null) {
                                        // 设备定位信息
                                        String locationText = permissionTexts.optString("permission_location_tip");
                                        // 设备标识信息
                                        String phoneText = permissionTexts.optString("permission_phone_state_tip");
                                        // 存储权限
                                        String externalStorageText = permissionTexts.optString("permission_external_storage_tip");
                                        if (!TextUtils.isEmpty(locationText)) {
                                            LGPrivacyPolicyManager.savePermissionLocationTipText(locationText);
                                        }
                                        if (!TextUtils.isEmpty(phoneText)) {
                                            LGPrivacyPolicyManager.savePermissionPhoneStateTipText(phoneText);
                                        }
                                        if (!TextUtils.isEmpty(externalStorageText)) {
                                            LGPrivacyPolicyManager.savePermissionExternalStorageTipText(externalStorageText);
                                        }
                                    }
                                }
                                // Service and ad config are parsed whenever data exists, even
                                // without privacy_config; the catch absorbs any failure so the
                                // flow still reaches the decision below.
                                SdkServiceConfig.getDefault().parse(data);
                                ConfigManager.AdConfig.parse(data);
                            }
                        } catch (Throwable e) {
                        }
                        // Stage 1 turns the dialog off whatever the server says; for example,
                        // stage 1 with use_privacy_popup true gives false.
                        needAgreePrivacy = ConfigManager.AppConfig.currentGameStage() != 1 && needAgreePrivacy;
                        // A prior agreement stored under key_is_agree_privacy_policy finishes the
                        // step without looking at needAgreePrivacy.
                        if (isPrivacyAgreed()) {
                            finishPrivacyCheck();
                        } else {
                            handlePrivacyAgreement(needAgreePrivacy);
                        }
                    }
                });
    }

    private void handlePrivacyAgreement(boolean needShow) {
        if (needShow) {
            showPrivacyPolicy();
        } else {
            finishPrivacyCheck();
        }
    }

    /**
     * Passes to waitForActivity when there is no top activity; otherwise shows the dialog on the
     * main thread.
     */
    public void showPrivacyPolicy() {
        if (ActivityUtils.getTopActivity() == null) {
            waitForActivity();
            return;
        }
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                // Time the dialog stays open is left out of CoreInit timing and resumes only on
                // agree; the step also finishes only then, since the callback has no other
                // outcome.
                InitTime.getInstance().ignoreStart("CoreInit");
                PrivacyPolicyFragment.show(new PrivacyPolicyFragment.Callback() {
                    @Override
                    public void onAgree() {
                        InitTime.getInstance().ignoreEnd("CoreInit");
                        finishPrivacyCheck();
                    }
                });
            }
        });
    }

    private void waitForActivity() {
        ActivityUtils.registerActivityLifecycleCallbacks(new ActivityUtils.LifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                super.onActivityCreated(activity, savedInstanceState);
                // Unregistered before retrying, so only the first created activity triggers it;
                // showPrivacyPolicy checks the top activity again and may wait once more.
                ActivityUtils.unregisterActivityLifecycleCallbacks(this);
                showPrivacyPolicy();
            }
        });
    }

    /**
     * 隐私部分完成
     */
    private void finishPrivacyCheck() {
        // Posting keeps finish on the main thread whatever thread the network callback or the
        // dialog ran on.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                LGDetectionManager.getDetectionApi().detection(LGDetectionConstant.DetectionType.PRIVACY, "隐私弹窗回调成功，检测未通过", LGDetectionConstant.DetectionState.PASS);
                finish();
            }
        });
    }

    /**
     * Reads the agreement flag from the lg_init_config store; a missing key or any thrown error
     * counts as not agreed.
     */
    private boolean isPrivacyAgreed() {
        try {
            return SPUtils.getInstance("lg_init_config")
                    .getBoolean("key_is_agree_privacy_policy", false);
        } catch (Throwable e) {
            return false;
        }
    }

    @Override
    public String toString() {
        return "PrivacyPolicyInit";
    }

}
