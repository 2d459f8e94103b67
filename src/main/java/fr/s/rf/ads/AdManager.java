/*
 * Static controller for rewarded, interstitial and native ads built on the ad SDK wrappers,
 * turning SDK callbacks into the app's AdShowListener and RewardAdListener calls. Most entry
 * points first pass the given Activity through resolveActivity, log a report and fail the listener
 * when no usable one exists, then store the newest wrapper in a shared static field. The show
 * paths that may find no cached ad open a shared loading dialog and start a five-second
 * CountDownTimer that checks the cache about once a second, showing the ad when it appears or
 * failing the listener when time runs out. The dialog, its timer, the wait timer and the reward
 * flags are shared, so each new request replaces the references left by the previous one. A
 * background task can also poll for the highest-eCPM cached reward ad and upload its placement and
 * eCPM, guarded by persisted one-time flags.
 */
package fr.s.rf.ads;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.jukan.jhadsdk.acs.JHACSLogsManager;
import com.jukan.jhadsdk.common.utils.DefaultExecutorSupplier;
import com.jukan.jhadsdk.common.utils.JHLogUtils;
import com.jukan.jhadsdk.common.utils.JHMMKVUtils;
import com.jukan.jhadsdk.core.JHADSdk;
import com.jukan.jhadsdk.core.api.JHPreloadListener;
import com.jukan.jhadsdk.core.interstitial.api.JHInterstitialListener;
import com.jukan.jhadsdk.core.native_ad.api.JHATNativeListener;
import com.jukan.jhadsdk.core.rewardvideo.api.JHRewardVideoListener;
import com.jukan.jhadsdk.temp_logs.JHMessageLogReportUtils;
import com.jukan.jhadsdk.topon.TopOnManager;
import com.jukan.jhadsdk.topon.interstitial.TopOnATInterstitial;
import com.jukan.jhadsdk.topon.model.TopOnPlacement;
import com.jukan.jhadsdk.topon.native_ad.TopOnATNativeAd;
import com.jukan.jhadsdk.topon.rewardvideo.TopOnATRewardVideoAd;
import com.jukan.jhadsdk.topon.utils.TopOnChangDataUtils;
import com.solvalor.gaoshou.application.MainApplication;
import com.solvalor.gaoshou.net.AppURL;
import com.solvalor.gaoshou.net.NetRequestUtil;
import com.solvalor.gaoshou.net.request.video.VideoBallFinalProfitRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import fr.s.rf.dialog.LoadingDialog;
import fr.s.rf.common.GsonUtil;
import fr.s.rf.app.ActivityTracker;
import fr.s.rf.listener.AdShowListener;
import fr.s.rf.listener.RewardAdListener;
import fr.s.rf.log.AppLogger;
import fr.s.rf.sdk.SdkManager;
import old_adsdk.model.XzAdCallbackModel;

import org.xutils.http.RequestParams;

/**
 * Static helpers for preloading and showing TopOn rewarded, interstitial and native ads.
 */
public class AdManager {
    /**
     * Cleared at the start of loadAndShowRewardVideo and showRewardVideo, set true when a rewarded
     * video closes; while it is true, onRewardedVideoAdPlayStart does not forward onRewardPresent.
     * setRewarded lets callers change it between those points.
     */
    private static boolean rewarded;
    /**
     * Cleared before each rewarded load or show and set true on play start and on reward;
     * setRewardPending lets callers overwrite it.
     */
    private static boolean rewardPending;
    /**
     * One dialog shared by all requests; showLoadingDialog dismisses the previous one before
     * replacing this reference, and the fail, show and close callbacks call dismissDialog so the
     * spinner ends with the request.
     */
    private static LoadingDialog loadingDialog;
    /**
     * Five-second auto-dismiss timer for loadingDialog; showLoadingDialog cancels the old one
     * before assigning a new one.
     */
    private static CountDownTimer dialogTimer;
    /**
     * The latest cache-polling timer from playPreRewardVideo or showInteractionAd; a newer wait
     * overwrites this reference without cancelling the older timer.
     */
    private static CountDownTimer adWaitTimer;

    /**
     * Wrapper from the most recent interstitial preload, load or show; the interstitial wait timer
     * checks whichever instance is current on each tick.
     */
    public static TopOnATInterstitial interstitialAd;
    /**
     * Wrapper from the most recent native preload; showNativeAd shows this instance and fails when
     * it is still null.
     */
    public static TopOnATNativeAd nativeAd;
    /**
     * Wrapper from the most recent rewarded preload, load or show; the rewarded wait timer checks
     * whichever instance is current on each tick.
     */
    public static TopOnATRewardVideoAd rewardVideoAd;

    // ---------------- Native ------------------------------------------------------------------------------------------------------------------------------------------

    public static void preloadNativeAd(Activity activity, final String adCodeId) {
        // A finishing or destroyed activity is swapped for the tracked top activity; null here
        // means no activity is available at all.
        activity = resolveActivity(activity);
        if (activity == null) {
            // Preloading has no listener to notify, so the missing activity is only reported,
            // tagged with the method name and ad code.
            JHMessageLogReportUtils.getInstance(MainApplication.getAppContext()).excLogReport("businessType", "preloadNativeAd", adCodeId + ", activity == null");
            return;
        }
        // Replaces the shared nativeAd, so a later showNativeAd shows this newest preload rather
        // than an earlier one.
        nativeAd = new TopOnATNativeAd(activity, adCodeId);
        // Both preload outcomes are ignored; showing happens later through showNativeAd.
        nativeAd.preload(activity, new JHPreloadListener() {
            @Override
            public void onPreloadFail(AdError adError) { }
            @Override
            public void onPreloadSuccess(ATAdInfo adInfo) { }

        });
    }

    /**
     * Reports a show request, preloads into the shared nativeAd and shows it once the preload
     * succeeds. The activity is passed on as given; only showNativeAd checks it for null.
     */
    public static void loadAndShowNativeAd(final Activity activity, final ATNativeAdView adView, final String adCodeId, final AdShowListener adShowListener) {
        JHACSLogsManager.getInstance().reportUserShow(adCodeId);
        nativeAd = new TopOnATNativeAd(activity, adCodeId);
        nativeAd.preload(activity, new JHPreloadListener() {
            @Override
            public void onPreloadFail(AdError adError) {
                // Closes whatever shared loading dialog is up before failing the listener, even
                // though this path does not open one itself.
                dismissDialog();
                if (adShowListener != null) adShowListener.onAdFailed();
            }
            @Override
            public void onPreloadSuccess(ATAdInfo adInfo) {
                // Chains into showNativeAd, which reads the nativeAd field assigned just above
                // unless another call has replaced it meanwhile.
                showNativeAd(activity,adView, adCodeId, adShowListener);
            }
        });
    }

    /**
     * Loads and plays in one step on a local wrapper, so the preloaded instance in nativeAd stays
     * untouched for a later showNativeAd.
     */
    public static void loadAndPlayNativeAd(Activity activity, ATNativeAdView adView, String adCodeId, final AdShowListener adShowListener) {
        JHACSLogsManager.getInstance().reportUserShow(adCodeId);
        Activity validActivity = resolveActivity(activity);
        if (validActivity == null) {
            JHMessageLogReportUtils.getInstance(MainApplication.getAppContext()).excLogReport("businessType", "loadNativeAdPlayNow", adCodeId + ", activity == null");
            if (adShowListener != null) {
                adShowListener.onAdFailed();
            }
            return;
        }
        // Video start maps to onAdShown, video end to onAdClosed and any error to onAdFailed;
        // clicks, impressions and progress are ignored.
        new TopOnATNativeAd(validActivity, adCodeId).loadPlay(validActivity, adView, new JHATNativeListener() {
            @Override
            public void onAdError(String s) {
                if (adShowListener != null) {
                    adShowListener.onAdFailed();
                }
            }

            @Override
            public void onAdVideoEnd(ATNativeAdView adView) {
                if (adShowListener != null) {
                    // These native callbacks carry no ATAdInfo, so placement, eCPM and request id
                    // are all sent as empty strings.
                    XzAdCallbackModel callbackModel = new XzAdCallbackModel();
                    callbackModel.setAdPosId("");
                    callbackModel.setmEcpm("");
                    callbackModel.setmRequestId("");
                    adShowListener.onAdClosed(callbackModel);
                }
            }

            @Override
            public void onAdVideoStart(ATNativeAdView adView) {
                if (adShowListener != null) {
                    XzAdCallbackModel callbackModel = new XzAdCallbackModel();
                    callbackModel.setAdPosId("");
                    callbackModel.setmEcpm("");
                    callbackModel.setmRequestId("");
                    // The request id passed alongside the model is empty as well.
                    adShowListener.onAdShown("", callbackModel);
                }
            }

            @Override
            public void onAdClicked(ATNativeAdView adView, ATAdInfo adInfo) {
            }

            @Override
            public void onAdImpressed(ATNativeAdView adView, ATAdInfo adInfo) {
            }

            @Override
            public void onAdVideoProgress(ATNativeAdView adView, int progress) {
            }
        });
    }

    /**
     * Needs a nativeAd from an earlier preload; with no wrapper or no activity it reports and
     * fails the listener at once instead of waiting.
     */
    public static void showNativeAd(Activity activity, ATNativeAdView adView, String adCodeId, AdShowListener adShowListener) {
        if (nativeAd == null || activity == null) {
            JHMessageLogReportUtils.getInstance(MainApplication.getAppContext()).excLogReport("businessType", "showPreloadNativeAd", adCodeId + ", activity == null");
            if (adShowListener != null) {
                adShowListener.onAdFailed();
            }
            return;
        }
        // Every native callback here dismisses the shared dialog before forwarding, with
        // empty-string models as in loadAndPlayNativeAd.
        nativeAd.show(activity, true, adView, new JHATNativeListener() {
            @Override
            public void onAdError(String s) {
                dismissDialog();
                if (adShowListener != null) {
                    adShowListener.onAdFailed();
                }
            }

            @Override
            public void onAdVideoEnd(ATNativeAdView adView) {
                dismissDialog();
                if (adShowListener != null) {
                    XzAdCallbackModel callbackModel = new XzAdCallbackModel();
                    callbackModel.setAdPosId("");
                    callbackModel.setmEcpm("");
                    callbackModel.setmRequestId("");
                    adShowListener.onAdClosed(callbackModel);
                }
            }

            @Override
            public void onAdVideoStart(ATNativeAdView adView) {
                dismissDialog();
                if (adShowListener != null){
                    XzAdCallbackModel callbackModel = new XzAdCallbackModel();
                    callbackModel.setAdPosId("");
                    callbackModel.setmEcpm("");
                    callbackModel.setmRequestId("");
                    adShowListener.onAdShown("", callbackModel);
                }
            }
        });
    }

    // Falls back to the current top activity when the given one is missing, finishing or destroyed.
    private static  Activity resolveActivity(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            // May still return null when the tracker has no top activity; every caller treats null
            // as the no-activity failure.
            return ActivityTracker.getTopActivity();
        }
        return activity;
    }

    // ---------------- Rewarded ------------------------------------------------------------------------------------------------------------------------------------------

    public static void preloadRewardVideo(Activity activity, String adCodeId, boolean isMv) {
        // Delegates with no listener, so the caller learns nothing about the preload outcome; the
        // isMv argument is not passed on.
        preloadVideo(activity, adCodeId, null);
    }

    /**
     * Routes by substring: codes containing "rewardvideo" load a rewarded wrapper, every other
     * code goes to preloadInterstitial. For example "reward_rewardvideo1" loads as rewarded, while
     * "reward_video" lacks that exact substring because of its underscore and loads as an
     * interstitial. adCodeId must be non-null, since contains is called on it.
     */
    public static void preloadVideo(Activity activity, final String adCodeId, final JHPreloadListener listener) {
        activity = resolveActivity(activity);
        if (activity == null) {
            JHMessageLogReportUtils.getInstance(MainApplication.getAppContext()).excLogReport("businessType", "preLoadVideoAd", adCodeId + ", activity == null");
            if (listener != null)
                listener.onPreloadFail(null);
            return;
        }
        
        AppLogger.d("preLoadVideoAd=" + adCodeId);
        
        if (adCodeId.contains("rewardvideo")) {
            rewardVideoAd = new TopOnATRewardVideoAd(activity, adCodeId);
            rewardVideoAd.load(new JHPreloadListener() {
                @Override
                public void onPreloadFail(AdError adError) {
                    // Each rewarded preload failure also posts an event log before the listener is
                    // told.
                    NetRequestUtil.getInstance().postEventLog("init_adv","init_adv_fail_ad_error", "", "");
                    if (listener != null) {
                        listener.onPreloadFail(adError);
                    }
                }

                @Override
                public void onPreloadSuccess(ATAdInfo adInfo) {
                    if (listener != null)
                        listener.onPreloadSuccess(adInfo);
                }
            });
        } else {
            preloadInterstitial(activity,adCodeId,listener);
        }
    }

    /**
     * Uploads a preload eCPM at most once per persisted flag read through SpUtil: "reward_video"
     * uses the float-ball flag, while "reward_rewardvideo1" and "reward_rewardvideo2" share the
     * box flag, so after either of those two uploads neither uploads again. The uploaded string is
     * placement and eCPM joined by a comma, e.g. placement P with eCPM 12.5 gives "P,12.5". Any
     * other posId uploads nothing.
     */
    private static void reportPreloadEcpmIfNeeded(XzAdCallbackModel ecpmModel, String posId) {
        Context context = MainApplication.getAppContext();
        boolean floatBallPreload = SpUtil.getBoolean(context, "SP_FLOAT_BALL_AD_IS_PRELOAD", false);
        boolean boxAdReloadPreload = SpUtil.getBoolean(context, "SP_BOX_AD_IS_PRELOAD", false);
        if (ecpmModel != null) {
            if ("reward_video".equals(posId) && !floatBallPreload) {
                String uploadPrice = ecpmModel.getAdPosId() + "," + ecpmModel.getmEcpm();
                uploadPreloadInfo(ecpmModel.getmRequestId(), uploadPrice);
                // The flag is set right after the upload call is issued, not after the server
                // answers, so a failed request is not retried through this path.
                SpUtil.putBoolean(context, "SP_FLOAT_BALL_AD_IS_PRELOAD", true);
            }
            if (("reward_rewardvideo1".equals(posId) || "reward_rewardvideo2".equals(posId)) && !boxAdReloadPreload){
                String uploadPrice = ecpmModel.getAdPosId() + "," + ecpmModel.getmEcpm();
                uploadPreloadInfo(ecpmModel.getmRequestId(), uploadPrice);
                SpUtil.putBoolean(context, "SP_BOX_AD_IS_PRELOAD", true);
            }
        } else {
            // A null model only posts an event log and leaves both flags unset, so a later call
            // can still upload.
            NetRequestUtil.getInstance().postEventLog("init_adv","init_adv_fail_no_model", "", "");
        }
    }

    /**
     * Builds a JSON body holding the request id and the encoded price string, signs the request
     * into the "sppid" header and posts it to the fixed endpoint; the success and failure results
     * are only logged.
     */
    private static void uploadPreloadInfo(String requestId, String encodePrice) {
        AppLogger.d("uploadPreLoadCode===" + requestId + ",,,," + "=" + encodePrice);
        VideoBallFinalProfitRequest request = new VideoBallFinalProfitRequest();
        request.setAdv_requestid(requestId);
        request.setData(SignUtil.encode(encodePrice));
        String body = GsonUtil.getInstance().toJson(request);
        String url = AppURL.getHOST() + AppURL.VIDEO_EQUIPMENT_INITADV;
        RequestParams requestParams = new RequestParams(url);
        String sign = SignUtil.sign(request, null);
        requestParams.addHeader("sppid", sign);
        requestParams.setBodyContentType("application/json");
        requestParams.setBodyContent(body);
        NetRequestUtil.getInstance().post(requestParams, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                AppLogger.d("VIDEO_EQUIPMENT_INITADV=" + result);
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                AppLogger.d("VIDEO_EQUIPMENT_INITADV11=" + ex.toString());
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Resets the reward flags, loads a rewarded wrapper and shows on success; no loading dialog or
     * cache polling is involved, unlike playPreRewardVideo.
     */
    public static void loadAndShowRewardVideo(Activity activity, final String adCodeId, final RewardAdListener rewardAdListener) {
        JHACSLogsManager.getInstance().reportUserShow(adCodeId);
        final Activity validActivity = resolveActivity(activity);
        if (validActivity == null) {
            JHMessageLogReportUtils.getInstance(MainApplication.getAppContext()).excLogReport("businessType", "loadVideoAdPlayNow", adCodeId + ", activity == null");
            if (rewardAdListener != null)
                rewardAdListener.onRewardFailed();
            return;
        }
        // Clearing rewarded here keeps a previous ad's close from suppressing onRewardPresent for
        // this one.
        rewardPending = false;
        rewarded = false;
        rewardVideoAd = new TopOnATRewardVideoAd(validActivity, adCodeId);
        rewardVideoAd.load(new JHPreloadListener() {
            @Override
            public void onPreloadFail(AdError adError) {
                dismissDialog();
                if (rewardAdListener != null)
                    rewardAdListener.onRewardFailed();
            }

            @Override
            public void onPreloadSuccess(ATAdInfo adInfo) {
                // showRewardVideo builds its own wrapper for the same code instead of reusing the
                // one that loaded, and clears the flags again.
                showRewardVideo(validActivity,adCodeId, rewardAdListener);
            }
        });

    }

    /**
     * Shows whatever the SDK holds for posId through a fresh wrapper. Load or play failure maps to
     * onRewardFailed, play start to onRewardPresent, the reward to onRewarded and close to
     * onRewardClosed; each of these except the reward also dismisses the shared dialog.
     */
    public static void showRewardVideo(final Activity activity, final String posId, final RewardAdListener rewardAdListener) {
        final Activity validActivity = resolveActivity(activity);
        if (validActivity == null) {
            JHMessageLogReportUtils.getInstance(MainApplication.getAppContext()).excLogReport("businessType", "showPreVideo", posId + ", activity == null");
            if (rewardAdListener != null)
                rewardAdListener.onRewardFailed();
            return;
        }
        rewardPending = false;
        rewarded = false;
        // Replaces the shared rewardVideoAd, so the field always points at the wrapper of the
        // latest show attempt.
        rewardVideoAd = new TopOnATRewardVideoAd(validActivity, posId);
        rewardVideoAd.show(validActivity, new JHRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                if (adError != null) {
                    Log.e("xz", adError.getCode().toString());
                }
                dismissDialog();
                if (rewardAdListener != null) {
                    rewardAdListener.onRewardFailed();
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {
                // Only the "reward_rewardvideo_skip" placement increments the persistent skip
                // counter, once per play start.
                if ("reward_rewardvideo_skip".equals(posId)) {
                    countSkipAd();
                }
                dismissDialog();
                AppLogger.i("XzAdSdk", " ------>onAdPresent " + posId);
                // Play start sets rewardPending as onReward does below.
                rewardPending = true;
                XzAdCallbackModel ecpmModel = new XzAdCallbackModel();
                if (adInfo != null) {
                    ecpmModel.setAdPosId(adInfo.getNetworkPlacementId());
                    ecpmModel.setmEcpm(String.valueOf(adInfo.getEcpm()));
                }
                ecpmModel.setmRequestId("");
                // Because rewarded was cleared at the top of this method, onRewardPresent fires
                // unless setRewarded(true) was called between show and play start.
                if (!isRewarded() && rewardAdListener != null) {
                    rewardAdListener.onRewardPresent(ecpmModel.getmRequestId(), ecpmModel);
                }
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo adInfo) {
                AppLogger.d("onRewardedVideoAdPlayEnd==");
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo) {
                if (adError != null) {
                    Log.e("playPreVideoAd", adError.getCode().toString());
                }
                dismissDialog();
                if (rewardAdListener != null) {
                    rewardAdListener.onRewardFailed();
                }
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo adInfo) {
                // Set before onRewardClosed so that isRewarded already reads true inside the
                // listener's closed callback.
                rewarded = true;
                dismissDialog();
                if (rewardAdListener != null) {
                    rewardAdListener.onRewardClosed();
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) {
            }

            @Override
            public void onReward(ATAdInfo adInfo) {
                AppLogger.d("onRewardVerify=====");
                rewardPending = true;
                XzAdCallbackModel callbackModel = new XzAdCallbackModel();
                if (adInfo != null) {
                    callbackModel.setAdPosId(adInfo.getNetworkPlacementId());
                    callbackModel.setmEcpm(String.valueOf(adInfo.getEcpm()));
                    // The numeric network firm id is mapped to a name through TopOnChangDataUtils.
                    callbackModel.setAdv_media(TopOnChangDataUtils.getNetWorkFirmNameById(adInfo.getNetworkFirmId()));
                    callbackModel.setAdv_uuid(adInfo.getRewardUserCustomData());
                    callbackModel.setAdv_sourcetype("REWARDED_VIDEO");
                }

                callbackModel.setmRequestId("");

                if (rewardAdListener != null) {
                    rewardAdListener.onRewarded(callbackModel.getmRequestId(), callbackModel);
                }
            }
        });
    }

    /**
     * Returns silently, with no listener callback, when SdkManager declines to show an ad. A null
     * code defaults to "reward_rewardvideo2"; codes containing "rewardvideo" play as rewarded and
     * all others, such as "reward_video", play as interstitials.
     */
    public static void playPreVideo(final Activity activity, final String adCodeId, final RewardAdListener rewardAdListener) {
        if (!SdkManager.getInstance().shouldShowAd(activity)) {
            return;
        }
        AppLogger.d("playPreVideoAd adCode=" + adCodeId);
        String defaultAdCode = "reward_rewardvideo2";
        String finalAdCode = adCodeId == null ? defaultAdCode : adCodeId;
        if(finalAdCode.contains("rewardvideo")) {
            playPreRewardVideo(activity,finalAdCode, rewardAdListener);
        } else {
            showInteractionAd(activity, finalAdCode, new AdShowListener() {
                @Override
                public void onAdFailed() {
                    if (rewardAdListener != null) {
                        rewardAdListener.onRewardFailed();
                    }
                }

                @Override
                public void onAdClosed(XzAdCallbackModel adCallbackModel) {
                    if (rewardAdListener != null) {
                        rewardAdListener.onRewardClosed();
                    }
                }

                @Override
                public void onAdShown(String requestId, XzAdCallbackModel adCallbackModel) {
                    if (rewardAdListener != null) {
                        // An interstitial counts as rewarded as soon as it is shown: the listener
                        // gets onRewardPresent and onRewarded back to back, before the ad closes.
                        rewardAdListener.onRewardPresent(requestId, adCallbackModel);
                        rewardAdListener.onRewarded(requestId, adCallbackModel);
                    }
                }
            });
        }
    }

    /**
     * Opens the loading dialog, then shows at once when the SDK already has a cached ad for the
     * code, or preloads and waits up to five seconds for one otherwise.
     */
    public static void playPreRewardVideo(Activity activity, final String adCodeId, final RewardAdListener rewardAdListener) {
        JHACSLogsManager.getInstance().reportUserShow(adCodeId);

        final Activity validActivity = resolveActivity(activity);
        if (validActivity == null) {
            JHMessageLogReportUtils.getInstance(MainApplication.getAppContext()).excLogReport("businessType", "playPreRewardVideoAd", adCodeId + ", activity == null");
            if (rewardAdListener != null)
                rewardAdListener.onRewardFailed();
            return;
        }
        showLoadingDialog(validActivity);

        rewardVideoAd = new TopOnATRewardVideoAd(validActivity, adCodeId);
        // The check runs on a new wrapper, which still sees the SDK's cache for the code, not
        // state held by an earlier wrapper instance.
        boolean isCaches = rewardVideoAd.checkAdCaches();

        if (!isCaches) {
            NetRequestUtil.getInstance().postEventLog("ad_check_cached", "no_cache", "", "");
            // For a "rewardvideo" code this replaces rewardVideoAd with the loading wrapper that
            // the timer below checks on each tick.
            preloadRewardVideo(validActivity, adCodeId, false);
            // Poll for up to 5 seconds until the preloaded ad is cached.
            adWaitTimer = new CountDownTimer(5000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Once the ad is shown, the timer cancels itself, so onFinish does not also
                    // report failure. A newer wait that replaced adWaitTimer keeps running.
                    if (rewardVideoAd != null && rewardVideoAd.checkAdCaches()) {
                        // showRewardVideo replaces rewardVideoAd again and clears the reward flags
                        // before showing.
                        showRewardVideo(validActivity,adCodeId,rewardAdListener);
                        cancel();
                    }
                }

                @Override
                public void onFinish() {
                    dismissDialog();
                    if (rewardAdListener != null) {
                        rewardAdListener.onRewardFailed();
                    }
                }
            };
            adWaitTimer.start();
            return;
        }
        // The cache hit is logged as an event before showing, mirroring the no_cache event above.
        NetRequestUtil.getInstance().postEventLog("ad_check_cached", "cached", "", "");
        showRewardVideo(validActivity,adCodeId,rewardAdListener);
    }


    /**
     * Candidates are three fixed reward codes plus the caller's code when it is non-empty and not
     * already listed; e.g. "reward_video" is already present and the list stays at three. When
     * isSkipEnabled returns true the skip placement wins without any comparison; otherwise the SDK
     * picks the highest-eCPM code, and an empty answer falls back to "reward_rewardvideo1".
     */
    public static String getMaxEcpmAdCode(Activity activity, String adCodeId) {
        List<String> codes = new ArrayList<>();
        codes.add("reward_rewardvideo1");
        codes.add("reward_video");
        codes.add("reward_rewardvideo2");
        if(!TextUtils.isEmpty(adCodeId)) {
            if(!codes.contains(adCodeId))
                codes.add(adCodeId);
        }

        if (isSkipEnabled()) return "reward_rewardvideo_skip";

        String finalCodeId = JHADSdk.getMaxECPMVideo(activity, codes,false);
        if (TextUtils.isEmpty(finalCodeId)) {
            finalCodeId = "reward_rewardvideo1";
        }
        return finalCodeId;
    }

    /**
     * Returns false, so getMaxEcpmAdCode always goes on to the eCPM lookup.
     */
    public static boolean isSkipEnabled() {
        return false;
    }

    /**
     * Read-then-write on the "SkipAdCount" key, starting from 0 when absent: 0 becomes 1, then 2
     * on the next skip play.
     */
    public static void countSkipAd() {
        JHMMKVUtils.setKVValue("SkipAdCount", JHMMKVUtils.getKVInteger("SkipAdCount", 0) + 1);
    }

    public static boolean isRewarded() {
        return rewarded;
    }

    /**
     * Returns the value just stored, which lets callers set and test in one expression.
     */
    public static boolean setRewarded(boolean rewarded) {
        AdManager.rewarded = rewarded;
        return rewarded;
    }
    /**
     * Exposes the latest wait timer so callers can cancel a pending wait; timers overwritten by a
     * newer wait are no longer reachable here.
     */
    public static CountDownTimer getAdWaitTimer() {
        return adWaitTimer;
    }

    // ---------------- Interstitial ------------------------------------------------------------------------------------------------------------------------------------------

    public static void preloadInteractionAd(final Activity activity, final String adCodeId) {
        // Delegates with no listener, so the preload outcome is not reported back.
        preloadInterstitial(activity,adCodeId,null);
    }

    public static void preloadInterstitial(Activity activity, final String adCodeId, final JHPreloadListener listener) {
        activity = resolveActivity(activity);
        if (activity == null) {
            JHMessageLogReportUtils.getInstance(MainApplication.getAppContext()).excLogReport("businessType", "preloadInteractionAd", adCodeId + ", activity == null");
            if (listener != null)
                listener.onPreloadFail(null);
            return;
        }

        // Replaces the shared interstitialAd with this loading wrapper; the wait timer in
        // showInteractionAd checks this field on each tick.
        interstitialAd = new TopOnATInterstitial(activity, adCodeId);
        interstitialAd.load(new JHPreloadListener() {
            @Override
            public void onPreloadFail(AdError adError) {
                if (listener != null) {
                    listener.onPreloadFail(adError);
                }
            }

            @Override
            public void onPreloadSuccess(ATAdInfo adInfo) {
                if (listener != null) {
                    listener.onPreloadSuccess(adInfo);
                }
            }

        });
    }

    /**
     * Same flow as playPreRewardVideo for interstitials: dialog first, immediate show on a cache
     * hit, otherwise preload and poll for up to five seconds, failing the listener in onFinish.
     */
    public static void showInteractionAd(Activity activity, final String adCodeId, final AdShowListener adShowListener) {
        JHACSLogsManager.getInstance().reportUserShow(adCodeId);

        final Activity validActivity = resolveActivity(activity);
        if (validActivity == null) {
            JHMessageLogReportUtils.getInstance(MainApplication.getAppContext()).excLogReport("businessType", "showInteractionAd", adCodeId + ", activity == null");
            if (adShowListener != null)
                adShowListener.onAdFailed();
            return;
        }
        showLoadingDialog(validActivity);
        interstitialAd = new TopOnATInterstitial(validActivity, adCodeId);
        boolean isCaches = interstitialAd.checkAdCaches();

        if (!isCaches) {
            // Replaces interstitialAd with the loading wrapper, so the ticks below check the ad
            // that is actually loading.
            preloadInteractionAd(validActivity, adCodeId);
            // Poll for up to 5 seconds until the preloaded ad is cached.
            adWaitTimer = new CountDownTimer(5000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Same rule as the rewarded wait: the timer cancels itself, not whichever wait
                    // timer is current.
                    if (interstitialAd != null && interstitialAd.checkAdCaches()) {
                        showPreloadedInterstitial(validActivity,adCodeId,adShowListener);
                        cancel();

                    }
                }

                @Override
                public void onFinish() {
                    Log.e("xz", "onFinish");
                    dismissDialog();
                    if (adShowListener != null) {
                        adShowListener.onAdFailed();
                    }
                }
            };
            adWaitTimer.start();
            return;
        }
        showPreloadedInterstitial(validActivity,adCodeId,adShowListener);

    }


    /**
     * Shows through a fresh wrapper; load failure and video error map to onAdFailed, show to
     * onAdShown and close to onAdClosed, while loaded, click and video start and end are ignored.
     */
    public static void showPreloadedInterstitial(final Activity activity, final String adCodeId, final AdShowListener adShowListener) {
        final Activity validActivity = resolveActivity(activity);
        if (validActivity == null) {
            JHMessageLogReportUtils.getInstance(MainApplication.getAppContext()).excLogReport("businessType", "showPreloadInteractionAd", adCodeId + ", activity == null");
            if (adShowListener != null)
                adShowListener.onAdFailed();
            return;
        }

        interstitialAd = new TopOnATInterstitial(validActivity, adCodeId);
        interstitialAd.show(validActivity, new JHInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {

            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                dismissDialog();
                if (adShowListener != null)
                    adShowListener.onAdFailed();
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo adInfo) {
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo adInfo) {
                // The dialog is dismissed on show, not on close, so it does not sit on top of the
                // ad while it plays.
                dismissDialog();
                XzAdCallbackModel ecpmModel = new XzAdCallbackModel();
                if (adInfo != null) {
                    ecpmModel.setAdPosId(adInfo.getNetworkPlacementId());
                    ecpmModel.setmEcpm(String.valueOf(adInfo.getEcpm()));
                    ecpmModel.setAdv_media(TopOnChangDataUtils.getNetWorkFirmNameById(adInfo.getNetworkFirmId()));
                    ecpmModel.setAdv_uuid(adInfo.getRewardUserCustomData());
                    // The shown model is tagged "FULL_SCREEN_VIDEO" and also carries network name
                    // and custom user data when adInfo exists.
                    ecpmModel.setAdv_sourcetype("FULL_SCREEN_VIDEO");
                }
                String requestId = "";
                ecpmModel.setmRequestId(requestId);
                if (adShowListener != null)
                    adShowListener.onAdShown(requestId, ecpmModel);
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo adInfo) {
                // The close model carries only placement and eCPM, without network name, custom
                // data or source type.
                XzAdCallbackModel ecpmModel = new XzAdCallbackModel();
                if (adInfo != null) {
                    ecpmModel.setAdPosId(adInfo.getNetworkPlacementId());
                    ecpmModel.setmEcpm(String.valueOf(adInfo.getEcpm()));
                }
                ecpmModel.setmRequestId("");
                if (adShowListener != null)
                    adShowListener.onAdClosed(ecpmModel);
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo adInfo) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo adInfo) {

            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                dismissDialog();
                if (adShowListener != null)
                    adShowListener.onAdFailed();

            }

        });
    }

    /**
     * Loads and shows with no loading dialog and no cache polling; any delay before the show is
     * left to the SDK load.
     */
    public static void loadAndShowInterstitial(Activity activity, final String adCodeId, final AdShowListener adShowListener) {
        JHACSLogsManager.getInstance().reportUserShow(adCodeId);

        final Activity validActivity = resolveActivity(activity);

        if (validActivity == null) {
            JHMessageLogReportUtils.getInstance(MainApplication.getAppContext()).excLogReport("businessType", "loadInteractionVideoAdPlayNow", adCodeId + ", activity == null");
            if (adShowListener != null)
                adShowListener.onAdFailed();
            return;
        }

        interstitialAd = new TopOnATInterstitial(validActivity, adCodeId);
        interstitialAd.load(new JHPreloadListener() {
            @Override
            public void onPreloadFail(AdError adError) {
                // Dismisses whatever shared dialog another request left up before failing the
                // listener.
                dismissDialog();
                if (adShowListener != null)
                    adShowListener.onAdFailed();
            }

            @Override
            public void onPreloadSuccess(ATAdInfo adInfo) {
                showPreloadedInterstitial(validActivity,adCodeId,adShowListener);
            }
        });
    }

    // ---------------- Loading dialog / misc ------------------------------------------------------------------------------------------------------------------------------------------

    private static void showLoadingDialog(final Activity activity) {
        // Dismisses any earlier dialog first, so the shared field only ever refers to the newest
        // one. When the activity is finishing or the new dialog is already showing, it returns
        // without a timer, leaving the unshown dialog in loadingDialog.
        try {
            dismissDialog();
            loadingDialog = new LoadingDialog(activity);
            if (!activity.isFinishing()&& !loadingDialog.isShowing()) {
                loadingDialog.show();
            } else {
                return;
            }
             // Cancelling the old timer keeps its onFinish from dismissing this new dialog early;
             // e.g. an old timer 3 s into its run would otherwise close the new dialog after only
             // 2 s.
             if (dialogTimer != null) {
                 dialogTimer.cancel();
             }
            // Auto-dismisses after five seconds. onTick stops the timer early once the activity is
            // finishing or the dialog is gone or hidden, and a cancelled timer never reaches
            // onFinish; e.g. an ad shown at 2 s dismisses the dialog and the next tick cancels the
            // timer.
            dialogTimer = new CountDownTimer(5 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (activity.isFinishing() || AdManager.getLoadingDialog() == null
                            || !AdManager.getLoadingDialog().isShowing()) {
                        if (AdManager.getDialogTimer() != null) {
                            AdManager.getDialogTimer().cancel();
                        }
                    }
                }
                @Override
                public void onFinish() {
                    dismissDialog();
                }
            };
            dialogTimer.start();
        }  catch (Throwable e) {
            e.printStackTrace();
            dismissDialog();
        }
    }

    /**
     * Public entry used by every ad callback; it leaves dialogTimer running, which then stops
     * itself on its next tick once the dialog is no longer showing.
     */
    public static void dismissDialog() {
        dismissLoadingDialog();
    }

    private static void dismissLoadingDialog() {
        try {
            // The reference is kept after dismissal, so getLoadingDialog may return a dismissed
            // dialog and callers must check isShowing, as the dialog timer does.
            if (loadingDialog != null)
                loadingDialog.dismiss();
        } catch (Throwable e) {
            // Errors are printed and swallowed so ad callbacks still go on to notify their
            // listeners after a failed dismiss.
            e.printStackTrace();
        }
    }

    public static LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }
    public static CountDownTimer getDialogTimer() {
        return dialogTimer;
    }

    public static boolean setRewardPending(boolean rewardPending) {
        // Returns the value just stored, like setRewarded.
        AdManager.rewardPending = rewardPending;
        return rewardPending;
    }

    /**
     * Background task that polls every 300 ms until one of the reward ad codes
     * has a cached ad, then reports the highest-ecpm one.
     */
    public static void uploadBestPreloadEcpm(Activity activity) {
        DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Held in a local so each pass can swap in the current top activity
                            // once the original one finishes.
                            Activity curActivity = activity;
                            List<String> codes = new ArrayList<>();
                            codes.add("reward_rewardvideo1");
                            codes.add("reward_video");
                            codes.add("reward_rewardvideo2");
                            Map<String, ATAdInfo> ecpmCodesResult = null;
                            String posCode = "";
                            ATAdInfo adEntity = null;
                            // The loop ends only once a non-null ATAdInfo has been found; each
                            // pass sleeps 300 ms on the background thread between scans.
                            while (adEntity == null) {
                                curActivity = resolveActivity(curActivity);
                                // With no live activity this pass does not rescan and checks the
                                // previous pass's result again.
                                if (curActivity != null && !curActivity.isDestroyed() && !curActivity.isFinishing()) {
                                    ecpmCodesResult = pickMaxEcpmAd(curActivity, codes);
                                }
                                if (ecpmCodesResult != null && !ecpmCodesResult.isEmpty()) {
                                    // pickMaxEcpmAd keeps at most one entry, so this loop takes
                                    // that entry when its ATAdInfo is non-null.
                                    for (String key : ecpmCodesResult.keySet()) {
                                        ATAdInfo tmpAdEntity = ecpmCodesResult.get(key);
                                        if (tmpAdEntity != null) {
                                            posCode = key;
                                            adEntity = tmpAdEntity;
                                            break;
                                        }
                                        adEntity = tmpAdEntity;
                                    }
                                }
                                SystemClock.sleep(300);
                            }
                            XzAdCallbackModel ecpmModel = new XzAdCallbackModel();
                            if (adEntity != null) {
                                ecpmModel.setAdPosId(adEntity.getNetworkPlacementId());
                                ecpmModel.setmEcpm(String.valueOf(adEntity.getEcpm()));
                            }
                            JHLogUtils.e("uploadPreloadEcpm --->" + posCode + ", " + ecpmModel.getAdPosId() + "," + ecpmModel.getmEcpm());
                            ecpmModel.setmRequestId("");
                            // posCode decides which persisted flag reportPreloadEcpmIfNeeded
                            // checks, e.g. "reward_video" uses the float-ball flag.
                            reportBestPreloadEcpm(ecpmModel, posCode);
                        } catch (Throwable e) {
                            // Errors end the task after printing, with no report and no retry.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Synchronously scans all candidate ad codes for the highest-ecpm
     * one that is currently cached. Returns map of posCode -> highest
     * ATAdInfo (empty when nothing cached or on error).
     */
    public static Map<String, ATAdInfo> pickMaxEcpmAd(Activity activity,
                                                      List<String> posCodeList) {
        Map<String, ATAdInfo> maxEcpmCodes = new HashMap<>();
        try {
            // Starting from 0 means an ad with eCPM 0 or below is never picked, and ties keep the
            // earlier code; e.g. eCPMs 3.0, 5.5 and 5.5 in list order select the second code.
            double maxEcpm = 0;
            for (String posCode : posCodeList) {
                // Codes without a placement configuration are skipped.
                TopOnPlacement placementEntity = TopOnManager.getTopOnPlacement(posCode);
                if (placementEntity != null) {
                    // Placements whose source type is "interstitial" are checked through the SDK
                    // interstitial; every other type is checked as a rewarded video.
                    if (TextUtils.equals("interstitial", placementEntity.getSourceType())) {
                        ATInterstitial interstitialAd = new ATInterstitial(activity, placementEntity.getPlacementId());
                        ATAdInfo adEntity = null;
                        if (interstitialAd.checkAdStatus() != null){
                            adEntity = interstitialAd.checkAdStatus().getATTopAdInfo();
                        }
                        if (adEntity != null) {
                            double ecpm = adEntity.getEcpm();
                            if (ecpm> maxEcpm) {
                                maxEcpm = ecpm;
                                // Clearing before each put keeps at most one entry: the best code
                                // found so far.
                                maxEcpmCodes.clear();
                                maxEcpmCodes.put(posCode, adEntity);
                            }
                        }
                    } else {
                        ATRewardVideoAd rewardedVideoAd = new ATRewardVideoAd(activity, placementEntity.getPlacementId());
                        ATAdInfo adEntity = null;
                        if (rewardedVideoAd.checkAdStatus() != null){
                            adEntity = rewardedVideoAd.checkAdStatus().getATTopAdInfo();
                        }
                        if (adEntity != null) {
                            if (adEntity.getEcpm()>maxEcpm) {
                                maxEcpm = adEntity.getEcpm();
                                maxEcpmCodes.clear();
                                maxEcpmCodes.put(posCode, adEntity);
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
        return maxEcpmCodes;
    }

    /**
     * Public entry that forwards to the guarded upload, so external callers go through the same
     * one-time flags.
     */
    public static void reportBestPreloadEcpm(XzAdCallbackModel ecpmModel, String posId) {
        reportPreloadEcpmIfNeeded(ecpmModel, posId);
    }
}
