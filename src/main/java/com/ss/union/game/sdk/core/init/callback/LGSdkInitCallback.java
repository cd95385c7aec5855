package com.ss.union.game.sdk.core.init.callback;

/**
 * The game's answer to InitProvider.startInit.
 */
public interface LGSdkInitCallback {

    void onInitSuccess();

    /**
     * InitProviderTest expects code -1 when offline with the no-network window turned off.
     */
    void onInitFailed(int code, String message);
}
