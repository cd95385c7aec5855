package com.ss.union.game.sdk.core.base.init.callback;

import java.util.List;

/**
 * Result of a permission request: each permission with "granted" or "denied".
 */
public interface LGRequestPermissionCallback {

    /**
     * The lists line up by index: statuses.get(i) is the result for permissions.get(i).
     */
    void onRequestPermissionResult(List<String> permissions, List<String> statuses);
}
