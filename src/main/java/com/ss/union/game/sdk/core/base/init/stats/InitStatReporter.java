/*
 * Builds single-entry string maps and sends them through PageStater.onEvent under one of two event
 * names. One is an initialization event carrying either a real-name status or an init result, and
 * the other is a network-window event carrying a show or confirm count. All methods are static and
 * keep no state.
 */
package com.ss.union.game.sdk.core.base.init.stats;

import com.ss.union.game.sdk.core.base.account.LGAccountDataUtil;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.realName.device.DeviceRealName;

import java.util.HashMap;
import java.util.Map;

public class InitStatReporter {
    private static final String initEvent = "ohayoo_sdk_initialization";
    private static final String networkWindowEvent = "ohayoo_sdk_networkcondition_window";

    public static void reportRealNameInit() {
        reportRealNameState();
    }

    private static void reportRealNameState() {
        // The identity source depends on login mode: device-level real-name status when no user
        // login is configured, account data otherwise.
        if (ConfigManager.LoginConfig.isNoUserLogin()) {
            reportIdentityStatus(
                    DeviceRealName.Status.isIdentifyValidated(),
                    DeviceRealName.Status.isAdult()
            );
        } else {
            reportIdentityStatus(
                    LGAccountDataUtil.isIdentifyValidated(),
                    LGAccountDataUtil.isAdult()
            );
        }
    }

    /**
     * Verification is checked first, so an unverified user reports unnamed whatever adult says;
     * for example, verified and not adult gives minor.
     */
    private static void reportIdentityStatus(boolean verified, boolean adult) {
        if (verified) {
            if (adult) {
                reportAdult();
            } else {
                reportMinor();
            }
        } else {
            reportUnnamed();
        }
    }

    private static void reportAdult() {
        sendRealNameEvent("adult");
    }

    private static void reportMinor() {
        sendRealNameEvent("minor");
    }

    private static void reportUnnamed() {
        sendRealNameEvent("unnamed");
    }

    private static void sendRealNameEvent(String state) {
        Map<String, String> map = new HashMap<>();
        map.put("initialization_realname_status", state);
        PageStater.onEvent(initEvent, map);
    }

    public static void reportNoNetworkFailure() {
        sendInitResultEvent("fail_no_network");
    }

    public static void reportParameterError() {
        sendInitResultEvent("fail_parameter_error");
    }

    public static void reportInitSuccess() {
        sendInitResultEvent("success");
    }

    /**
     * The result values fail_no_network, fail_parameter_error and success share the initialization
     * event with the real-name statuses, but under a different key.
     */
    private static void sendInitResultEvent(String result) {
        Map<String, String> map = new HashMap<>();
        map.put("initialization_result", result);
        PageStater.onEvent(initEvent, map);
    }

    public static void reportNetworkWindowShown(int count) {
        Map<String, String> map = new HashMap<>();
        // The count is sent as a decimal string; for example, 3 becomes "3".
        map.put("window_show", count + "");
        PageStater.onEvent(networkWindowEvent, map);
    }

    public static void reportNetworkWindowConfirm(int count) {
        Map<String, String> map = new HashMap<>();
        map.put("confirm_btn_click", count + "");
        PageStater.onEvent(networkWindowEvent, map);
    }
}
