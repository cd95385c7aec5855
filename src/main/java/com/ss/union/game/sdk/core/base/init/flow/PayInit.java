/*
 * Flow step with no work of its own: doIt finishes at once, so the flow moves on.
 */
package com.ss.union.game.sdk.core.base.init.flow;

import com.ss.union.game.sdk.common.util.flow.FlowItem;

public class PayInit extends FlowItem {

    @Override
    public void doIt() {
        finish();
    }

    @Override
    public String toString() {
        return "PayInit";
    }
}
