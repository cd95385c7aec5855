/*
 * Stores the protocol URLs, the new-protocol flag and the permission tip texts in the
 * "lg_privacy_policy" SP file, one key per value. Only the user and privacy protocol URLs have
 * getters in this class. The values persist across runs, so a later init can read what an earlier
 * config saved.
 */
package com.ss.union.game.sdk.core.privacy;

import com.ss.union.game.sdk.common.util.SPUtils;

/**
 * Keeps the privacy links and permission texts from the init config.
 */
public class LGPrivacyPolicyManager {

    private static final String SP_NAME = "lg_privacy_policy";
    private static final String USER_PROTOCOL_URL = "user_protocol_url";
    private static final String PRIVACY_PROTOCOL_URL = "privacy_protocol_url";

    /**
     * Looks the instance up by name on each call instead of keeping it.
     */
    private static SPUtils sp() {
        return SPUtils.getInstance(SP_NAME);
    }

    public static void saveServerUserProtocolUrl(String url) {
        sp().put(USER_PROTOCOL_URL, url);
    }

    public static void saveServerPrivacyProtocolUrl(String url) {
        sp().put(PRIVACY_PROTOCOL_URL, url);
    }

    public static void saveServerIdentifyProtocolUrl(String url) {
        sp().put("identify_protocol_url", url);
    }

    public static void saveIsNewPersonalProtectProtocol(boolean isNew) {
        sp().put("is_new_personal_protect_protocol", isNew);
    }

    public static void savePermissionLocationTipText(String text) {
        sp().put("permission_location_tip", text);
    }

    public static void savePermissionPhoneStateTipText(String text) {
        sp().put("permission_phone_state_tip", text);
    }

    public static void savePermissionExternalStorageTipText(String text) {
        sp().put("permission_external_storage_tip", text);
    }

    public static String getServerUserProtocolUrl() {
        return sp().getString(USER_PROTOCOL_URL);
    }

    public static String getServerPrivacyProtocolUrl() {
        return sp().getString(PRIVACY_PROTOCOL_URL);
    }
}
