package com.ss.union.game.sdk.common.util.executeTime.in;

/**
 * Receives the timing messages.
 */
public interface IExecutorTimeLogger {
    /**
     * Gets text like "init cost 380ms", on the thread that called end.
     */
    void log(String message);
}
