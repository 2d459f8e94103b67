// Plain stand-in for the JH ad aggregation SDK (com.jukan.jhadsdk), written for this project.
package com.jukan.jhadsdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jukan.jhadsdk.core.model.InParApplication;

/**
 * Key-value store kept across restarts in the SharedPreferences file "jh_mmkv". Like MMKV it is
 * untyped on read: a value stored as one type is converted when read as another.
 */
public class JHMMKVUtils {
    private static final String FILE_NAME = "jh_mmkv";
    private static volatile Context context;

    /** Called by JHADSdk.initMMKV; every other member needs it first. */
    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    private static SharedPreferences prefs() {
        if (context == null) {
            throw new IllegalStateException("JHADSdk.initMMKV has not been called");
        }
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setKVValue(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void setKVValue(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void setKVValue(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void setKVValue(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String getKVString(String key, String defValue) {
        Object value = prefs().getAll().get(key);
        return value == null ? defValue : String.valueOf(value);
    }

    public static int getKVInteger(String key, int defValue) {
        return (int) getKVLong(key, defValue);
    }

    public static long getKVLong(String key, long defValue) {
        Object value = prefs().getAll().get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }

    public static boolean getKVBoolean(String key, boolean defValue) {
        Object value = prefs().getAll().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value instanceof String ? Boolean.parseBoolean((String) value) : defValue;
    }

    /** Stores the app's basics under JH_-prefixed keys. */
    public static void saveJHBaseInfo(InParApplication info) {
        prefs().edit()
                .putString("JH_APP_CODE", info.getAppCode())
                .putString("JH_AD_CHANNEL", info.getAdChannel())
                .putString("JH_CHANNEL", info.getChannel())
                .putString("JH_USER_ID", info.getUserId())
                .putLong("JH_REGISTER_TIME", info.getRegisterTime())
                .putString("JH_OAID", info.getOaid())
                .putInt("JH_VC", info.getVc())
                .putString("JH_VN", info.getVn())
                .putString("JH_LV", info.getLv())
                .apply();
    }
}
