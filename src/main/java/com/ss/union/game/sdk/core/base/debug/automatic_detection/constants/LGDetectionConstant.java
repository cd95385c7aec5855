package com.ss.union.game.sdk.core.base.debug.automatic_detection.constants;

/**
 * What the integration self-check looks at and its outcomes.
 */
public class LGDetectionConstant {

    public enum DetectionType {
        /**
         * Logged by name, so renaming a value changes the log text.
         */
        PRIVACY
    }

    public enum DetectionState {
        PASS, FAIL
    }
}
