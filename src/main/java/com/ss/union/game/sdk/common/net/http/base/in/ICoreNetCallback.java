package com.ss.union.game.sdk.common.net.http.base.in;

import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;

/**
 * Request callback, called on the main thread; both methods do nothing by default.
 */
public abstract class ICoreNetCallback<T, R extends ICoreNetRequest> {

    /**
     * Also called for a non-2xx answer; response.data is then null.
     */
    public void onNetError(R request, CoreNetResponse<T, R> response) {
    }

    public void onNetSuccess(R request, CoreNetResponse<T, R> response) {
    }
}
