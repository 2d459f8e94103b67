// Plain stand-in for the JH ad aggregation SDK (com.jukan.jhadsdk), written for this project.
package com.jukan.jhadsdk.topon.rewardvideo;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.jukan.jhadsdk.core.rewardvideo.api.JHRewardVideoListener;
import com.jukan.jhadsdk.topon.TopOnAd;

public class TopOnATRewardVideoAd extends TopOnAd {
    public TopOnATRewardVideoAd(Activity activity, String code) {
        super(activity, code);
    }

    /** Plays the cached ad: start, reward, end, closed; without one, play failed. */
    public void show(Activity activity, final JHRewardVideoListener listener) {
        final ATAdInfo info = takeCachedAd();
        if (info == null) {
            final AdError error = error();
            postSteps(() -> listener.onRewardedVideoAdPlayFailed(error, null));
            return;
        }
        postSteps(() -> listener.onRewardedVideoAdPlayStart(info),
                () -> listener.onReward(info),
                () -> listener.onRewardedVideoAdPlayEnd(info),
                () -> listener.onRewardedVideoAdClosed(info));
    }
}
