/*
 * Opens the task tab of MainActivity and checks the page built from the server's /video/taskList
 * reply. The tests cover row order and countdown, pull-to-refresh with a good and a refused reply,
 * the coin video, and each task button's action. Every test calls openTasks first, which fills
 * main, page and list. The other helpers then find a row's button by its title and wait for the
 * reward toast or the profit dialog.
 */
package com.solvalor.gaoshou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.platform.app.InstrumentationRegistry;

import backend.BackendServer;

import com.jukan.jhadsdk.topon.TopOnManager;
import com.solvalor.gaoshou.activity.MainActivity;

import fr.s.rf.ads.SpUtil;
import fr.s.rf.fragment.TaskFragment;

import java.lang.reflect.Field;

import org.junit.Test;

/** The task page, its coin video and its claims. */
public class TaskTest extends AppTest {
    private MainActivity main;
    private TaskFragment page;
    private RecyclerView list;

    /**
     * Clicks the task tab, picks the TaskFragment out of the fragment manager and waits until the
     * list has its four rows; the other helpers rely on these fields.
     */
    private void openTasks() {
        main = enterMain();
        main.findViewById(R.id.main_tab_task).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TaskFragment) page = (TaskFragment) f;
        }
        list = main.findViewById(R.id.main_task_rv);
        waitFor("the task list", () -> list.getChildCount() == 4);
    }

    /**
     * A row's button is found through the title view's parent, which holds item_task_btn.
     */
    private TextView button(String title) {
        return ((View) find(list, title).getParent()).findViewById(R.id.item_task_btn);
    }

    private View rewardToast() {
        // The reward toast is a view of the page that is shown, not created, so its visibility is
        // what is waited on.
        View toast = page.rewardToastLayout;
        waitFor("the reward toast", () -> toast.getVisibility() == View.VISIBLE);
        return toast;
    }

    private View profitDialog() {
        // The profit dialog is recognised by its 直接领取 button.
        waitFor("the profit dialog", () -> dialog() != null && find(dialog().getWindow().getDecorView(), "直接领取") != null);
        return dialog().getWindow().getDecorView();
    }

    @Test
    public void listShowsTheCoinTaskFirstKeepsItsCountdownAndReloadsOnPull() throws Exception {
        // The countdown is saved as 30 s before the page opens, and the coin button must resume
        // from it. Three seconds later it reads between 00:20 and 00:27.
        SpUtil.save(app(), "SP_YB_TIMER_LEFT", 30);
        openTasks();
        TextView desc = main.findViewById(R.id.task_desc_tv);
        assertEquals("元宝可兑换现金，每日任务次日刷新", desc.getText().toString());
        String[] titles = {"看视频领元宝", "答对5首歌", "每日签到", "首次提现"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((TextView) list.getChildAt(i).findViewById(R.id.item_task_title_tv)).getText().toString());
        }
        // Exactly four rows, and 邀请好友 gets none.
        assertNull(find(list, "邀请好友"));
        run(3000);
        TextView coin = button("看视频领元宝");
        assertTrue(coin.getText().toString(), coin.getText().toString().matches("00:2[0-7]"));

        // Cleared so the reload shows itself when the description text comes back.
        desc.setText("");
        // the pull's end: Robolectric draws no frames, so the spinner's animation never hands it on
        Field listenerField = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listenerField.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener pull = (SwipeRefreshLayout.OnRefreshListener) listenerField.get(page.refreshLayout);
        pull.onRefresh();
        assertTrue(page.refreshLayout.isRefreshing());
        waitFor("the reload", () -> desc.length() > 0 && !page.refreshLayout.isRefreshing());
        // From here the server answers taskList with ret_code 0. The message is toasted,
        // refreshing stops, and the four rows stay.
        BackendServer.setReply("/video/taskList", "{\"ret_code\":0,\"msg_desc\":\"任务维护中\"}");
        pull.onRefresh();
        waitFor("the refusal", () -> "任务维护中".equals(toast()) && !page.refreshLayout.isRefreshing());
        assertEquals(4, list.getAdapter().getItemCount());

        // Pausing writes the shown countdown back over the 0 just saved. substring(3) takes the
        // seconds of mm:ss, which is the whole value while it is under a minute.
        SpUtil.save(app(), "SP_YB_TIMER_LEFT", 0);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        assertEquals(Integer.parseInt(button("看视频领元宝").getText().toString().substring(3)), SpUtil.get(app(), "SP_YB_TIMER_LEFT", 0));
    }

    @Test
    public void coinVideoPaysTheRewardAndRestartsTheCountdown() {
        openTasks();
        // The coin task's video pays 100 coins, shown in the toast, and the countdown starts again
        // at 01:00 or just under it.
        button("看视频领元宝").performClick();
        View toast = rewardToast();
        assertEquals("+100元宝", ((TextView) toast.findViewById(R.id.reward_toast_coin_tv)).getText().toString());
        waitFor("the countdown", () -> button("看视频领元宝").getText().toString().matches("01:00|00:5\\d"));
    }

    @Test
    public void eachTaskStatusDoesItsAction() {
        openTasks();
        // 首次提现 is already done, so it only toasts. 每日签到 is ready, so it opens the profit dialog,
        // which shows no 元宝 because this task pays cash.
        button("首次提现").performClick();
        assertEquals("任务已完成", toast());
        button("每日签到").performClick();
        View dialog = profitDialog();
        assertNull(find(dialog, "元宝"));
        // Claiming without a video pays 0.10 yuan and turns the button to 已完成. 答对5首歌 then leads
        // away and hides the page.
        tap(dialog, "直接领取");
        View toast = rewardToast();
        assertEquals("+0.10元", ((TextView) toast.findViewById(R.id.reward_toast_cash_tv)).getText().toString());
        waitFor("the claim done", () -> "已完成".contentEquals(button("每日签到").getText()));
        button("答对5首歌").performClick();
        waitFor("the quiz page", page::isHidden);
    }

    @Test
    public void aFailedVideoRefusesTheNextTryWithTheSecondsLeft() throws Exception {
        openTasks();
        // With no placements every ad load fails.
        TopOnManager.loadPlacements("{\"placements\":[]}");
        button("每日签到").performClick();
        View dialog = profitDialog();
        tap(dialog, "看视频领取");
        waitFor("the failure", () -> "广告播放失败，请5秒后再试".equals(toast()));
        // The second tap comes at once and is refused with the seconds left of the 5 s wait.
        tap(dialog, "看视频领取");
        assertEquals("正在准备广告，请5秒后再试", toast());
        // Loads the asset placements back, undoing the empty list set above.
        TopOnManager.loadPlacements(new String(app().getAssets().open("jh/ad_source/jh_ad_source_jqcbtv2.json").readAllBytes(), "UTF-8"));
    }
}
