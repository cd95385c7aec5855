/*
 * Click listener that calls onRapidClick when clickCount taps land within durationMillis, using a
 * fixed-size array of the latest tap times as a sliding window.
 */
package com.ss.union.game.sdk.core.base.init.throttle;

import android.os.SystemClock;
import android.view.View;

public abstract class ClickRateLimiter implements View.OnClickListener {

    private int clickCount;
    private long durationMillis;
    long[] clickTimes;

    public ClickRateLimiter(int clickCount, long durationMillis) {
        if (clickCount <= 0) {
            throw new IllegalArgumentException("count must > 0");
        }
        if (durationMillis <= 0) {
            throw new IllegalArgumentException("duration must > 0");
        }
        this.clickCount = clickCount;
        this.durationMillis = durationMillis;
        clickTimes = new long[clickCount];
    }

    @Override
    public void onClick(View view) {
        // Shifts the times left and appends the newest, so the oldest of the last clickCount taps
        // sits at index 0; for example, with count 3 and 500 ms, three taps within 400 ms trigger.
        // The array is zeroed after a trigger so earlier taps stop counting.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
        if (clickTimes[0] >= (SystemClock.uptimeMillis() - durationMillis)) {
            onRapidClick(view);
            resetClickTimes();
        }
    }

    public abstract void onRapidClick(View view);

    private void resetClickTimes() {
        for (int i = 0; i < clickTimes.length; i++) {
            clickTimes[i] = 0;
        }
    }
}
