/*
 * Shows a pull-to-refresh list of tasks fetched from the server, with one coin task always placed
 * first, and turns taps on its rows into ad plays, reward claims or events posted on the app event
 * bus. A load runs when the view is created or becomes visible to the user, and on
 * pull-to-refresh; each load posts a signed JSON body and rebuilds the item list that the adapter
 * shares. Reward flows go through reportReward, which stores the server reply in
 * taskProfitResponse, and showRewardResult, which displays that reply, clears it and reloads the
 * list. The adPlaying flag and taskProfitResponse together let either the ad-shown callback or the
 * profit reply show the result, whichever arrives second.
 */
package fr.s.rf.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.common.adapter.MultiItemEntity;
import com.jukan.jhadsdk.common.utils.JHLogUtils;
import com.solvalor.gaoshou.R;
import com.solvalor.gaoshou.application.MainApplication;
import com.solvalor.gaoshou.base.BaseFragment;
import com.solvalor.gaoshou.net.AppURL;
import com.solvalor.gaoshou.net.NetRequestUtil;
import com.solvalor.gaoshou.net.request.MPassProfitRequest;
import com.solvalor.gaoshou.net.request.TaskListRequest;
import com.solvalor.gaoshou.net.request.video.VideoBoxProfitRequest;
import com.solvalor.gaoshou.net.request.video.VideoTaskProfitInfoRequest;
import com.solvalor.gaoshou.net.response.TaskListResponse;
import com.solvalor.gaoshou.net.response.video.VideoTaskProfitInfoResponse;
import com.solvalor.gaoshou.net.response.video.VideoTaskProfitResponse;

import fr.s.rf.adapter.TaskListAdapter;
import fr.s.rf.event.ActionEvent;
import fr.s.rf.event.AppEventBus;
import fr.s.rf.ads.AdManager;
import fr.s.rf.util.AdPlayState;
import fr.s.rf.ads.SignUtil;
import fr.s.rf.ads.SpUtil;
import fr.s.rf.ads.ToastUtil;
import fr.s.rf.dialog.LoadingDialog;
import fr.s.rf.dialog.TaskProfitDialog;
import fr.s.rf.callback.RewardVideoCallback;
import fr.s.rf.callback.TaskProfitCallback;
import fr.s.rf.recycler.BaseItemAdapter;
import fr.s.rf.sdk.SdkManager;
import fr.s.rf.config.AppConfig;
import fr.s.rf.common.GsonUtil;
import fr.s.rf.log.AppLogger;

import java.util.ArrayList;
import java.util.List;

import old_adsdk.model.XzAdCallbackModel;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_main_task_layout)
public class TaskFragment extends BaseFragment {

    /**
     * Like every ViewInject field here, this is filled by the x.view().inject call in onCreateView
     * and is null until that call returns.
     */
    @ViewInject(R.id.main_task_rv)
    public RecyclerView taskRecyclerView;

    @ViewInject(R.id.swipeRefreshLayout)
    public SwipeRefreshLayout refreshLayout;

    @ViewInject(R.id.layout_reward_toast)
    public RelativeLayout rewardToastLayout;

    @ViewInject(R.id.img_task_clock_reward)
    public ImageView clockRewardIcon;

    /**
     * The one list instance handed to the adapter at construction and again through setData; a
     * successful load clears it and refills it in place.
     */
    private List<MultiItemEntity> taskItems = new ArrayList<>();

    /**
     * Set true in onCreateView and false in onDestroyView; refreshIfVisible does nothing while it
     * is false.
     */
    public boolean viewCreated = false;
    /**
     * Becomes true after the first visible refresh and is reset only in onDestroyView, so a later
     * hidden hint calls pauseCountdown only once the fragment has been shown.
     */
    public boolean visibleToUser = false;

    private LoadingDialog loadingDialog;
    private TaskProfitDialog profitDialog;
    /**
     * Time of the last failed ad load or play from the profit dialog; onWatchAd refuses new
     * attempts within 5000 ms of it, and 0 means no wait.
     */
    private long lastAdTime = 0;
    private boolean adPlaying = false;
    /**
     * Latest countdown reported by the adapter; positive values are saved under "SP_YB_TIMER_LEFT"
     * on pause and before each load.
     */
    private int countdownSeconds = 0;
    private TaskListAdapter taskAdapter;
    /**
     * Parsed reply from the last reward report; showRewardResult consumes it and sets it back to
     * null.
     */
    private VideoTaskProfitResponse taskProfitResponse;
    @ViewInject(R.id.task_desc_tv)
    private TextView taskDescText;
    /**
     * Computed once per view in onViewCreated; chooses which fallback toast text an ad fallback
     * shows.
     */
    private boolean rewardVideoToastEnabled;

    public TaskFragment() {
    }

    public static TaskFragment newInstance() {
        return new TaskFragment();
    }

    /**
     * Public reload that never seeds the stored countdown, because it passes false.
     */
    public void refreshData() {
        loadTaskList(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppLogger.d(" onHiddenChanged -------> "+hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a positive countdown is saved, so a finished countdown of 0 leaves the stored value
        // as it was.
        if (countdownSeconds > 0) {
            SpUtil.save(getContext(), "SP_YB_TIMER_LEFT", countdownSeconds);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flag is set before refreshIfVisible so that an already visible fragment starts its
        // load now; inject then inflates the layout and fills the annotated fields.
        viewCreated = true;
        refreshIfVisible();
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The custom fallback toast is used only when analyze mode is off and the reward-video
        // toast option is on.
        rewardVideoToastEnabled = !AppConfig.getInstance().isAnalyze() && AppConfig.getInstance().isRewardVideoToast();
        setupTaskList();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        visibleToUser = false;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This hint can arrive before the view exists; refreshIfVisible then returns early, and
        // the load happens from onCreateView instead.
        refreshIfVisible();
    }

    /**
     * Cases: view not created, nothing happens; hint true, reload and mark as shown; hint false
     * after having been shown, pauseCountdown; hint false and never shown, nothing happens.
     */
    private void refreshIfVisible() {
        if (!viewCreated)
            return;
        if (getUserVisibleHint()) {
            refreshData();
            visibleToUser = true;
        } else if (visibleToUser) {
            pauseCountdown();
        }
    }


    public void pauseCountdown() {
    }

    /**
     * isCountDown is true only when showRewardResult passes showAd true, which happens after a
     * successful coin-task video reward.
     */
    public void loadTaskList(boolean isCountDown) {
        AppLogger.d("ybTimeLeft22222=" + countdownSeconds);
        // Saving the running countdown first means the read in onSuccess sees the latest value, so
        // a countdown still in progress is not overwritten by the server value.
        if (countdownSeconds > 0 && getContext() != null) {
            SpUtil.save(getContext(), "SP_YB_TIMER_LEFT", countdownSeconds);
        }
        TaskListRequest taskListRequest = new TaskListRequest();
        String jsonStr = GsonUtil.getInstance().toJson(taskListRequest);
        RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.VIDEO_TASK_LIST);
        // The "sppid" header carries SignUtil's signature over the same request object that is
        // sent as the JSON body.
        params.addHeader("sppid", SignUtil.sign(taskListRequest, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(jsonStr);
        NetRequestUtil.getInstance().post(getActivity(), params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                AppLogger.d("VIDEO_TASK_LIST=" + result);
                TaskListResponse taskListResponse = GsonUtil.getInstance().fromJson(result, TaskListResponse.class);
                // A refused or unreadable reply keeps the list shown: the spinner stops and the
                // server's message, if any, is shown.
                if (taskListResponse == null || taskListResponse.getRet_code() != 1) {
                    refreshLayout.setRefreshing(false);
                    ToastUtil.show(taskListResponse == null ? null : taskListResponse.getMsg_desc());
                    return;
                }
                // Clearing happens only after a valid reply, so a failed load never empties the
                // list.
                taskItems.clear();
                String taskDesc = taskListResponse.getTask_desc();
                // An empty description keeps the text already shown; a non-empty one is rendered
                // as HTML.
                if (!TextUtils.isEmpty(taskDesc)) {
                    taskDescText.setText(Html.fromHtml(taskDesc));
                }
                TaskListResponse.TaskBean coinTask = taskListResponse.getTask_coin();
                // Type 2 marks the coin task; the click handler sends type 2 to the ad flow and
                // type 1 to the other task actions.
                coinTask.setType(2);
                if (getContext() != null) {
                    // Example: with a stored value of 0 and a coin-task countdown of 30, a
                    // countdown load stores 30; with a stored value of 12, the 12 is kept.
                    int timeLeft = SpUtil.get(getContext(), "SP_YB_TIMER_LEFT", 0);
                    AppLogger.d("isCountDown=" + isCountDown + ",timeLeft====" + timeLeft);
                    if (isCountDown && timeLeft == 0) {
                        SpUtil.save(getContext(), "SP_YB_TIMER_LEFT", coinTask.getCountDown());
                    }
                }
                taskItems.add(coinTask);
                List<TaskListResponse.TaskBean> taskBeans = taskListResponse.getTasks();
                // Only tasks with isShow equal to 1 are added, each tagged type 1, in server order
                // after the coin task.
                for (TaskListResponse.TaskBean taskBean : taskBeans) {
                    if (taskBean.getIsShow() == 1) {
                        taskBean.setType(1);
                        taskItems.add(taskBean);
                    }
                }
                taskAdapter.setData(taskItems);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailed(Throwable throwable, boolean isOnCallback) {
                // The spinner stops and the user is told; the list already shown stays.
                refreshLayout.setRefreshing(false);
                ToastUtil.show(getContext(), "网络异常，请稍后再试");
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * Exceptions from dismiss, for example on a window whose activity has gone, are caught and
     * printed rather than thrown.
     */
    private void dismissLoadingDialog() {
        try {
            if (null != loadingDialog) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //请求 任务的收益 POST
    private void reportReward(String resultId, XzAdCallbackModel model, String sign, final int rewardType) {

        // Reports a reward through SdkManager with biztype "task". rewardType 1 is the dialog
        // confirm, 2 the coin-task video and 3 the dialog video. Ad fields are copied only when a
        // model is given, so the confirm path with a null model sends just the result id.
        MPassProfitRequest profitRequest = new VideoBoxProfitRequest();
        profitRequest.setResultid(resultId);

        if (model != null) {
            profitRequest.setCodeid(model.getAdPosId());
            profitRequest.setEcpm(model.getmEcpm());
            profitRequest.setAdv_media(model.getAdv_media());
            profitRequest.setAdv_uuid(model.getAdv_uuid());
            profitRequest.setAdv_sourcetype(model.getAdv_sourcetype());
            JHLogUtils.e("xzAdCallbackModel=" + model.toString());
        }
        profitRequest.setBiztype("task");
        SdkManager.getInstance().requestProfit(profitRequest, new SdkManager.ProfitCallback() {
            @Override
            public void onSuccess(String result) {
                AppLogger.d("VIDEO_TASK_PROFIT=" + result);
                taskProfitResponse = GsonUtil.getInstance().fromJson(result, VideoTaskProfitResponse.class);

                AppLogger.d("taskProfitResponse====" + adPlaying);
                // The result is shown here only if the ad was already shown, skipped, or the
                // confirm path set the flag first; otherwise the stored reply waits for onAdShow.
                // Type 2 passes showAd true, so the reload seeds the countdown; types 1 and 3 pass
                // false.
                if (adPlaying) {
                    if (rewardType == 2) {
                        showRewardResult(rewardType, true);
                    } else {
                        showRewardResult(rewardType, false);
                    }
                }
                // Cleared after each reply so that the same flag does not trigger a second
                // display.
                adPlaying = false;
            }

            @Override
            public void onFailed(Throwable throwable) {
                adPlaying = false;
                // After a failed report, the list is reloaded to reflect server state;
                // taskProfitResponse is left unchanged.
                loadTaskList(false);
            }
        });
    }

    /**
     * Runs from onViewCreated after injection, so the RecyclerView, refresh layout and icon fields
     * are already set.
     */
    private void setupTaskList() {
        taskAdapter = new TaskListAdapter(getActivity(), taskItems, new TaskListAdapter.TaskActionListener() {
            @Override
            public void onRefresh() {
                loadTaskList(false);
            }

            @Override
            public void onCountdown(int countdown) {
                // Only stores the value; it is written to preferences on pause and at the start of
                // each load.
                countdownSeconds = countdown;
            }

            @Override
            public void onItemAction(TaskListResponse.TaskBean taskBean, int type) {

            }
        });

        taskRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        taskRecyclerView.setAdapter(taskAdapter);

        taskAdapter.setOnItemClickListener(new BaseItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(BaseItemAdapter adapter, View view, int position) {
                // Taps are ignored while the shared ad-play state reports an ad in progress.
                if(AdPlayState.isAdPlaying()){
                    return;
                }

                TaskListResponse.TaskBean taskBean = (TaskListResponse.TaskBean) adapter.getItem(position);
                if (taskBean == null) {
                    return;
                }
                // Coin task: status 0 shows the task toast, a positive local countdown tells the
                // user how many seconds to wait, and only a zero or negative countdown starts an
                // ad.
                if (taskBean.getType() == 2) {
                    if (taskBean.getBtnStatus() == 0) {
                        ToastUtil.show(taskBean.getTaskToast());
                    } else {
                        int localCountDown = taskBean.getLocalCountDown();
                        if (localCountDown > 0) {
                            ToastUtil.show("请" + localCountDown + "秒后再来");
                        } else {
                            NetRequestUtil.getInstance().postEventLog("watch_video_get_gold_click", "watch_video_get_gold_click", "", "");
                            final String resultId = taskBean.getResultid();
                            // Cleared before playing, so a profit reply that arrives before
                            // onAdShow is stored and not shown early.
                            adPlaying = false;

                            String adRewardVideo1 = "reward_rewardvideo1";
                            // Uses the highest-ecpm code found for the first reward slot, but
                            // swaps "reward_rewardvideo2" back to "reward_rewardvideo1" for this
                            // task.
                            String codeId = AdManager.getMaxEcpmAdCode(getActivity(), adRewardVideo1);
                            if (codeId.equals("reward_rewardvideo2")) {
                                codeId = adRewardVideo1;
                            }
                            AdManager.playPreVideo(getActivity(), codeId, new RewardVideoCallback() {
                                @Override
                                public void onAdShow() {
                                    adPlaying = true;
                                    if (taskProfitResponse != null) {
                                        // The profit reply arrived first, so the result is shown
                                        // now as a coin-task reward with a countdown reload.
                                        showRewardResult(2, true);
                                    }
                                }

                                @Override
                                public void onReward(String sign, XzAdCallbackModel xzAdCallbackModel) {
                                    reportReward(resultId, xzAdCallbackModel, sign, 2);
                                }

                                @Override
                                public void onAdSkip(XzAdCallbackModel xzAdCallbackModel) {
                                    // Marks the ad as played, so a profit reply that arrives later
                                    // is shown immediately.
                                    adPlaying = true;
                                    ToastUtil.show(getContext(), "请观看完整广告，可获得大量奖励");
                                }

                                @Override
                                public void onAdError() {
                                    ToastUtil.show(getContext(), "广告播放失败，请稍后再试");
                                }

                                @Override
                                public void onAdFallback(String dsp, XzAdCallbackModel xzAdCallbackModel) {
                                    AppLogger.d("元宝激励视频====" + xzAdCallbackModel.getAdPosId() + ",,,ecpm==" + xzAdCallbackModel.getmEcpm());
                                    //兜底toast
                                    if (rewardVideoToastEnabled && !TextUtils.isEmpty(AppConfig.getInstance().getRewardVideoToastMsg())) {
                                        ToastUtil.show(MainApplication.getAppContext(), AppConfig.getInstance().getRewardVideoToastMsg());
                                    } else {
                                        ToastUtil.show(MainApplication.getAppContext(), getString(R.string.toast_tips_2));
                                    }
                                }


                                @Override
                                public void onAdLoadFail() {
                                    ToastUtil.show(getContext(), "广告播放失败，请稍后再试");
                                }
                            });

                        }
                    }
                } else {
                    // Other tasks: status 1 posts event type 6, status 2 fetches profit info and
                    // opens the claim dialog, status 3 shows the task toast, and any other status
                    // does nothing.
                    if (taskBean.getBtnStatus() == 1) {
                        NetRequestUtil.getInstance().postEventLog("complete_click", "complete_click", taskBean.getTaskType(), "");
                        ActionEvent event = new ActionEvent().setType(6);
                        AppEventBus.getDefault().post(event);

                    } else if (taskBean.getBtnStatus() == 2) {
                        //领取
                        NetRequestUtil.getInstance().postEventLog("reward_click", "reward_click", taskBean.getTaskType(), "");
                        loadTaskProfitInfo(taskBean.getTaskType());
                    } else if (taskBean.getBtnStatus() == 3) {
                        ToastUtil.show(taskBean.getTaskToast());

                    }
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Keeps the spinner on until onSuccess or onFailed of the load turns it off.
                refreshLayout.setRefreshing(true);
                loadTaskList(false);
            }
        });

        // The clock icon is shown and wired only while the fragment is attached; a tap posts event
        // type 12.
        if (null != getContext() && null != getActivity()) {
            clockRewardIcon.setVisibility(View.VISIBLE);

            clockRewardIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActionEvent event = new ActionEvent().setType(12);
                    AppEventBus.getDefault().post(event);
                }
            });
        }

    }

    //领取的任务的钱 POST
    private void loadTaskProfitInfo(final String taskCode) {

        // Shows the loading dialog and posts the signed task code. A reply with ret_code 1 opens
        // the profit dialog, any other parsed reply shows its message, and an unparsable reply
        // only closes the loading dialog.
        showLoadingDialog(getActivity());

        final VideoTaskProfitInfoRequest profitRequest = new VideoTaskProfitInfoRequest();
        profitRequest.setTaskcode(taskCode);
        String jsonStr = GsonUtil.getInstance().toJson(profitRequest);
        RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.VIDEO_TASK_PROFIT_INFO);
        params.addHeader("sppid", SignUtil.sign(profitRequest, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(jsonStr);
        NetRequestUtil.getInstance().post(getActivity(), params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                AppLogger.d("VIDEO_TASK_PROFIT_INFO=" + result);
                VideoTaskProfitInfoResponse videoTaskProfitInfoResponse = GsonUtil.getInstance().fromJson(result, VideoTaskProfitInfoResponse.class);
                if (null != videoTaskProfitInfoResponse && videoTaskProfitInfoResponse.getRet_code() == 1) {
                    createProfitDialog(videoTaskProfitInfoResponse, taskCode).show();
                } else if (null != videoTaskProfitInfoResponse) {
                    ToastUtil.show(videoTaskProfitInfoResponse.getMsg_desc());
                }
            }

            @Override
            public void onFailed(Throwable throwable, boolean isOnCallback) {
                AppLogger.d("领取失败 -----> ");
                dismissLoadingDialog();
                ToastUtil.show("领取失败");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Replaces any showing loading dialog with a new one, shown only if the activity is not
     * finishing.
     */
    private void showLoadingDialog(Activity activity) {
        try {
            if (null != loadingDialog && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = new LoadingDialog(activity);
            if (!activity.isFinishing() && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any earlier profit dialog is dismissed and dropped, so only one exists; its callbacks and
     * showRewardResult all refer to the profitDialog field.
     */
    private TaskProfitDialog createProfitDialog(VideoTaskProfitInfoResponse videoTaskProfitInfoResponse, final String taskCode) {
        if (profitDialog != null) {
            if (profitDialog.isShowing()) {
                profitDialog.dismiss();
            }
            profitDialog = null;
        }
        profitDialog = new TaskProfitDialog(getContext(), null,
                -1, videoTaskProfitInfoResponse, taskCode, 2, new TaskProfitCallback() {
            @Override
            public void onConfirm(String resultId, String sign) {
                if (profitDialog != null) {
                    profitDialog.dismiss();
                }
                // Set before reporting, so the reply shows the result at once as type 1 and is not
                // left waiting for an ad.
                adPlaying = true;
                reportReward(resultId, null, "", 1);
            }

            @Override
            public void onWatchAd(final String resultId, String sign) {
                final long currentTime = System.currentTimeMillis();
                final long time = currentTime - lastAdTime;

                // Example: a failure 2000 ms ago gives time 2000 and a wait of ceil(3000 / 1000.0)
                // = 3 seconds; at 4500 ms the wait is 1 second; with lastAdTime 0 the difference
                // is huge and the check passes.
                if (time < 5 * 1000) {
                    ToastUtil.show(getContext(), "正在准备广告，请" + ((int) Math.ceil((5 * 1000 - time) / 1000.0)) + "秒后再试");
                    return;
                }
                // Reset so that the next tap is throttled only if this attempt also fails.
                lastAdTime = 0;
                adPlaying = false;

                String adRewardVideo1 = "reward_rewardvideo1";
                String codeId = AdManager.getMaxEcpmAdCode(getActivity(), adRewardVideo1);
                AdManager.playPreVideo(getActivity(), codeId, new RewardVideoCallback() {
                    @Override
                    public void onAdShow() {
                        adPlaying = true;
                        if (taskProfitResponse != null) {
                            // The reply came before the ad showed, so it is displayed now as a
                            // dialog-video reward with no countdown seeding.
                            showRewardResult(3, false);
                        }
                    }

                    @Override
                    public void onReward(String sign, XzAdCallbackModel xzAdCallbackModel) {
                        reportReward(resultId, xzAdCallbackModel, sign, 3);
                    }

                    @Override
                    public void onAdSkip(XzAdCallbackModel xzAdCallbackModel) {
                        adPlaying = true;
                        // A skip closes the claim dialog, and the flag makes any later reply
                        // display immediately.
                        if (profitDialog != null) {
                            profitDialog.dismiss();
                        }
                        ToastUtil.show(getContext(), "请观看完整广告，可获得大量奖励");
                    }

                    @Override
                    public void onAdError() {
                        // Stamping the failure time starts the 5-second window that onWatchAd
                        // enforces.
                        lastAdTime = System.currentTimeMillis();
                        ToastUtil.show(getContext(), "广告播放失败，请5秒后再试");
                    }

                    @Override
                    public void onAdFallback(String dsp, XzAdCallbackModel xzAdCallbackModel) {
                        //兜底toast
                        if (rewardVideoToastEnabled && !TextUtils.isEmpty(AppConfig.getInstance().getRewardVideoToastMsg())) {
                            ToastUtil.show(MainApplication.getAppContext(), AppConfig.getInstance().getRewardVideoToastMsg());
                        } else {
                            ToastUtil.show(MainApplication.getAppContext(), getString(R.string.toast_tips_2));
                        }
                    }

                    @Override
                    public void onAdLoadFail() {
                        lastAdTime = System.currentTimeMillis();
                        ToastUtil.show(getContext(), "广告播放失败，请5秒后再试");
                    }
                });
            }

            @Override
            public void onClaim(int taskId) {
                // Claiming posts event type 11 carrying the task id for other listeners to handle.
                ActionEvent actionEvent = new ActionEvent().setType(11);
                actionEvent.setValue(taskId);
                AppEventBus.getDefault().post(actionEvent);
            }
        });
        return profitDialog;
    }


    /**
     * The dialog is dismissed only while the activity is alive. A missing reply or a ret_code
     * other than 1 shows its message if non-empty and reloads plainly; a success shows the reward
     * toast with cash and coin amounts and reloads with showAd. The reply is cleared at the end,
     * so the other callback path cannot show it again.
     */
    private void showRewardResult(int taskType, boolean showAd) {
        if (null != profitDialog && getActivity() != null &&
                !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            profitDialog.dismiss();
        }

        if (null == taskProfitResponse || taskProfitResponse.getRet_code() != 1) {
            if (null != taskProfitResponse && !TextUtils.isEmpty(taskProfitResponse.getMsg_desc())) {
                ToastUtil.show(taskProfitResponse.getMsg_desc());
            }

            loadTaskList(false);
        } else {
            String coinAmount = taskProfitResponse.getCoin_amount();
            String cashAmount = taskProfitResponse.getAccount_amount();

            ToastUtil.showRewardToast(getActivity(), rewardToastLayout,
                    taskType, cashAmount, coinAmount);

            loadTaskList(showAd);
        }
        taskProfitResponse = null;
    }
}
