// Plain stand-in for the JH ad aggregation SDK (com.jukan.jhadsdk), written for this project.
package com.jukan.jhadsdk.topon.native_ad;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.jukan.jhadsdk.core.api.JHPreloadListener;
import com.jukan.jhadsdk.core.native_ad.api.JHATNativeListener;
import com.jukan.jhadsdk.topon.TopOnAd;

public class TopOnATNativeAd extends TopOnAd {
    public TopOnATNativeAd(Activity activity, String code) {
        super(activity, code);
    }

    public void preload(Activity activity, JHPreloadListener listener) {
        load(listener);
    }

    /** Loads, then shows in adView; a failed load reports onAdError. */
    public void loadPlay(final Activity activity, final ATNativeAdView adView, final JHATNativeListener listener) {
        load(new JHPreloadListener() {
            @Override
            public void onPreloadFail(AdError adError) {
                listener.onAdError(adError.toString());
            }

            @Override
            public void onPreloadSuccess(ATAdInfo adInfo) {
                show(activity, true, adView, listener);
            }
        });
    }

    /** Plays the cached ad in adView: video start, video end; without one, onAdError. */
    public void show(Activity activity, boolean autoPlay, final ATNativeAdView adView, final JHATNativeListener listener) {
        if (takeCachedAd() == null) {
            final String error = error().toString();
            postSteps(() -> listener.onAdError(error));
            return;
        }
        postSteps(() -> listener.onAdVideoStart(adView), () -> listener.onAdVideoEnd(adView));
    }
}
