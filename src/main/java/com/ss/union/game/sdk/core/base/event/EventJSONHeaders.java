package com.ss.union.game.sdk.core.base.event;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The header sent with every event.
 */
public class EventJSONHeaders {
    private static final EventJSONHeaders INSTANCE = new EventJSONHeaders();
    /**
     * Guarded by this instance's lock; both methods are synchronized.
     */
    private final Map<String, String> header = new HashMap<>();

    public static EventJSONHeaders getInstance() {
        return INSTANCE;
    }

    public synchronized void update(String key, String value) {
        // The same key replaces its old value.
        header.put(key, value);
    }

    /**
     * A copy, so later updates do not change an event already built.
     */
    public synchronized JSONObject getHeader() {
        return new JSONObject(header);
    }
}
