/*
 * Android's CountDownTimer can't be paused, so each start builds a new one from the saved
 * remaining time, and every tick saves the time that is left. running follows whether a countdown
 * is live.
 */
package fr.s.rf.quiz;

import android.os.CountDownTimer;

import fr.s.rf.timer.CountdownListener;

/**
 * A countdown that can be stopped and started again from where it stopped; reset() restores the
 * full time. Runs on the thread that starts it, which must have a Looper.
 */
public class CashCountDownTimer {
    private final long millisInFuture;
    private final long interval;
    /**
     * Saved on every tick, so a restart after stop resumes from the last tick: with 60000 ms and
     * 1000 ms ticks, stopping 2.5 s in resumes at about 58000.
     */
    private long remaining;
    private boolean running;
    private CountDownTimer timer;
    private CountdownListener listener;

    public CashCountDownTimer(long millisInFuture, long interval) {
        this.millisInFuture = millisInFuture;
        this.interval = interval;
        this.remaining = millisInFuture;
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public void start() {
        // Cancels any countdown still running, so calling start twice doesn't leave two timers
        // ticking.
        cancelTimer();
        running = true;
        timer = new CountDownTimer(remaining, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                remaining = millisUntilFinished;
                if (listener != null) listener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // With nothing left, a later start without reset gives CountDownTimer zero time,
                // and it finishes at once.
                remaining = 0;
                running = false;
                if (listener != null) listener.onFinish();
            }
        };
        timer.start();
    }

    // Cancels the countdown and tells the listener.
    public void stop() {
        cancelTimer();
        running = false;
        // onCancel is sent even when no countdown was running.
        if (listener != null) listener.onCancel();
    }

    public void reset() {
        // reset neither starts the countdown nor calls the listener.
        cancelTimer();
        running = false;
        remaining = millisInFuture;
    }

    public boolean isRunning() {
        return running;
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
