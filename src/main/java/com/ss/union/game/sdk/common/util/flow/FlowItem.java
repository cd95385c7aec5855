package com.ss.union.game.sdk.common.util.flow;

/**
 * One step of a chain: doIt() runs the step, finish() starts the next one.
 */
public abstract class FlowItem {

    private FlowItem next;

    public abstract void doIt();

    /**
     * Sets the step run after this one and returns it, so steps can be chained in a row.
     */
    public FlowItem next(FlowItem item) {
        next = item;
        return item;
    }

    /**
     * Runs the next step on this same thread and stack; finish on the last step does nothing.
     */
    public void finish() {
        if (next != null) {
            next.doIt();
        }
    }
}
