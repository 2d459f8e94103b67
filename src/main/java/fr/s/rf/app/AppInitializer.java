/*
 * Runs the app's own helper set-up once per process. It sets the logger's debug switch, then the
 * context holder, then the tracking SDK, in that order.
 */
package fr.s.rf.app;

import android.app.Application;

import fr.s.rf.ads.ContextHolder;
import fr.s.rf.log.AppLogger;
import fr.s.rf.tracking.TrackingSdk;

/**
 * The one-time set-up of the app's own helpers that the third-party SDK step relies on.
 */
public class AppInitializer {
    private static final AppInitializer instance = new AppInitializer();
    private boolean initialized;

    public static AppInitializer getInstance() {
        return instance;
    }

    public synchronized void init(Application application, boolean debug) {
        if (initialized) return;
        // The flag is set before the steps run, so if one of them throws, later calls still skip
        // the whole set-up.
        initialized = true;
        AppLogger.setDebug(debug);
        ContextHolder.init(application);
        TrackingSdk.getInstance().init(application);
    }
}
