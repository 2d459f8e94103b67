// Plain stand-in for the JH ad aggregation SDK (com.jukan.jhadsdk), written for this project.
package com.jukan.jhadsdk.topon.interstitial;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.jukan.jhadsdk.core.interstitial.api.JHInterstitialListener;
import com.jukan.jhadsdk.topon.TopOnAd;

public class TopOnATInterstitial extends TopOnAd {
    public TopOnATInterstitial(Activity activity, String code) {
        super(activity, code);
    }

    /** Shows the cached ad: show, video start, video end, close; without one, video error. */
    public void show(Activity activity, final JHInterstitialListener listener) {
        final ATAdInfo info = takeCachedAd();
        if (info == null) {
            final AdError error = error();
            postSteps(() -> listener.onInterstitialAdVideoError(error));
            return;
        }
        postSteps(() -> listener.onInterstitialAdShow(info),
                () -> listener.onInterstitialAdVideoStart(info),
                () -> listener.onInterstitialAdVideoEnd(info),
                () -> listener.onInterstitialAdClose(info));
    }
}
