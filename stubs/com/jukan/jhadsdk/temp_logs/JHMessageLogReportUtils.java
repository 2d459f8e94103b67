// Plain stand-in for the JH ad aggregation SDK (com.jukan.jhadsdk), written for this project.
package com.jukan.jhadsdk.temp_logs;

import android.content.Context;

import com.jukan.jhadsdk.common.utils.JHLogUtils;
import com.jukan.jhadsdk.common.utils.JHMMKVUtils;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Log reports: each is recorded in getReports() and logged, as "type|subType|event|desc|value|duration"
 * (message reports) or "exc|type|event|desc" (exception reports).
 */
public class JHMessageLogReportUtils {
    private static final String CLUE_ID_KEY = "JH_CLUE_ID";
    private static final JHMessageLogReportUtils INSTANCE = new JHMessageLogReportUtils();
    private static final List<String> REPORTS = new CopyOnWriteArrayList<>();

    /** The context is not needed: storage is set up by JHADSdk.initMMKV. */
    public static JHMessageLogReportUtils getInstance(Context context) {
        return INSTANCE;
    }

    /** Every report made in this process, oldest first. */
    public static List<String> getReports() {
        return REPORTS;
    }

    /** Makes the clue id once and stores it; later calls keep it. */
    public void saveClueId() {
        if (getClueId().isEmpty()) {
            JHMMKVUtils.setKVValue(CLUE_ID_KEY, UUID.randomUUID().toString().replace("-", ""));
        }
    }

    public String getClueId() {
        return JHMMKVUtils.getKVString(CLUE_ID_KEY, "");
    }

    public void messageLogReport(String type, String subType, String event, String desc, String value, long duration) {
        record(type + "|" + subType + "|" + event + "|" + desc + "|" + value + "|" + duration);
    }

    public void excLogReport(String type, String event, String desc) {
        record("exc|" + type + "|" + event + "|" + desc);
    }

    private static void record(String report) {
        REPORTS.add(report);
        JHLogUtils.e("report " + report);
    }
}
