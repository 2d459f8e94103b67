/*
 * Static fields shared by the whole process hold device and app values, so any code can read them
 * without collecting them again. Nothing guards them: a reader sees whatever was last written.
 * Until a field is written, Java's defaults apply, which is null for the strings and 0 for the
 * numbers.
 */
package fr.s.rf.config;

/**
 * Values collected by AppConfig.initDeviceInfo for this process. An empty string or 0 means "not
 * collected yet".
 */
public class DeviceCache {
    public static int accessibility;
    public static String acsChannel;
    public static int adSdk;
    public static int analyzeFlag;
    public static String androidId;
    public static String appCode;
    /**
     * The two app times and registerDate are longs rather than ints, so values beyond the int
     * range fit.
     */
    public static long appInstallTime;
    public static long appUpdateTime;
    public static int deHeight;
    public static int deWidth;
    public static String density;
    public static int deviceCode;
    public static String deviceHeight;
    public static int deviceType;
    public static int enableAdb;
    public static String equipmentId;
    public static String imei;
    public static String imsi;
    public static String language;
    public static String latitude;
    public static int liveWall;
    public static int locationFlag;
    public static String longitude;
    public static String mac;
    public static String manufacturer;
    public static String mobileBrand;
    public static String mobileModel;
    public static int newInstallFlag;
    public static String oaid;
    public static String osVersion;
    public static long registerDate;
    public static String rom;
    public static String serial;
    public static String sim;
    public static int simType;
    public static String smid;
    public static int versionCode;
    public static String versionName;
    public static String wifiMac;
    public static String wifiName;
}
