// Plain stand-in for the ByteDance mobile-security SDK's entry point, written for this project.
package com.bytedance.mobsec.metasec.ml;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MSManagerUtils {
    private static final Map<String, MSManager> MANAGERS = new ConcurrentHashMap<>();

    /** Makes (or remakes) the manager of the config's app id. */
    public static void init(Context context, MSConfig config) {
        MANAGERS.put(config.appId, new MSManager(config));
    }

    /** The manager made by init for this app id, or null before init. */
    public static MSManager get(String appId) {
        return MANAGERS.get(appId);
    }
}
