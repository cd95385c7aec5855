/*
 * Sends the two init outcome events through PageStater, each with a fresh empty map, so no
 * parameters are shared between calls.
 */
package com.ss.union.game.sdk.core.event.reporter;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;

/**
 * Init result events.
 */
public class CoreBaseEventReporter {

    public static void reportInitNoNetwork() {
        PageStater.onEvent("ohayoo_sdk_init_no_network", new HashMap<String, String>());
    }

    public static void reportInitSuccess() {
        PageStater.onEvent("ohayoo_sdk_init_success", new HashMap<String, String>());
    }
}
