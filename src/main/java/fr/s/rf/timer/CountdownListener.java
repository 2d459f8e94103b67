/*
 * Countdown events, where only onFinish must be implemented and ticks and cancels default to doing
 * nothing.
 */
package fr.s.rf.timer;

public interface CountdownListener {
    void onFinish();

    default void onTick(long millisUntilFinished) {
    }

    default void onCancel() {
    }
}
