package com.ss.union.game.sdk.core.base.account;

import com.ss.union.game.sdk.common.util.SPUtils;

/**
 * The signed-in account's real-name result as stored in SP; the sign-in service itself is outside this project.
 */
public class LGAccountDataUtil {
    private static final String SP_NAME = "lg_account_data";

    public static boolean isIdentifyValidated() {
        // Both read false when nothing has been stored.
        return SPUtils.getInstance(SP_NAME).getBoolean("identify_validated");
    }

    public static boolean isAdult() {
        return SPUtils.getInstance(SP_NAME).getBoolean("is_adult");
    }
}
