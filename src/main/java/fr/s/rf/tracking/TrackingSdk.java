/*
 * A singleton whose init methods load the two ids from preferences, create and save random UUIDs
 * on first run, then notify observers. The ids sit in volatile fields that getters read without
 * the lock, and the getters return an empty string before the first load. An observer registered
 * late is caught up by addDataObserver.
 */
package fr.s.rf.tracking;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Device and install ids, made once and kept in a preferences file of their own. Observers are
 * told the ids as soon as both exist.
 */
public class TrackingSdk {
    private static final String PREFS_NAME = "tracking_sdk";
    private static final TrackingSdk instance = new TrackingSdk();
    private final List<TrackingDataObserver> observers = new CopyOnWriteArrayList<>();
    /**
     * Set only by the static init; the instance init leaves it as it was.
     */
    private TrackingConfig config;
    private volatile String deviceId;
    private volatile String installId;

    public static TrackingSdk getInstance() {
        return instance;
    }

    // Makes or loads the ids, without a config.
    public void init(Application application) {
        loadIds(application);
    }

    public static void init(Context context, TrackingConfig config) {
        // Both init forms share the one instance, so calling either again reloads the same ids
        // and, if nothing changed, notifies no one.
        instance.config = config;
        instance.loadIds(context);
    }

    // An observer added after the ids exist is told them at once.
    public static void addDataObserver(TrackingDataObserver observer) {
        instance.observers.add(observer);
        // Only deviceId is checked, because loadIds writes installId first, so a set deviceId
        // means installId is set too.
        if (instance.deviceId != null) {
            observer.onIdLoaded(instance.deviceId, instance.installId, "");
        }
    }

    public static String getDeviceId() {
        return instance.deviceId == null ? "" : instance.deviceId;
    }

    public static String getInstallId() {
        return instance.installId == null ? "" : instance.installId;
    }

    // Observers are told when the ids are first loaded in this process, or differ from those held.
    private void loadIds(Context context) {
        synchronized (this) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            String device = prefs.getString("device_id", null);
            String install = prefs.getString("install_id", null);
            // If either value is missing both are made again, so the pair is always saved
            // together.
            if (device == null || install == null) {
                device = UUID.randomUUID().toString();
                install = UUID.randomUUID().toString();
                // apply writes in the background, but the fields are set below at once, so this
                // process sees the new ids before the disk write ends.
                prefs.edit().putString("device_id", device).putString("install_id", install).apply();
            }
            // A repeat load of the same ids returns here without notifying anyone.
            if (device.equals(deviceId) && install.equals(installId)) return;
            // installId is written before deviceId; with volatile fields, a thread that sees the
            // new deviceId also sees the new installId.
            installId = install;
            deviceId = device;
        }
        // Observers are called after the lock is released, so one may call back into TrackingSdk
        // without blocking on it.
        for (TrackingDataObserver observer : observers) {
            observer.onIdLoaded(deviceId, installId, "");
        }
    }
}
