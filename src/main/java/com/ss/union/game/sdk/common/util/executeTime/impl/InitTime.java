/*
 * Measures named spans with elapsedRealtime. start records a start time, each ignoreStart and
 * ignoreEnd pair adds paused time for that name, and end logs the elapsed time minus the paused
 * time. Each name has its own entries in the three maps.
 */
package com.ss.union.game.sdk.common.util.executeTime.impl;

import android.os.SystemClock;

import com.ss.union.game.sdk.common.util.executeTime.in.IExecutorTimeLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Times named spans, leaving out the ignored parts, and logs each length at end.
 */
public class InitTime {

    private static final InitTime INSTANCE = new InitTime();

    private IExecutorTimeLogger logger;
    private final Map<String, Long> starts = new HashMap<>();
    private final Map<String, Long> ignoreStarts = new HashMap<>();
    private final Map<String, Long> ignored = new HashMap<>();

    public static InitTime getInstance() {
        return INSTANCE;
    }

    public void setLogger(IExecutorTimeLogger logger) {
        this.logger = logger;
    }

    public void start(String name) {
        starts.put(name, SystemClock.elapsedRealtime());
        // Restarting a name drops any paused time left from an earlier run.
        ignored.remove(name);
    }

    public void ignoreStart(String name) {
        ignoreStarts.put(name, SystemClock.elapsedRealtime());
    }

    public void ignoreEnd(String name) {
        Long from = ignoreStarts.remove(name);
        if (from != null) {
            ignored.put(name, ignoredOf(name) + SystemClock.elapsedRealtime() - from);
        }
    }

    public void end(String name) {
        // An end with no start, or with no logger set, logs nothing, but the start time and paused
        // time are still cleared.
        Long from = starts.remove(name);
        if (logger != null && from != null) {
            // Start at 1000, a pause from 1200 to 1500, and end at 2000 give 2000 - 1000 - 300 =
            // 700ms.
            long cost = SystemClock.elapsedRealtime() - from - ignoredOf(name);
            logger.log(name + " cost " + cost + "ms");
        }
        ignored.remove(name);
    }

    private long ignoredOf(String name) {
        Long value = ignored.get(name);
        return value == null ? 0 : value;
    }
}
