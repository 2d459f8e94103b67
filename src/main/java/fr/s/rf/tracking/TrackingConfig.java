/*
 * Holds the tracking app id and channel, fixed when it is built, and three settings that stay 0 or
 * false until their setters are called; TrackingSdk's static init keeps the instance it is given.
 */
package fr.s.rf.tracking;

public class TrackingConfig {
    private final String appId;
    private final String channel;
    private int uriConfig;
    private boolean autoTrackEnabled;
    private boolean abEnabled;

    public TrackingConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
        this.autoTrackEnabled = autoTrackEnabled;
    }

    public void setAbEnabled(boolean abEnabled) {
        this.abEnabled = abEnabled;
    }
}
