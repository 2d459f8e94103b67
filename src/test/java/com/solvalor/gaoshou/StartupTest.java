/*
 * Launches the splash with different intents and follows the privacy dialog, registration and
 * token login. Each outcome is read through dialogs, toasts, the next started activity, AppConfig
 * and the events the server reports. Network failure is produced with server.stop(), which also
 * clears BackendServer's static test hooks.
 */
package com.solvalor.gaoshou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solvalor.gaoshou.activity.MainActivity;
import com.solvalor.gaoshou.activity.RTSplashActivity;
import com.solvalor.gaoshou.application.MainApplication;

import fr.s.rf.ads.SpUtil;
import fr.s.rf.config.AppConfig;

import org.junit.Test;

/** Start-up, its privacy decision, open counting and its failures. */
public class StartupTest extends AppTest {

    @Test
    public void firstStartAsksPrivacyThenRegistersLogsInAndOpensMain() {
        launch(new Intent());
        tap(dialogView(), "同意");
        // Agreeing leads on to MainActivity.
        Intent next = next();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        AppConfig config = AppConfig.getInstance();
        assertTrue(config.isPrivacyAgreed());
        assertFalse(config.getOaid().isEmpty());
        assertFalse(config.getSmid().isEmpty());
        // 10001 is the equipment id the server gives the first device it registers: 10001 plus the
        // number of devices it already knows.
        assertEquals("10001", config.getEquipmentId());
        assertFalse(SpUtil.getString(app(), "token", "").isEmpty());
        assertNotNull(MainApplication.wxApi);
        // Each step of an agreed first start reports its own event.
        for (String event : new String[]{"open_normal", "privacy_agree", "register_success", "token_success", "adsdkinit_success", "publish_muse"}) {
            assertTrue(event, reported(event));
        }
    }

    @Test
    public void refusingPrivacyClosesWithoutRegistering() {
        RTSplashActivity splash = launch(new Intent());
        tap(dialogView(), "不同意");
        // A second of run time lets the refusal finish the splash, and no registration request may
        // be reported.
        run(1000);
        assertTrue(splash.isFinishing());
        assertFalse(AppConfig.getInstance().isPrivacyAgreed());
        assertFalse(reported("register_req"));
    }

    @Test
    public void networkFailureAsksPrivacyUnlessAgreedBefore() {
        // With no server to reach and no stored consent, the privacy dialog with its 不同意 button is
        // still shown.
        server.stop();
        launch(new Intent());
        assertNotNull(find(dialogView(), "不同意"));
    }

    @Test
    public void storedConsentSkipsTheDialogAndNetworkFailureShowsTheNetLessDialog() {
        // Stored consent skips privacy_show. The failed register then reports register_fail and
        // shows the net-less dialog instead.
        AppConfig.getInstance().setPrivacyAgreed(true);
        server.stop();
        launch(new Intent());
        assertNotNull(find(dialogView(), "网络连接失败"));
        assertTrue(reported("register_fail"));
        assertFalse(reported("privacy_show"));
    }

    @Test
    public void eachSourceExtraIsCountedWithItsCountBeforeTheIncrement() {
        AppConfig.getInstance().setPrivacyAgreed(true);
        // Both source extras and no plain open. Each is reported with the count it had before, 1,
        // and its stored count becomes 2. The normal count keeps its starting 1.
        launch(new Intent().putExtra("shortcut_type", "1").putExtra("forceKill", "1"));
        assertTrue(reports().contains("open|open|open_shortcut|短菜单打开|1|-1"));
        assertTrue(reports().contains("open|open|force_kill|强杀重新打开|1|-1"));
        assertFalse(reported("open_normal"));
        assertEquals(2, AppConfig.getInstance().getShortcutTimes());
        assertEquals(2, AppConfig.getInstance().getOpenForceKillTimes());
        assertEquals(1, AppConfig.getInstance().getNormalTimes());
    }

    @Test
    public void refusedRegisterHandsTheServersActionOn() {
        AppConfig.getInstance().setPrivacyAgreed(true);
        // The server refuses register with ret_code 0, this msg_desc and ret_action exit.
        // Confirming the dialog closes the splash, and the token login is never tried.
        backend.BackendServer.refuseRegister("exit", "设备异常");
        RTSplashActivity splash = launch(new Intent());
        tap(dialogView(), "确定");
        assertTrue(splash.isFinishing());
        assertTrue(reported("register_fail"));
        assertFalse(reported("token_req"));
    }

    @Test
    public void refusedRegisterWithToastActionShowsTheMessage() {
        AppConfig.getInstance().setPrivacyAgreed(true);
        // With ret_action toast, msg_desc is shown as a toast and no dialog opens.
        backend.BackendServer.refuseRegister("toast", "请稍后再试");
        launch(new Intent());
        waitFor("the toast", () -> "请稍后再试".equals(toast()));
        assertNull(dialog());
    }

    @Test
    public void tokenLoginOfAnUnknownDeviceIsRefused() {
        AppConfig.getInstance().setPrivacyAgreed(true);
        // This equipment id was never issued by the server. tokenLogin answers 设备未注册 with
        // ret_action exit, the dialog shows it, and no activity is started half a second later.
        AppConfig.getInstance().setEquipmentId("99999");
        launch(new Intent());
        assertNotNull(find(dialogView(), "设备未注册"));
        assertTrue(reported("token_fail"));
        run(500);
        assertNull(org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity());
    }
}
