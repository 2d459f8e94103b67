// Plain stand-in for the TopOn ad network (com.anythink) used by the JH ad SDK, written for this project.
package com.anythink.interstitial.api;

import android.content.Context;

import com.anythink.core.api.ATAdCache;
import com.anythink.core.api.ATAdStatusInfo;

public class ATInterstitial {
    private final String placementId;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(ATAdCache.get(placementId));
    }
}
