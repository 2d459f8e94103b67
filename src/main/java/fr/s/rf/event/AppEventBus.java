/*
 * A process-wide singleton list of listeners: register adds each listener once, and post hands an
 * event to each of them in registration order, always on the main thread.
 */
package fr.s.rf.event;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers each posted event to every registered listener on the main thread.
 */
public class AppEventBus {
    private static final AppEventBus instance = new AppEventBus();
    /**
     * Copy-on-write, so a listener may register or unregister while an event is being delivered;
     * the loop keeps the snapshot it started with, and the change applies from the next post.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static AppEventBus getDefault() {
        return instance;
    }

    public void register(Listener listener) {
        // Null and duplicate listeners are ignored, and duplicates are found by equals.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(Listener listener) {
        listeners.remove(listener);
    }

    // Delivered at once on the main thread, posted to it from any other.
    public void post(final ActionEvent event) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Re-enters post once it runs on the main thread, where the looper check
                    // passes and delivery happens.
                    post(event);
                }
            });
            return;
        }
        for (Listener listener : listeners) {
            listener.onEvent(event);
        }
    }

    public interface Listener {
        void onEvent(ActionEvent event);
    }
}
