/*
 * Maps the ad listener's four events onto the task page's callbacks. Present becomes onAdShow,
 * rewarded becomes onReward with the request id passed as the sign, close becomes a fallback and
 * failure becomes an error. onAdSkip and onAdLoadFail are never called by these defaults.
 */
package fr.s.rf.callback;

import fr.s.rf.listener.RewardAdListener;
import old_adsdk.model.XzAdCallbackModel;

/**
 * The task page's view of a rewarded video; the default methods turn AdManager's calls into it.
 */
public interface RewardVideoCallback extends RewardAdListener {
    void onAdShow();

    void onReward(String sign, XzAdCallbackModel model);

    void onAdSkip(XzAdCallbackModel model);

    void onAdError();

    void onAdFallback(String dsp, XzAdCallbackModel model);

    void onAdLoadFail();

    @Override
    default void onRewardPresent(String requestId, XzAdCallbackModel model) {
        onAdShow();
    }

    @Override
    default void onRewarded(String requestId, XzAdCallbackModel model) {
        onReward(requestId, model);
    }

    // The fallback gets an empty model, which the coin flow reads.
    @Override
    default void onRewardClosed() {
        onAdFallback("", new XzAdCallbackModel());
    }

    @Override
    default void onRewardFailed() {
        onAdError();
    }
}
