/*
 * Callbacks for a rewarded video: shown, reward earned, closed or failed, and the first two carry
 * the request id and the ad's details.
 */
package fr.s.rf.listener;

import old_adsdk.model.XzAdCallbackModel;

public interface RewardAdListener {
    void onRewardPresent(String requestId, XzAdCallbackModel model);

    void onRewarded(String requestId, XzAdCallbackModel model);

    void onRewardClosed();

    void onRewardFailed();
}
