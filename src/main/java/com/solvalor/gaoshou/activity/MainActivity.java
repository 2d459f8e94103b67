/*
 * Shows the two main pages in one container, switching them by tab, and feeds the quiz page its
 * progress from the backend. onCreate adds both fragments once. After that they are only hidden or
 * shown, so each keeps its state. showPage keeps fragment visibility, user-visible hints and tab
 * selection in step. Between onCreate and onDestroy the activity also listens on the app event
 * bus, where an event can reload progress, switch to the quiz page or toast a reward.
 */
package com.solvalor.gaoshou.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solvalor.gaoshou.R;
import com.solvalor.gaoshou.base.BaseActivity;
import com.solvalor.gaoshou.net.AppURL;
import com.solvalor.gaoshou.net.NetRequestUtil;
import com.solvalor.gaoshou.net.request.AnswerProgressRequest;
import com.solvalor.gaoshou.net.response.AnswerProgressResponse;

import fr.s.rf.ads.AdManager;
import fr.s.rf.ads.SignUtil;
import fr.s.rf.ads.ToastUtil;
import fr.s.rf.common.GsonUtil;
import fr.s.rf.event.ActionEvent;
import fr.s.rf.event.AppEventBus;
import fr.s.rf.fragment.TaskFragment;
import fr.s.rf.quiz.QuizFragment;
import fr.s.rf.sdk.SdkManager;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Hosts the quiz page and the task page; the pages load when their user-visible hint turns on.
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity implements AppEventBus.Listener {
    /**
     * Set by x.view().inject in BaseActivity.onCreate, so it is null until super.onCreate has
     * returned.
     */
    @ViewInject(R.id.main_tab_quiz)
    private TextView quizTab;
    @ViewInject(R.id.main_tab_task)
    private TextView taskTab;
    /**
     * Both pages are created once per activity and reused by showPage, whose reference comparisons
     * depend on these exact instances.
     */
    private QuizFragment quizFragment;
    private TaskFragment taskFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        quizFragment = QuizFragment.newInstance();
        taskFragment = TaskFragment.newInstance();
        // The task page starts hidden, so its hint is cleared before it is added and it stays
        // unloaded until its tab is chosen.
        taskFragment.setUserVisibleHint(false);
        // Both pages go into the same container in one transaction with the task page hidden, so
        // only the quiz page shows at start.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_container, quizFragment)
                .add(R.id.main_container, taskFragment)
                .hide(taskFragment)
                .commit();
        // Matches the tab highlight to the page shown at start; showPage keeps it in step later.
        quizTab.setSelected(true);
        // Registered here and unregistered in onDestroy, so onEvent can run at any time while the
        // activity exists, including in the background.
        AppEventBus.getDefault().register(this);
        SdkManager.getInstance().setTopActivity(this, SdkManager.MSG_PRELOAD_REWARD_SKIP);
        AdManager.uploadBestPreloadEcpm(this);
        // The first progress load; event type 1 repeats it.
        loadProgress();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the bus from calling into a destroyed
        // activity.
        AppEventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Event(R.id.main_tab_quiz)
    private void onQuizTabClick(View view) {
        showPage(quizFragment, taskFragment);
    }

    @Event(R.id.main_tab_task)
    private void onTaskTabClick(View view) {
        showPage(taskFragment, quizFragment);
    }

    /**
     * Hides other and shows page in one transaction, then flips the hints so only page is marked
     * user-visible; page must be one of the two fields for the tab highlight to match.
     */
    private void showPage(Fragment page, Fragment other) {
        getSupportFragmentManager().beginTransaction().hide(other).show(page).commit();
        other.setUserVisibleHint(false);
        page.setUserVisibleHint(true);
        // Exactly one tab ends up selected: the one whose fragment was shown.
        quizTab.setSelected(page == quizFragment);
        taskTab.setSelected(page == taskFragment);
    }

    /**
     * Asks the backend for this device's question number and right count for the quiz page.
     */
    private void loadProgress() {
        // The common device and token fields are filled when the object is constructed, before it
        // is signed and serialized.
        AnswerProgressRequest request = new AnswerProgressRequest();
        RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.QUESTION_PROGRESS);
        // The sppid header is signed over the same object that becomes the JSON body, so the
        // request must not change after this line.
        params.addHeader("sppid", SignUtil.sign(request, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(GsonUtil.getInstance().toJson(request));
        // Passing this activity makes NetRequestUtil drop the reply if the activity is finishing
        // or destroyed by the time it arrives.
        NetRequestUtil.getInstance().post(this, params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                AnswerProgressResponse response = GsonUtil.getInstance().fromJson(result, AnswerProgressResponse.class);
                // Only a parsed reply with ret_code 1 updates the page; a null parse or any other
                // code leaves the shown progress unchanged.
                if (response != null && response.getRet_code() == 1) {
                    quizFragment.updateProgress(response.getQuestion_number(), response.getTrue_answer_times());
                }
            }

            // A failed load is silent, and the page keeps its earlier progress.
            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Type 1 reloads the quiz progress; type 6 opens the quiz page; type 13 shows the reward it carries: cash in text1, coins in text2.
     */
    @Override
    public void onEvent(ActionEvent event) {
        if (event.getType() == 1) {
            loadProgress();
        } else if (event.getType() == 6) {
            showPage(quizFragment, taskFragment);
        } else if (event.getType() == 13) {
            // Each part is added only when its text is non-empty. For example, text1 "0.3" with an
            // empty text2 gives "恭喜获得 现金0.3", and with both empty the toast is just "恭喜获得".
            String reward = (TextUtils.isEmpty(event.getText1()) ? "" : " 现金" + event.getText1())
                    + (TextUtils.isEmpty(event.getText2()) ? "" : " 元宝" + event.getText2());
            ToastUtil.show(this, "恭喜获得" + reward);
        }
    }
}
