// Plain stand-in for the ByteDance mobile-security SDK's manager, written for this project.
package com.bytedance.mobsec.metasec.ml;

import android.util.Log;

public class MSManager {
    private final String appId;
    private volatile String bdDeviceId;
    private volatile String installId;

    MSManager(MSConfig config) {
        appId = config.appId;
        bdDeviceId = config.bdDeviceId;
        installId = config.installId;
    }

    public void setBDDeviceID(String id) {
        bdDeviceId = id;
    }

    public void setInstallID(String id) {
        installId = id;
    }


    public void report(String scene) {
        Log.d("MSManager", "report " + scene + " app=" + appId + " did=" + bdDeviceId + " iid=" + installId);
    }
}
