/*
 * Logs a self-check result through LogUtils, so the output appears only while debug logging is on.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection;

import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant.DetectionState;
import com.ss.union.game.sdk.core.base.debug.automatic_detection.constants.LGDetectionConstant.DetectionType;

/**
 * Logs integration self-check results.
 */
public class LGDetectionManager {

    private static final LGDetectionManager INSTANCE = new LGDetectionManager();

    public static LGDetectionManager getDetectionApi() {
        return INSTANCE;
    }

    public void detection(DetectionType type, String failMessage, DetectionState state) {
        // A PASS logs "pass", and any other state logs the given message, so a failed PRIVACY
        // check with "no consent" logs "PRIVACY: no consent".
        LogUtils.log(type + ": " + (state == DetectionState.PASS ? "pass" : failMessage));
    }
}
