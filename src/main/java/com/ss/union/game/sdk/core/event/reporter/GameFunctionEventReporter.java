/*
 * From the first call on, reports once a minute on the main thread the seconds since that call as
 * the game_time event. The runnable posts itself again after each report, and nothing here removes
 * it.
 */
package com.ss.union.game.sdk.core.event.reporter;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the seconds played, once a minute.
 */
public class GameFunctionEventReporter {
    private static final long INTERVAL_MS = 60_000L;
    private static boolean started;

    /**
     * Starts once; later calls do nothing.
     */
    public static synchronized void reportGameTime() {
        if (started) {
            return;
        }
        started = true;
        // elapsedRealtime keeps counting through deep sleep; integer division truncates, e.g.
        // 125000 ms gives game_time 125.
        final long startTime = SystemClock.elapsedRealtime();
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("game_time", String.valueOf((SystemClock.elapsedRealtime() - startTime) / 1000));
                PageStater.onEvent("ohayoo_sdk_game_time", params);
                // Reposting after the send keeps a one-minute gap between reports.
                handler.postDelayed(this, INTERVAL_MS);
            }
        }, INTERVAL_MS);
    }
}
