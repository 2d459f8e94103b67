/*
 * A singleton that forwards a named event to NetRequestUtil's event log, with track as the first
 * value and two empty trailing values.
 */
package fr.s.rf.track;

import com.solvalor.gaoshou.net.NetRequestUtil;

public class Tracker {
    private static final Tracker instance = new Tracker();

    public static Tracker getInstance() {
        return instance;
    }

    // Reported through the event log.
    public void onEvent(String event) {
        NetRequestUtil.getInstance().postEventLog("track", event, "", "");
    }
}
