/*
 * Callbacks for showing an ad: it failed, it closed, or it was shown with its request id and
 * details.
 */
package fr.s.rf.listener;

import old_adsdk.model.XzAdCallbackModel;

public interface AdShowListener {
    void onAdFailed();

    void onAdClosed(XzAdCallbackModel model);

    void onAdShown(String requestId, XzAdCallbackModel model);
}
