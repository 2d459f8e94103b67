// Plain stand-in for the JH ad aggregation SDK (com.jukan.jhadsdk), written for this project.
package com.jukan.jhadsdk.acs;

import com.jukan.jhadsdk.common.utils.JHLogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Ad show reports: each is recorded in getReports() as "user_show|code" and logged. */
public class JHACSLogsManager {
    private static final JHACSLogsManager INSTANCE = new JHACSLogsManager();
    private static final List<String> REPORTS = new CopyOnWriteArrayList<>();

    public static JHACSLogsManager getInstance() {
        return INSTANCE;
    }

    /** Every report made in this process, oldest first. */
    public static List<String> getReports() {
        return REPORTS;
    }

    public void reportUserShow(String code) {
        REPORTS.add("user_show|" + code);
        JHLogUtils.e("reportUserShow " + code);
    }
}
