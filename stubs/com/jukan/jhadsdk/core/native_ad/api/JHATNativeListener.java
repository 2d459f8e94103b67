// Plain stand-in for the JH ad aggregation SDK (com.jukan.jhadsdk), written for this project.
package com.jukan.jhadsdk.core.native_ad.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;

public interface JHATNativeListener {
    void onAdError(String msg);

    void onAdVideoStart(ATNativeAdView adView);

    void onAdVideoEnd(ATNativeAdView adView);

    default void onAdClicked(ATNativeAdView adView, ATAdInfo adInfo) {
    }

    default void onAdImpressed(ATNativeAdView adView, ATAdInfo adInfo) {
    }

    default void onAdVideoProgress(ATNativeAdView adView, int progress) {
    }
}
