package com.ss.union.game.sdk.core.base.debug.error_convert.entity;

/**
 * An error with the module it came from.
 */
public class ErrorConvertEntity {

    public final String module;
    public final int code;
    public final String message;

    /**
     * module is a short code string, e.g. "02" from ConfigChecker.
     */
    public ErrorConvertEntity(String module, int code, String message) {
        this.module = module;
        this.code = code;
        this.message = message;
    }
}
