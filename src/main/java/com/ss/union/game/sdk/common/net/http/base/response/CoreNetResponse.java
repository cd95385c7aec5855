package com.ss.union.game.sdk.common.net.http.base.response;

import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;

/**
 * The parsed answer of a request; data is null on error.
 */
public class CoreNetResponse<T, R extends ICoreNetRequest> {
    /**
     * Set on a worker thread before the callback is posted to the main thread.
     */
    public T data;
}
