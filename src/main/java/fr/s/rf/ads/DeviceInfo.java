package fr.s.rf.ads;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.net.NetworkInterface;
import java.util.Locale;

import fr.s.rf.config.AppConfig;

/**
 * Live device look-ups. Each swallows its failure: strings give "" (or "-1" where AppConfig keeps
 * "-1" as "unknown"), numbers give 0.
 */
public class DeviceInfo {

    private static boolean granted(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private static PackageInfo packageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getAndroidId(Context context) {
        try {
            return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getImei(Context context) {
        try {
            if (!granted(context, Manifest.permission.READ_PHONE_STATE)) return "";
            return orEmpty(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? telephony(context).getImei() : telephony(context).getDeviceId());
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            if (!granted(context, Manifest.permission.READ_PHONE_STATE)) return "";
            return orEmpty(telephony(context).getSubscriberId());
        } catch (Throwable e) {
            return "";
        }
    }

    // The SIM's serial number (ICCID).
    public static String getSim(Context context) {
        try {
            if (!granted(context, Manifest.permission.READ_PHONE_STATE)) return "";
            return orEmpty(telephony(context).getSimSerialNumber());
        } catch (Throwable e) {
            return "";
        }
    }

    // The SIM operator's MCC+MNC, such as "46000".
    public static String getOperator(Context context) {
        try {
            return orEmpty(telephony(context).getSimOperator());
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 other or no SIM.
     */
    public static int getSimType(Context context) {
        String operator = getOperator(context);
        if (operator.matches("4600[027]")) return 1;
        if (operator.matches("4600[16]")) return 2;
        if (operator.matches("4600[35]|46011")) return 3;
        return 0;
    }

    public static String getSerial() {
        try {
            return orEmpty(Build.getSerial());
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getDefaultDensity(Context context) {
        return String.valueOf(context.getResources().getDisplayMetrics().densityDpi);
    }

    /**
     * Type 1 is the width and 2 the height of the app's display area, in pixels.
     */
    public static int getDeviceSize(Context context, int type) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return type == 1 ? dm.widthPixels : dm.heightPixels;
    }

    // The full screen height, system bars included.
    public static String getDeviceHeight(Context context) {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(dm);
            return String.valueOf(dm.heightPixels);
        } catch (Throwable e) {
            return "";
        }
    }

    // 1 phone, 2 tablet.
    public static int getDeviceType(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 2 : 1;
    }

    // The system's API level.
    public static int getDeviceCode(Context context) {
        return Build.VERSION.SDK_INT;
    }

    public static int getEnableAdb(Context context) {
        try {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0);
        } catch (Throwable e) {
            return 0;
        }
    }

    public static int getAccessibility(Context context) {
        try {
            return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        } catch (Throwable e) {
            return 0;
        }
    }

    // 1 while a debugger is attached.
    public static int getAnalyzeFlag(Context context) {
        return Debug.isDebuggerConnected() ? 1 : 0;
    }

    // 1 while the installed package was never updated.
    public static int getNewInstallFlag(Context context) {
        try {
            PackageInfo info = packageInfo(context);
            return info.firstInstallTime == info.lastUpdateTime ? 1 : 0;
        } catch (Throwable e) {
            return 0;
        }
    }

    public static long getAppInstallTime(Context context) {
        try {
            return packageInfo(context).firstInstallTime;
        } catch (Throwable e) {
            return 0;
        }
    }

    public static long getAppUpdateTime(Context context) {
        try {
            return packageInfo(context).lastUpdateTime;
        } catch (Throwable e) {
            return 0;
        }
    }

    // The time the server gave at registration.
    public static long getRegisterTime() {
        return AppConfig.getInstance().getRegisterTime();
    }

    // 1 while a live wallpaper is set.
    public static int getLiveWall(Context context) {
        try {
            return WallpaperManager.getInstance(context).getWallpaperInfo() != null ? 1 : 0;
        } catch (Throwable e) {
            return 0;
        }
    }

    // 1 while GPS or network location is switched on.
    public static int getLocationFlag(Context context) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? 1 : 0;
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * Type 1 is the latitude and 2 the longitude of the last known location; "-1" when none.
     */
    public static String getLocation(Context context, int type) {
        try {
            if (!granted(context, Manifest.permission.ACCESS_FINE_LOCATION) && !granted(context, Manifest.permission.ACCESS_COARSE_LOCATION)) return "-1";
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) return "-1";
            return String.valueOf(type == 1 ? location.getLatitude() : location.getLongitude());
        } catch (Throwable e) {
            return "-1";
        }
    }

    // Such as "zh-cn".
    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String country = locale.getCountry();
        return (country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + country).toLowerCase(Locale.US);
    }

    /**
     * Type 1 is the BSSID and 2 the SSID of the connected Wi-Fi; "-1" when unknown.
     */
    public static String getWifi(Context context, int type) {
        try {
            WifiInfo info = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            String value = type == 1 ? info.getBSSID() : info.getSSID();
            return value == null || value.isEmpty() ? "-1" : value;
        } catch (Throwable e) {
            return "-1";
        }
    }

    // The MAC address of wlan0; "-1" when unknown.
    public static String getMac(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address == null || address.length == 0) return "-1";
            StringBuilder sb = new StringBuilder();
            for (byte b : address) {
                sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Throwable e) {
            return "-1";
        }
    }

    // The "CHANNEL" meta-data of the manifest, "toutiao" without one.
    public static String getAcsChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String channel = info.metaData == null ? null : info.metaData.getString("CHANNEL");
            return channel == null || channel.isEmpty() ? "toutiao" : channel;
        } catch (Throwable e) {
            return "toutiao";
        }
    }
}
