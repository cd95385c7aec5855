/*
 * Fluent setters that add fields or a JSON body to a request.
 */
package com.ss.union.game.sdk.common.net.http.base.in;

/**
 * A request being built.
 */
public interface ICoreNetRequest {

    ICoreNetRequest param(String key, String value);

    ICoreNetRequest upJson(String json);
}
