/*
 * Callbacks for tracking ids, remote config and id results, and A/B ids; within TrackingSdk only
 * onIdLoaded is called, always with an empty ssid.
 */
package fr.s.rf.tracking;

import org.json.JSONObject;

public interface TrackingDataObserver {
    void onIdLoaded(String deviceId, String installId, String ssid);

    void onRemoteConfigGet(boolean success, JSONObject request);

    void onRemoteIdGet(boolean changed, String oldDeviceId, String newDeviceId, String oldInstallId, String newInstallId, String oldSsid, String newSsid);

    void onAbVidsChange(String vids, String extVids);

    void onRemoteAbConfigGet(boolean success, JSONObject request);
}
