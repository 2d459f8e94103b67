/*
 * Robolectric tests of AdManager's static ad calls. Each listener callback is recorded as a string
 * in calls, and that list is compared with the expected sequence. The helpers app, run, waitFor
 * and server come from AppTest, and the upload test filters the events the server recorded. host
 * runs before each test and gives it a fresh plain Activity.
 */
package com.solvalor.gaoshou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeAdView;
import com.jukan.jhadsdk.common.utils.JHMMKVUtils;
import com.jukan.jhadsdk.core.api.JHPreloadListener;
import com.jukan.jhadsdk.topon.TopOnManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import fr.s.rf.ads.AdManager;
import fr.s.rf.listener.AdShowListener;
import fr.s.rf.listener.RewardAdListener;
import old_adsdk.model.XzAdCallbackModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * A plain host activity: MainActivity's own preload chain and eCPM upload would fill the
 * ad cache and the upload flags behind these tests' backs.
 */
public class AdManagerTest extends AppTest {
    /**
     * Both listeners append to this one list and share the closed and failed strings, so a test
     * that uses both compares the combined stream.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    @Before
    public void host() throws Exception {
        // The asset table is loaded before each test, and the placement ids in the expectations,
        // such as jq_rv_001, come from it.
        TopOnManager.loadPlacements(new String(app().getAssets().open("jh/ad_source/jh_ad_source_jqcbtv2.json").readAllBytes(), "UTF-8"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private final RewardAdListener rewardListener = new RewardAdListener() {
        public void onRewardPresent(String requestId, XzAdCallbackModel model) {
            calls.add("present");
        }

        public void onRewarded(String requestId, XzAdCallbackModel model) {
            // The placement id is recorded so the expectations can tell which placement paid out.
            calls.add("rewarded " + model.getAdPosId());
        }

        public void onRewardClosed() {
            calls.add("closed");
        }

        public void onRewardFailed() {
            calls.add("failed");
        }
    };

    private final AdShowListener showListener = new AdShowListener() {
        public void onAdFailed() {
            calls.add("failed");
        }

        public void onAdClosed(XzAdCallbackModel model) {
            calls.add("closed");
        }

        public void onAdShown(String requestId, XzAdCallbackModel model) {
            calls.add("shown " + model.getAdPosId());
        }
    };

    private void preload(String... codes) {
        // A one-element array, because the anonymous listener can only capture effectively final
        // locals; only successes are counted, so a failed preload leaves the wait unmet.
        int[] loaded = {0};
        for (String code : codes) {
            AdManager.preloadVideo(activity, code, new JHPreloadListener() {
                public void onPreloadFail(AdError adError) {
                }

                public void onPreloadSuccess(ATAdInfo adInfo) {
                    loaded[0]++;
                }
            });
        }
        waitFor("the preloads", () -> loaded[0] == codes.length);
    }

    private void waitForClose() {
        waitFor("the close", () -> calls.contains("closed"));
    }

    @Test
    public void rewardedLoadAndShowThenTheCacheWaitWithTheSkipCounter() {
        AdManager.loadAndShowRewardVideo(activity, "reward_rewardvideo1", rewardListener);
        waitForClose();
        // For one ad, present, reward and close arrive in that order.
        assertEquals(Arrays.asList("present", "rewarded jq_rv_001", "closed"), calls);
        calls.clear();
        AdManager.playPreVideo(activity, "reward_rewardvideo_skip", rewardListener);
        // Checked before any looper time passes, so the dialog must already be showing when
        // playPreVideo returns.
        assertTrue(AdManager.getLoadingDialog().isShowing());
        waitForClose();
        assertEquals(Arrays.asList("present", "rewarded jq_rv_003", "closed"), calls);
        assertFalse(AdManager.getLoadingDialog().isShowing());
        // The skip placement raises the stored SkipAdCount from 0 to 1.
        assertEquals(1, JHMMKVUtils.getKVInteger("SkipAdCount", 0));
    }

    @Test
    public void theCacheWaitGivesUpAfterFiveSeconds() {
        long start = SystemClock.uptimeMillis();
        AdManager.playPreVideo(activity, "reward_rewardvideo_none", rewardListener);
        assertTrue(AdManager.getLoadingDialog().isShowing());
        waitFor("the failure", () -> calls.contains("failed"));
        // At least 5000 ms of clock time pass before the failure is reported.
        assertTrue(SystemClock.uptimeMillis() - start >= 5000);
        assertFalse(AdManager.getLoadingDialog().isShowing());
        // The failure is the only callback: no present and no close.
        assertEquals(Collections.singletonList("failed"), calls);
    }

    @Test
    public void aSecondCacheWaitLeavesTheFirstToEndOnItsOwn() {
        AdManager.playPreVideo(activity, "reward_rewardvideo1", rewardListener);
        AdManager.showInteractionAd(activity, "reward_interstitial", showListener);
        // A fixed 6 s with no condition, so both flows must have ended within it.
        run(6000);
        // Sorted because the two flows end in no fixed order; sorting puts the closed entries
        // first and the shown entry last.
        Collections.sort(calls);
        assertEquals(Arrays.asList("closed", "closed", "present", "rewarded jq_rv_001", "shown jq_it_002"), calls);
    }

    @Test
    public void interstitialAndNativeLoadAndShow() {
        AdManager.loadAndShowInterstitial(activity, "reward_interstitial", showListener);
        waitForClose();
        AdManager.loadAndShowNativeAd(activity, new ATNativeAdView(activity), "reward_native", showListener);
        waitFor("the native close", () -> calls.size() == 4);
        // The native close is awaited by count, because calls already holds a closed entry from
        // the interstitial; the nothing after shown is the native model's placement id.
        assertEquals(Arrays.asList("shown jq_it_002", "closed", "shown ", "closed"), calls);
    }

    @Test
    public void theHighestCachedEcpmWinsAndAnEqualOneDoesNotReplaceIt() throws Exception {
        // The code passed is reward_rewardvideo_skip, yet another code is returned, so the pick
        // looks past the code that was asked for.
        assertEquals("reward_rewardvideo1", AdManager.getMaxEcpmAdCode(activity, "reward_rewardvideo_skip"));
        preload("reward_rewardvideo2", "reward_video");
        assertEquals("reward_rewardvideo2", AdManager.getMaxEcpmAdCode(activity, "reward_rewardvideo_skip"));

        TopOnManager.loadPlacements("{\"placements\":[{\"code\":\"a\",\"placement_id\":\"pa\",\"source_type\":\"rewardvideo\",\"ecpm\":3},"
                + "{\"code\":\"b\",\"placement_id\":\"pb\",\"source_type\":\"interstitial\",\"ecpm\":5},"
                + "{\"code\":\"c\",\"placement_id\":\"pc\",\"source_type\":\"rewardvideo\",\"ecpm\":5}]}");
        preload("a", "b", "c");
        // a pays 3, and b and c both pay 5: b comes first and c's equal eCPM doesn't displace it,
        // and b wins even though it is an interstitial among reward videos.
        assertEquals(Collections.singleton("b"), AdManager.pickMaxEcpmAd(activity, Arrays.asList("a", "b", "c")).keySet());
    }

    @Test
    public void theBestPreloadEcpmIsUploadedOncePerFlag() {
        preload("reward_rewardvideo2");
        // an activity destroyed without finishing gives way to the top one
        AdManager.uploadBestPreloadEcpm(Robolectric.buildActivity(Activity.class).setup().destroy().get());
        // The first upload has no request id, hence the empty second field in
        // initadv,,jq_rv_002,9.8.
        waitFor("the upload", () -> uploads().size() == 1);
        XzAdCallbackModel model = new XzAdCallbackModel();
        model.setAdPosId("p");
        model.setmEcpm("1.0");
        model.setmRequestId("r");
        // Of these three reports only one leads to an upload, and it carries the model's request
        // id, placement id and eCPM.
        AdManager.reportBestPreloadEcpm(model, "reward_rewardvideo1");
        AdManager.reportBestPreloadEcpm(model, "reward_video");
        AdManager.reportBestPreloadEcpm(model, "reward_video");
        waitFor("the second upload", () -> uploads().size() == 2);
        // An extra second gives any late duplicate upload time to arrive, so the exact-list check
        // below would catch it.
        run(1000);
        assertEquals(Arrays.asList("initadv,,jq_rv_002,9.8", "initadv,r,p,1.0"), uploads());
    }

    private List<String> uploads() {
        // Upload events are those the server recorded that start with initadv, in the order they
        // arrived.
        return server.events().stream().filter(e -> e.startsWith("initadv,")).collect(Collectors.toList());
    }
}
