// Plain stand-in for the TopOn ad network (com.anythink) used by the JH ad SDK, written for this project.
package com.anythink.core.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The process-wide ad cache, one loaded ad per placement id. */
public class ATAdCache {
    private static final Map<String, ATAdInfo> ADS = new ConcurrentHashMap<>();

    public static void put(ATAdInfo info) {
        ADS.put(info.getNetworkPlacementId(), info);
    }

    public static ATAdInfo get(String placementId) {
        return ADS.get(placementId);
    }

    /** Takes the placement's ad out of the cache; null when there is none. */
    public static ATAdInfo remove(String placementId) {
        return ADS.remove(placementId);
    }
}
