package fr.s.rf.ad;

import old_adsdk.model.XzAdCallbackModel;

/**
 * The quiz page's view of a rewarded video; the default methods turn AdManager's calls into it.
 */
public interface RewardAdListener extends fr.s.rf.listener.RewardAdListener {
    void onAdClosed(String status, XzAdCallbackModel model);

    void onAdReward(String status, XzAdCallbackModel model);

    void onRewardGranted();

    void onAdError();

    void onAdSkip();

    void onAdFailed(XzAdCallbackModel model);

    @Override
    default void onRewardPresent(String requestId, XzAdCallbackModel model) {
    }

    @Override
    default void onRewarded(String requestId, XzAdCallbackModel model) {
        onAdReward(requestId, model);
    }

    @Override
    default void onRewardClosed() {
        onRewardGranted();
        onAdClosed("", new XzAdCallbackModel());
    }

    @Override
    default void onRewardFailed() {
        onAdFailed(new XzAdCallbackModel());
    }
}
