/*
 * Drives SdkManager on Robolectric against the backend server: each test sets one of
 * BackendServer's static hooks or feeds a reply straight to parseRiskResponse. Then waitFor polls
 * until the app reacts. Results are read from MMKV, SharedPreferences, the clipboard,
 * Robolectric's log shadow and the server's events() list. Differences of SystemClock.uptimeMillis
 * measure the delays the app schedules between steps.
 */
package com.solvalor.gaoshou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import backend.BackendServer;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.bytedance.mobsec.metasec.ml.MSManagerUtils;
import com.jukan.jhadsdk.common.utils.JHMMKVUtils;
import com.jukan.jhadsdk.topon.TopOnManager;
import com.solvalor.gaoshou.activity.MainActivity;
import com.solvalor.gaoshou.net.request.MPassProfitRequest;
import com.solvalor.gaoshou.net.request.video.VideoBoxProfitRequest;

import java.util.ArrayList;
import java.util.List;

import fr.s.rf.ads.SpUtil;
import fr.s.rf.config.AppConfig;
import fr.s.rf.sdk.SdkManager;
import fr.s.rf.tracking.TrackingSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** SdkManager's init and store, the profit RPC, the risk-response rules and the preload chain. */
public class SdkManagerTest extends AppTest {

    @Test
    public void theAppStoresItsConfigAndTheStoreKeepsItsRules() throws Exception {
        SdkManager sdk = SdkManager.getInstance();
        // The launch has already written the app code and channel into MMKV. The device-info JSON
        // repeats the channel and adds the package name.
        assertEquals("jqcbtv2", JHMMKVUtils.getKVString("APPCODE", ""));
        assertEquals("toutiao", JHMMKVUtils.getKVString("CHANNEL", ""));
        JSONObject info = new JSONObject(sdk.buildDeviceInfoJson());
        assertEquals("toutiao", info.getString("channel"));
        assertEquals(app().getPackageName(), info.getString("package_name"));
        // consumeInitFlag gives 1 to its first caller only and 0 to every later one.
        assertEquals(1, sdk.consumeInitFlag());
        assertEquals(0, sdk.consumeInitFlag());
        // The random id lies in [0, 1000) and is fixed once drawn, so a second call returns the
        // same value.
        int id = sdk.getRandomId();
        assertTrue(id >= 0 && id < 1000 && id == sdk.getRandomId());
        // An empty OAID does not overwrite the one already stored.
        sdk.setOaid("oaid-1");
        sdk.setOaid("");
        assertEquals("oaid-1", sdk.getOaid());
    }

    @Test
    public void aProfitPastTheDailyMaxStopsAdsAndAResultIsCreditedOnce() {
        MainActivity main = enterMain();
        // The same new-user result id is sent three times. With a limit of 0 the server refuses
        // the first with has_max 1 and its open_toast text. Once the limit is 5 the second is
        // credited. The third hits the server's credited set and is refused with 奖励已领取.
        String resultId = SpUtil.getString(app(), "SP_NEW_USER_RESULT_ID", "");
        List<String> replies = new ArrayList<>();
        BackendServer.setProfitLimit(0);
        for (int i = 1; i <= 3; i++) {
            MPassProfitRequest request = new VideoBoxProfitRequest();
            request.setResultid(resultId);
            SdkManager.getInstance().requestProfit(request, new SdkManager.ProfitCallback() {
                public void onSuccess(String result) {
                    replies.add(result);
                }

                public void onFailed(Throwable e) {
                    replies.add("failed " + e);
                }
            });
            // A copy of i for the lambda, which needs an effectively final value; each round waits
            // for its own reply before going on.
            int n = i;
            waitFor("the reply", () -> replies.size() == n);
            if (i == 1) {
                // After the has_max reply shouldShowAd turns false and the open_toast text appears
                // in a dialog. The limit is raised only after that, so rounds two and three reach
                // the crediting rules.
                assertFalse(SdkManager.getInstance().shouldShowAd(main));
                waitForDialog("今天的奖励已经领满");
                BackendServer.setProfitLimit(5);
            }
        }
        // Round two carries the credit's coins as a string field; round three is the duplicate.
        assertTrue(replies.get(1), replies.get(1).contains("\"coin_amount\":\"100\""));
        assertTrue(replies.get(2), replies.get(2).contains("奖励已领取"));
    }

    @Test
    public void quickCopiesTheCodeAndShowsTheMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ret_action quick copies ret_cpi to the clipboard and shows msg_desc in a dialog, here
        // with a ret_code of 0.
        SdkManager.getInstance().parseRiskResponse("{\"ret_code\":0,\"ret_action\":\"quick\",\"ret_cpi\":\"CPI-7\",\"msg_desc\":\"口令已复制\"}");
        waitForDialog("口令已复制");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CPI-7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void safsRunTheChecksThenTheSecurityUpload() {
        // Register replies will carry safs [1, 2, 3]. Stored consent lets the splash register
        // without the privacy dialog.
        BackendServer.setSafs(1, 2, 3);
        AppConfig.getInstance().setPrivacyAgreed(true);
        launch(new Intent());
        // The server adds client_ip to every ret_code 1 reply, so its arrival marks the moment
        // registration returned.
        waitFor("the client ip", () -> !SdkManager.getInstance().getClientIp().isEmpty());
        long start = SystemClock.uptimeMillis();
        // The server logs each safV1 upload as "safV1,<scene_code>". The one with scene register
        // must come at least 4000 ms after the client IP, and by then the Ali session is stored.
        waitFor("the security upload", () -> server.events().contains("safV1,register"));
        assertTrue(SystemClock.uptimeMillis() - start >= 4000);
        assertFalse(JHMMKVUtils.getKVString("ALI_SESSION_SESSION", "").isEmpty());
    }

    @Test
    public void eachIdChangeIsReportedOnceHoweverManyRepliesAskForTheTrackingCheck() {
        // The reply asks only for check 2, the tracking SDK one, and it is parsed twice.
        String reply = "{\"ret_code\":1,\"safs\":[2]}";
        SdkManager.getInstance().parseRiskResponse(reply);
        // The first check stores VOLC_BD_DID and sets up MSManagerUtils for APP_ID.
        waitFor("the first check", () -> !JHMMKVUtils.getKVString("VOLC_BD_DID", "").isEmpty() && MSManagerUtils.get(SdkManager.APP_ID) != null);
        String before = TrackingSdk.getDeviceId();
        // Clearing the tracking_sdk preferences makes TrackingSdk issue a new device id, so the
        // second parse meets an id change.
        app().getSharedPreferences("tracking_sdk", Context.MODE_PRIVATE).edit().clear().commit();
        SdkManager.getInstance().parseRiskResponse(reply);
        waitFor("the new id", () -> !before.equals(TrackingSdk.getDeviceId()) && reportsOf(TrackingSdk.getDeviceId()) > 0);
        // Half a second more leaves time for a duplicate report to appear; only one log line may
        // name the new id.
        run(500);
        assertEquals(1, reportsOf(TrackingSdk.getDeviceId()));
    }

    /**
     * Counts the MSManager log lines that contain did=<deviceId>.
     */
    private static long reportsOf(String deviceId) {
        return ShadowLog.getLogsForTag("MSManager").stream().filter(log -> log.msg.contains("did=" + deviceId)).count();
    }

    @Test
    public void thePreloadChainLoadsFivePlacementsTenSecondsApart() throws Exception {
        TopOnManager.loadPlacements(new String(app().getAssets().open("jh/ad_source/jh_ad_source_jqcbtv2.json").readAllBytes(), "UTF-8"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Starting one full delay in the past lets the first placement load at once. Each later
        // one must load no sooner than RETRY_DELAY_MS after the one before.
        long last = SystemClock.uptimeMillis() - SdkManager.RETRY_DELAY_MS;
        SdkManager.getInstance().setTopActivity(activity, SdkManager.MSG_PRELOAD_REWARD_SKIP);
        // The placements are checked in this order, each waited on in turn.
        for (String placement : new String[]{"jq_rv_003", "jq_rv_002", "jq_it_001", "jq_rv_001", "jq_it_002"}) {
            // A placement counts as loaded once its status has top ad info.
            waitFor(placement, () -> new ATRewardVideoAd(activity, placement).checkAdStatus().getATTopAdInfo() != null);
            assertTrue(placement, SystemClock.uptimeMillis() - last >= SdkManager.RETRY_DELAY_MS);
            last = SystemClock.uptimeMillis();
        }
    }

    /**
     * Waits until a dialog is up whose window contains the given text.
     */
    private static void waitForDialog(String text) {
        waitFor(text, () -> dialog() != null && find(dialog().getWindow().getDecorView(), text) != null);
    }
}
