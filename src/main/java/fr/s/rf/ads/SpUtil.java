/*
 * Static wrappers over the one preferences file that AppConfig owns, plus fixed-key helpers for
 * the quiz's page, question index, right-answer streak and reward code. Every write uses apply, so
 * it returns before the value reaches disk, while reads in this process see it at once.
 */
package fr.s.rf.ads;

import android.content.Context;
import android.content.SharedPreferences;

import fr.s.rf.config.AppConfig;

/**
 * Every value lives in AppConfig's preferences file, so both read the same keys. The context
 * arguments are kept for the callers and not needed.
 */
public class SpUtil {
    private static SharedPreferences prefs() {
        // Going through AppConfig means this class never opens a file of its own and shares the
        // same lazily created instance.
        return AppConfig.getInstance().getPrefs();
    }

    public static void putString(Context context, String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    /**
     * Same effect as putInt, and get reads back what either one wrote.
     */
    public static void save(Context context, String key, int value) {
        putInt(context, key, value);
    }

    public static int get(Context context, String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    // The page the quiz saves after each question list load.
    public static int getQuestionPage() {
        // Defaults to page 1 when nothing was saved yet, while the index and the streak default to
        // 0.
        return prefs().getInt("SP_QUESTION_LIST_PAGE", 1);
    }

    public static int getQuestionIndex() {
        return prefs().getInt("SP_QUESTION_INDEX", 0);
    }

    public static void saveQuestionIndex(int index) {
        prefs().edit().putInt("SP_QUESTION_INDEX", index).apply();
    }

    public static int getSerialRight() {
        return prefs().getInt("SP_SERIAL_RIGHT", 0);
    }

    public static void saveSerialRight(int serialRight) {
        prefs().edit().putInt("SP_SERIAL_RIGHT", serialRight).apply();
    }

    public static void saveRewardCode(String code) {
        prefs().edit().putString("SP_REWARD_CODE", code).apply();
    }
}
