/*
 * Checks a limiter set to 5 clicks within 2000 ms, whose onRapidClick override counts each
 * reported burst. Every click uses a fresh View after the shadow clock is advanced, so the spacing
 * between clicks is exact.
 */
package com.ss.union.game.sdk.core.base.init.throttle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ClickRateLimiterTest {

    private int rapid;

    /**
     * Five clicks at 400 ms apart span 1600 ms from the first to the fifth, which is inside 2000
     * ms, so they give one report.
     */
    private final ClickRateLimiter limiter = new ClickRateLimiter(5, 2000) {
        @Override
        public void onRapidClick(View view) {
            rapid++;
        }
    };

    /** The clock starts near 0, where the empty slots would count as recent clicks. */
    @Before
    public void pastBoot() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
    }

    private void click(int times, long apartMillis) {
        View view = new View(RuntimeEnvironment.getApplication());
        for (int i = 0; i < times; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(apartMillis));
            limiter.onClick(view);
        }
    }

    @Test
    public void fiveClicksWithinTheDurationFireOnceAndStartOver() {
        click(5, 400);
        assertEquals(1, rapid);
        // After a report the count starts over: four more clicks leave the total at one, and the
        // fifth completes a new run and reports again.
        click(4, 100);
        assertEquals(1, rapid);
        click(1, 100);
        assertEquals(2, rapid);
    }

    @Test
    public void clicksSpreadWiderFireNothing() {
        // Any five clicks in a row span 4 × 600 = 2400 ms, which is over the 2000 ms window, so
        // none of the ten clicks reports.
        click(10, 600);
        assertEquals(0, rapid);
    }

    @Test
    public void countAndDurationMustBePositive() {
        assertThrows(IllegalArgumentException.class, () -> new ClickRateLimiter(0, 2000) {
            @Override
            public void onRapidClick(View view) {
            }
        });
        assertThrows(IllegalArgumentException.class, () -> new ClickRateLimiter(5, 0) {
            @Override
            public void onRapidClick(View view) {
            }
        });
    }
}
