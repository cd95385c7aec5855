package com.ss.union.game.sdk.core.base.component;

/**
 * Tells whether the optional pay module is present.
 */
public class PayComponent {

    public static boolean isImplemented() {
        try {
            // Only presence is checked; the class is loaded and initialized here.
            Class.forName("com.ss.union.game.sdk.pay.LGPayModule");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
