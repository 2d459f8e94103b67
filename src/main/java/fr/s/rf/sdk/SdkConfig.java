/*
 * An immutable bundle of app identity and mode values, set once in the constructor and only read
 * after that. Arguments are stored in the order given, so callers must keep the int versionCode
 * and the string versionName in their places.
 */
package fr.s.rf.sdk;

/**
 * What SdkManager.initSdk stores for the SDKs: app code, channel, name, version and the WeChat app id.
 */
public class SdkConfig {
    private final String appCode;
    private final String channel;
    private final String appName;
    private final int versionCode;
    private final String versionName;
    private final String wxCode;
    private final boolean debugMode;

    /**
     * Nothing is validated, and null values are stored as given.
     */
    public SdkConfig(String appCode, String channel, String appName, int versionCode, String versionName, String wxCode, boolean debugMode) {
        this.appCode = appCode;
        this.channel = channel;
        this.appName = appName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.wxCode = wxCode;
        this.debugMode = debugMode;
    }

    public String getAppCode() {
        return appCode;
    }

    public String getChannel() {
        return channel;
    }

    public String getAppName() {
        return appName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getWxCode() {
        return wxCode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }
}
