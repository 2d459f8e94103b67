/*
 * A singleton table of pending main-thread runnables, keyed by string; schedule removes the task
 * already held under a key from the handler before it posts the new one.
 */
package fr.s.rf.handler;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs a callback once on the main thread after a delay. Scheduling a key again replaces the
 * pending task of that key.
 */
public class DelayTaskManager {
    private static final DelayTaskManager instance = new DelayTaskManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> tasks = new HashMap<>();

    public static DelayTaskManager getInstance() {
        return instance;
    }

    public synchronized void schedule(final String key, long delayMs, final DelayTaskCallback callback) {
        Runnable pending = tasks.remove(key);
        if (pending != null) {
            handler.removeCallbacks(pending);
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                synchronized (DelayTaskManager.this) {
                    // Removes the entry only if it still points at this task, so a run that had
                    // started just as schedule replaced it can't delete the newer task under the
                    // same key.
                    if (tasks.get(key) == this) {
                        tasks.remove(key);
                    }
                }
                // The callback runs after the lock is released, so schedule calls from other
                // threads don't wait on it.
                callback.onRun();
            }
        };
        tasks.put(key, task);
        handler.postDelayed(task, delayMs);
    }
}
