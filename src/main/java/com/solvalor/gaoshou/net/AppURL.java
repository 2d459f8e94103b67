/*
 * Builds backend URLs as getHOST() plus one of the path constants. The host is read on every call,
 * so a domain stored later takes effect on the next request.
 */
package com.solvalor.gaoshou.net;

import android.text.TextUtils;

import com.solvalor.gaoshou.R;
import com.solvalor.gaoshou.application.MainApplication;

import fr.s.rf.config.AppConfig;

/**
 * The backend's host and paths. Paths are appended to getHOST().
 */
public class AppURL {
    /**
     * Every path begins with a slash, so it joins a host that has no trailing slash.
     */
    public static final String APP_INFO_FIRST = "/app/infoFirst";
    public static final String APP_TOKEN_LOGIN = "/user/tokenLogin";
    public static final String QUESTION_PROGRESS = "/answer/progress";
    public static final String QUESTION_LUCK_INFO = "/answer/luckInfo";
    public static final String QUESTION_LUCK_REWARD = "/answer/luckReward";
    public static final String QUESTION_LUCK_CASH_TOAST = "/answer/luckCashToast";
    public static final String VIDEO_DANMU_LIST = "/video/danmuList";
    public static final String VIDEO_TASK_LIST = "/video/taskList";
    public static final String VIDEO_TASK_PROFIT_INFO = "/video/taskProfitInfo";
    public static final String VIDEO_EQUIPMENT_INITADV = "/video/equipmentInitAdv";
    public static final String EVENT_LOG = "/log/event";

    /**
     * The business domain stored at register wins; without one, the app_host setting is used.
     */
    public static String getHOST() {
        // Read fresh on each call from AppConfig's preferences; a missing key gives the empty
        // default.
        String domain = AppConfig.getInstance().getPrefs().getString("sp_app_business_domain", "");
        if (!TextUtils.isEmpty(domain)) {
            return domain;
        }
        // Falls back to the app_host string resource. This needs the application created first,
        // because getAppContext is null before MainApplication.onCreate.
        return MainApplication.getAppContext().getString(R.string.app_host);
    }
}
