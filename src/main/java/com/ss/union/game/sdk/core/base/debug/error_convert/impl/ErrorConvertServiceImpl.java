/*
 * Writes each error's module, code and message as one debug log line; nothing is written while
 * debug logging is off.
 */
package com.ss.union.game.sdk.core.base.debug.error_convert.impl;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.debug.error_convert.entity.ErrorConvertEntity;

/**
 * Logs errors for the developer.
 */
public class ErrorConvertServiceImpl {

    private static final ErrorConvertServiceImpl INSTANCE = new ErrorConvertServiceImpl();

    public static ErrorConvertServiceImpl getErrorConvertService() {
        return INSTANCE;
    }

    public void handleError(ErrorConvertEntity entity) {
        // Module "02", code -2 and message "sdk_aid is empty" give "module 02, code -2, message
        // sdk_aid is empty".
        LogUtils.log("module " + entity.module + ", code " + entity.code + ", message " + entity.message);
    }
}
