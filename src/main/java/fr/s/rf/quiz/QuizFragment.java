/*
 * Runs a two-choice listening quiz page. Questions arrive page by page from the server, each one
 * is played as a looping ExoPlayer clip or with raw-resource background music, and the text of the
 * tapped answer is posted back. The reply decides the answer colours, the sounds and the novice
 * and ad-reward flows, and showQuestion then moves to the next question. The page, index and
 * streak are kept in preferences so a restart resumes where it stopped. Lifecycle and
 * pager-visibility callbacks pause and resume the audio, the cash-hint overlay and the guide
 * timer. A scrolling danmu pair and two withdraw boxes run beside the quiz. When hideQuiz is set,
 * most of these stay off and answers go through answerHandler.
 */
package fr.s.rf.quiz;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.jukan.jhadsdk.common.utils.JHLogUtils;
import com.solvalor.gaoshou.R;
import com.solvalor.gaoshou.application.MainApplication;
import com.solvalor.gaoshou.base.BaseFragment;
import com.solvalor.gaoshou.net.AppURL;
import com.solvalor.gaoshou.net.NetRequestUtil;
import com.solvalor.gaoshou.net.request.AnswerProfitRequest;
import com.solvalor.gaoshou.net.request.AnswerResultRequest;
import com.solvalor.gaoshou.net.request.BaseRequestData;
import com.solvalor.gaoshou.net.request.LuckCashToastRequest;
import com.solvalor.gaoshou.net.request.LuckInfoRequest;
import com.solvalor.gaoshou.net.request.MPassProfitRequest;
import com.solvalor.gaoshou.net.request.QuestionListRequest;
import com.solvalor.gaoshou.net.response.AnswerListResponse;
import com.solvalor.gaoshou.net.response.AnswerProfitResponse;
import com.solvalor.gaoshou.net.response.AnswerResultResponse;
import com.solvalor.gaoshou.net.response.LuckCashToastResponse;
import com.solvalor.gaoshou.net.response.LuckInfoResponse;
import com.solvalor.gaoshou.net.response.LuckRewardResponse;
import com.solvalor.gaoshou.net.response.QuestionInfo;
import com.solvalor.gaoshou.net.response.video.VideoDanMuListResponse;
import com.solvalor.gaoshou.widget.CashHintView;
import com.solvalor.gaoshou.widget.text.SerifHeiMediumTextView;

import fr.s.rf.ad.RewardAdListener;
import fr.s.rf.common.GsonUtil;
import fr.s.rf.config.AppConfig;
import fr.s.rf.dialog.FirstEnterDialog;
import fr.s.rf.dialog.LoadingDialog;
import fr.s.rf.dialog.LuckDescDialog;
import fr.s.rf.dialog.LuckPrizeDialog;
import fr.s.rf.dialog.LuckResultDialog;
import fr.s.rf.dialog.NewUserCoinDialog;
import fr.s.rf.dialog.RewardVideoDialog;
import fr.s.rf.dialog.WelcomeDialog;
import fr.s.rf.event.ActionEvent;
import fr.s.rf.event.AppEventBus;
import fr.s.rf.log.AppLogger;
import fr.s.rf.sdk.SdkManager;
import fr.s.rf.quiz.CashCountDownTimer;
import fr.s.rf.timer.CountdownListener;
import fr.s.rf.ads.AdManager;
import fr.s.rf.utils.ClickUtil;
import fr.s.rf.ads.DimenUtil;
import fr.s.rf.ads.SignUtil;
import fr.s.rf.ads.SoundUtil;
import fr.s.rf.ads.SpUtil;
import fr.s.rf.utils.TimeFormatUtil;
import fr.s.rf.ads.ToastUtil;

import java.io.InputStream;
import java.util.List;
import java.util.Random;

import old_adsdk.model.XzAdCallbackModel;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_main_question_layout)
public class QuizFragment extends BaseFragment {

    /**
     * These fields are filled by xUtils when onCreateView calls x.view().inject, so each one is
     * null until that call returns. checkVisibility runs initData inside onCreateView before
     * injection, and initData only reads preferences and starts requests, leaving the view work to
     * later reply callbacks.
     */
    @ViewInject(R.id.quiz_current_true_total_num_tv) public TextView currentTrueTotalText;
    @ViewInject(R.id.guide_force_quiz_answer1_iv) public ImageView forceGuideImage1;
    @ViewInject(R.id.guide_force_quiz_answer2_iv) public ImageView forceGuideImage2;
    @ViewInject(R.id.guide_quiz_answer2_iv) public ImageView guideAnswer2Image;
    @ViewInject(R.id.quiz_answer1_btn) public SerifHeiMediumTextView answer1Button;
    @ViewInject(R.id.quiz_answer1_rl) public RelativeLayout answer1Layout;
    @ViewInject(R.id.quiz_answer2_btn) public SerifHeiMediumTextView answer2Button;
    @ViewInject(R.id.quiz_answer2_rl) public RelativeLayout answer2Layout;
    @ViewInject(R.id.quiz_answer3_btn) public Button answer3Button;
    @ViewInject(R.id.quiz_answer4_btn) public Button answer4Button;
    @ViewInject(R.id.quiz_debug_layout) public LinearLayout debugLayout;
    @ViewInject(R.id.quiz_first_guide) public ImageView firstGuideImage;
    @ViewInject(R.id.quiz_number_tv) public TextView quizNumberText;
    @ViewInject(R.id.quiz_progress_bar) public ProgressBar progressBar;
    @ViewInject(R.id.quiz_progress_pkg_iv) public ImageView progressPkgIcon;
    @ViewInject(R.id.quiz_top_scoll_dm_content1) public TextView danmuText1;
    @ViewInject(R.id.quiz_top_scoll_dm_content2) public TextView danmuText2;
    @ViewInject(R.id.quiz_top_scoll_dm_img1) public ImageView danmuAvatar1;
    @ViewInject(R.id.quiz_top_scoll_dm_img2) public ImageView danmuAvatar2;
    @ViewInject(R.id.quiz_tips_switch) public CheckBox danmuSwitch;
    @ViewInject(R.id.quiz_title_iv) public ImageView titleImage;
    @ViewInject(R.id.quiz_title_tv) public SerifHeiMediumTextView titleText;
    @ViewInject(R.id.quiz_total_true_answer_tv) public TextView totalTrueText;
    @ViewInject(R.id.iv_guide_daily_withdraw_box) public ImageView guideDailyBoxImage;
    @ViewInject(R.id.iv_guide_question_withdraw_box) public ImageView guideQuestionBoxImage;
    @ViewInject(R.id.liandui_gewei) public ImageView unitsDigitImage;
    @ViewInject(R.id.liandui_shiwei) public ImageView tensDigitImage;
    @ViewInject(R.id.ll_liandui) public LinearLayout liandui;
    @ViewInject(R.id.quiz_progress_pkg_btn) public RelativeLayout progressPkgBtn;
    @ViewInject(R.id.quiz_pkg_tips) public ImageView quizPkgTipsIcon;
    @ViewInject(R.id.quiz_questions_left_tv) public TextView questionsLeftText;
    @ViewInject(R.id.rl_daily_withdraw_box) public RelativeLayout dailyWithdrawBox;
    @ViewInject(R.id.rl_question_withdraw_box) public RelativeLayout questionWithdrawBox;
    @ViewInject(R.id.tv_daily_withdraw_box_tips) public SerifHeiMediumTextView dailyWithdrawTipsText;
    @ViewInject(R.id.tv_question_withdraw_box_tips) public SerifHeiMediumTextView questionWithdrawTipsText;
    @ViewInject(R.id.layout_reward_toast) public RelativeLayout rewardToastLayout;
    @ViewInject(R.id.quiz_top_scoll_tips1) public RelativeLayout danmuLayout1;
    @ViewInject(R.id.quiz_top_scoll_tips2) public RelativeLayout danmuLayout2;
    @ViewInject(R.id.swipeRefreshLayout_question) public SwipeRefreshLayout swipeRefresh;

    /**
     * Created lazily by the cash-hint timer and added to the activity's content view rather than
     * to this fragment's layout. When a hint ends or the timer is cancelled the view is hidden,
     * not removed, and it is re-parented the next time it shows.
     */
    public CashHintView cashHintView;
    private AnimatorSet shakeAnimator;
    private AnswerProfitResponse profitResponse;
    private AnswerResultResponse answerResult;
    private AnimatorSet enterAnimator;
    private AnimatorSet danmuAnimator;
    /**
     * A mutable list from the danmu reply, where a user withdraw tip may be inserted at index 0.
     * answerHandler reads it on message 4, and the animator's start listener uses its size to
     * decide whether the second row shows.
     */
    private List<VideoDanMuListResponse.DanMuInfo> danmuList;
    private List<VideoDanMuListResponse.CashHint> cashHints;
    public boolean noviceMode;
    private boolean cashHintEnabled;
    private boolean rewardVideoToastEnabled;
    /**
     * Copied from AppConfig.isAnalyze in both initData and onViewCreated. When true, the streak,
     * progress, danmu switch, withdraw boxes, cash hint and reward toast stay off, and answers are
     * judged through answerHandler instead of applyAnswerResult.
     */
    private boolean hideQuiz;
    private boolean firstEnter;
    private boolean danmuEnabled;
    private boolean withdrawEnabled;
    private int danmuIndex = 0;
    private int cashHintIndex = 0;
    /**
     * Type 1 shows the text title and plays the clip, and type 2 shows the image title with
     * background music. Type 4 plays the clip with neither title view visible. Any other value
     * hides both titles and plays background music, as type 2 does.
     */
    private int questionType = 1;
    /**
     * Position in questions, saved by showQuestion and restored by initData; reset to 0 when the
     * page advances.
     */
    private int questionIndex;
    /**
     * Server page of the current list; fetchQuestionList wraps it to 1 at 150.
     */
    private int currentPage;
    /**
     * Count of consecutive right answers. It is sent with each answer, shown as two digit images
     * capped at 99, and saved with the index.
     */
    private int serialRight;
    private int totalTrueCount;
    private int questionNumber;
    /**
     * The progress package button acts only while this is 1.
     */
    private int progressState;
    private LoadingDialog loadingDialog;
    private QuestionInfo currentQuestion;
    private List<QuestionInfo> questions;
    private AssetManager assetManager;
    private RewardVideoDialog videoRewardDialog;
    private LuckResultDialog luckRewardDialog;
    private LuckDescDialog rewardDialog;
    private LuckPrizeDialog luckDialog;
    private WelcomeDialog welcomeDialog;
    private NewUserCoinDialog newUserCoinDialog;
    private CashCountDownTimer dailyBoxTimer;
    private CashCountDownTimer questionBoxTimer;
    private CountDownTimer bounceTimer;
    private CashCountDownTimer cashHintTimer;
    private Handler marqueeHandler;
    /**
     * Subtype for the reward event, set from the stage of the last profit request: 1 for a reward
     * with no ad, 3 after a rewarded ad.
     */
    private int rewardType;
    /**
     * One half of a two-party handshake with profitResponse: showProfitResult runs only when both
     * a granted or direct reward (this flag) and a profit reply exist, whichever arrives second.
     */
    private boolean luckRewardPending = false;
    private Handler uiHandler;
    private Runnable showLoadingRunnable;
    /**
     * Set by onResume and setUserVisibleHint(true), and cleared by onPause, onStop and a hidden
     * hint. preparePlayer starts playback at once only when both this and the user-visible hint
     * are true.
     */
    private boolean pageVisible = false;
    private MediaPlayer bgPlayer;
    private MediaPlayer mediaPlayer;
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;
    /**
     * viewReady lets checkVisibility act once onCreateView has started. loaded records that
     * initData ran, so a later hidden hint goes to onPageHidden.
     */
    public boolean viewReady = false;
    public boolean loaded = false;
    private QuizListener quizListener;
    /**
     * Bound to the looper of the thread that constructs the fragment. Messages 1 and 2 come from
     * showAnswerFeedback 500 ms after a hideQuiz answer, and message 4 comes from the end of the
     * danmu animation.
     */
    @SuppressLint({"HandlerLeak"})
    private Handler answerHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(@NonNull Message msg) {
            int what = msg.what;
            if (what != 1) {
                if (what != 2) {
                    if (what == 4) {
                        try {
                            // The animation end can arrive after the page is gone, so every view,
                            // the list and a live activity are checked first. With danmuEnabled
                            // false the rows are still rebound but the scroll is not restarted,
                            // which is what ending the animator in setDanmuEnabled(false) leads
                            // to.
                            if (QuizFragment.this.danmuLayout1 != null && QuizFragment.this.danmuLayout2 != null && QuizFragment.this.danmuList != null && QuizFragment.this.danmuList.size() > 0 && QuizFragment.this.getActivity() != null && !QuizFragment.this.getActivity().isFinishing()) {
                                VideoDanMuListResponse.DanMuInfo nextInfo1 = QuizFragment.this.getNextDanmu();
                                VideoDanMuListResponse.DanMuInfo nextInfo2 = QuizFragment.this.getNextDanmu();
                                QuizFragment.this.bindDanmu(nextInfo1, nextInfo2);
                                if (QuizFragment.this.danmuEnabled) {
                                    QuizFragment.this.danmuAnimator.start();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Wrong answer in hideQuiz mode: the index still advances, so the question is
                    // not asked again, and the streak returns to 0.
                    SoundUtil.play(R.raw.quiz_answer_fail, QuizFragment.this.getContext());
                    AppEventBus.getDefault().post(new ActionEvent().setType(1).setText2(""));
                    ToastUtil.show("答题错误。");
                    QuizFragment.this.questionIndex = QuizFragment.this.questionIndex + 1;
                    QuizFragment.this.serialRight = 0;
                    QuizFragment.this.showQuestion();
                }
            } else {
                // Right answer in hideQuiz mode: the index and streak both grow by one, and
                // showQuestion loads the next page if the index has run past the list.
                SoundUtil.play(R.raw.quiz_answer_success, QuizFragment.this.getContext());
                AppEventBus.getDefault().post(new ActionEvent().setType(1).setText2(""));
                ToastUtil.show("恭喜！答题正确！");
                QuizFragment.this.questionIndex = QuizFragment.this.questionIndex + 1;
                QuizFragment.this.serialRight = QuizFragment.this.serialRight + 1;
                QuizFragment.this.showQuestion();
            }
            return false;
        }
    });

    /**
     * Takes no arguments; all setup happens in the lifecycle and visibility callbacks.
     */
    public static QuizFragment newInstance() {
        return new QuizFragment();
    }

    /**
     * Called from checkVisibility each time the page is visible with a view started, so every
     * showing reloads the saved page, index and streak and requests both lists again. It also
     * creates uiHandler, which showLoadingDelayed, hideLoading and the 600 ms advance in
     * applyAnswerResult need.
     */
    public void initData() {
        uiHandler = new Handler(Looper.getMainLooper());
        this.hideQuiz = AppConfig.getInstance().isAnalyze();
        this.firstEnter = SpUtil.getBoolean(this.requireContext(), "SP_FIRST_ENTER", true);
        // The default follows hideQuiz: on in the normal quiz and off when the quiz is hidden. A
        // value stored by the switch takes precedence in both cases.
        this.danmuEnabled = SpUtil.getBoolean(this.requireContext(), "SP_QUESTION_DANMU_STATUS", !this.hideQuiz);
        this.currentPage = SpUtil.getQuestionPage();
        this.questionIndex = SpUtil.getQuestionIndex();
        AppLogger.d("currentPage ----> " + this.currentPage + " ,currentPosition ----> " + this.questionIndex);
        this.serialRight = SpUtil.getSerialRight();
        // The page request starts before the novice and danmu setup. Its reply calls showQuestion,
        // which picks the question at the restored index.
        this.fetchQuestionList(this.currentPage);
        if (!this.hideQuiz) {
            this.noviceMode = AppConfig.getInstance().isNoviceMode();
            this.fetchDanmuList();
            if (SpUtil.getBoolean(this.getContext(), "SP_IS_SHOW_NEW_USER", false)) {
                showNewUserDialog();
            }
        }
    }

    /**
     * Posts an empty request body. As with every request here, SignUtil signs the body and the
     * signature is sent in the sppid header. Only a reply with ret_code 1 changes state; a failure
     * leaves the earlier lists and timers as they were.
     */
    private void fetchDanmuList() {
        BaseRequestData data = new BaseRequestData();
        String jsonBody = GsonUtil.getInstance().toJson(data);
        RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.VIDEO_DANMU_LIST);
        params.addHeader("sppid", SignUtil.sign(data, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(jsonBody);
        NetRequestUtil.getInstance().post(this.getActivity(), params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                AppLogger.d("VIDEO_DANMU_LIST=" + result);
                VideoDanMuListResponse response = GsonUtil.getInstance().fromJson(result, VideoDanMuListResponse.class);
                if (response != null && response.getRet_code() == 1) {
                    cashHints = response.getHints();
                    startCashHintTimer();
                    danmuList = response.getDanmu_list();
                    String mineWithdrawTip = SpUtil.getString(QuizFragment.this.getContext(), "SP_MINE_WITHDRAW_TIP", "");
                    AppLogger.d("mineWithdrawTip==" + mineWithdrawTip);
                    // The user's own withdraw tip is put first once, then cleared from preferences
                    // so it shows a single time. A reply without a list keeps the tip for a later one.
                    if (!TextUtils.isEmpty(mineWithdrawTip) && danmuList != null) {
                        String userPic = SpUtil.getString(MainApplication.getAppContext(), "SP_USER_PIC", "");
                        VideoDanMuListResponse.DanMuInfo info = new VideoDanMuListResponse.DanMuInfo();
                        info.setContent(mineWithdrawTip);
                        info.setIcon(userPic);
                        danmuList.add(0, info);
                        SpUtil.putString(QuizFragment.this.getContext(), "SP_MINE_WITHDRAW_TIP", "");
                    }
                    // The first two entries are bound directly without moving danmuIndex. With
                    // three entries, the first loop therefore shows indices 1 and 2, because
                    // getNextDanmu pre-increments from 0.
                    if (danmuList != null && danmuList.size() > 0) {
                        VideoDanMuListResponse.DanMuInfo info1 = danmuList.get(0);
                        VideoDanMuListResponse.DanMuInfo info2 = danmuList.size() > 1 ? danmuList.get(1) : null;
                        bindDanmu(info1, info2);
                        // Starts the scroll only when it is not already running.
                        // setDanmuEnabled(true) also writes the stored switch state.
                        if (danmuEnabled && danmuAnimator != null && !danmuAnimator.isRunning()) {
                            setDanmuEnabled(true);
                        }
                    }
                }
            }

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Stores both counts and fills the two HTML string resources with them. In hideQuiz mode the
     * two texts are removed instead of filled.
     */
    public void updateProgress(int questionNumber, int trueAnswerTimes) {
        this.questionNumber = questionNumber;
        this.totalTrueCount = trueAnswerTimes;
        if (!this.hideQuiz) {
            String questionNumStr = this.getString(R.string.question_num, String.valueOf(questionNumber));
            this.quizNumberText.setText(Html.fromHtml(questionNumStr));
            String trueNumStr = this.getString(R.string.question_right_num, String.valueOf(this.totalTrueCount));
            this.totalTrueText.setText(Html.fromHtml(trueNumStr));
        } else {
            this.quizNumberText.setVisibility(View.GONE);
            this.totalTrueText.setVisibility(View.GONE);
        }
        // Plays only for question number 1 while firstEnter, read once in initData, is true. Each
        // animator runs 16 times of 1500 ms, which is about 24 seconds. The preference is cleared
        // but the field is not, so another call with number 1 on this instance animates again.
        if (firstEnter && questionNumber == 1) {
            firstGuideImage.setVisibility(View.VISIBLE);
            AnimatorSet firstGuideAnimator = new AnimatorSet();
            ObjectAnimator rotationXAnimator = ObjectAnimator.ofFloat(firstGuideImage, "rotationX", 0, -25, 0);
            rotationXAnimator.setRepeatCount(15); // 动画的重复次数
            rotationXAnimator.setDuration(1500);
            ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(firstGuideImage, "rotation", 0, -15, 0);
            rotationAnimator.setRepeatCount(15); // 动画的重复次数
            rotationAnimator.setDuration(1500);
            firstGuideAnimator.playTogether(rotationXAnimator, rotationAnimator);
            firstGuideAnimator.start();
            SpUtil.putBoolean(this.requireContext(), "SP_FIRST_ENTER", false);
        }
    }

    /**
     * The central step after every answer, retry or page load. It shows questions[questionIndex]
     * or, once the index is past the list, moves to the next page. Callers set questionIndex and
     * serialRight before calling, and both are saved here first so a restart resumes at the same
     * question.
     */
    private void showQuestion() {
        this.resetGuides();
        this.hideGuideImages();
        this.cancelBounceTimer();
        if (this.questions != null && questionIndex < this.questions.size()) {
            SpUtil.saveQuestionIndex(questionIndex);
            SpUtil.saveSerialRight(this.serialRight);
            currentQuestion = this.questions.get(questionIndex);
            answer1Layout.setBackgroundResource(R.mipmap.dfxr_quiz_ic_answer_bg);
            answer2Layout.setBackgroundResource(R.mipmap.dfxr_quiz_ic_answer_bg);
            if (this.questions == null || this.questions.size() == 0) {
                return;
            }
            questionType = currentQuestion.getType();
            String desc = currentQuestion.getDesc();
            titleText.setVisibility(questionType == 1 ? View.VISIBLE : View.GONE);
            titleImage.setVisibility(questionType == 2 ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(desc)) {
                if (questionType == 2) {
                    if (this.getContext() != null) {
                        Glide.with(this.getContext()).load(desc).into(titleImage);
                    }
                } else {
                    titleText.setText(desc);
                }
            }
            // 第一题保持顺序；其余题目随机对换正确答案与错误答案的位置
            ImageView guideImage, forceImage;
            // nextInt(10) gives 0 to 9, and its five odd values put the correct answer on the
            // right, so from the second question on this happens half the time. The tapping guide
            // for the correct side follows the choice: firstGuideImage for the left,
            // guideAnswer2Image for the right.
            if (questionIndex != 0 && new Random().nextInt(10) % 2 != 0) {
                answer1Button.setText(currentQuestion.getError_answer());
                answer2Button.setText(currentQuestion.getAnswer());
                guideImage = guideAnswer2Image;
                forceImage = forceGuideImage2;
            } else {
                answer1Button.setText(currentQuestion.getAnswer());
                answer2Button.setText(currentQuestion.getError_answer());
                guideImage = firstGuideImage;
                forceImage = forceGuideImage1;
            }
            AppLogger.d("---------------> " + currentQuestion.toString());
            // Media starts only while the user-visible hint is set. Preparing a clip replaces the
            // ExoPlayer source, and the player repeats that one clip until it is paused.
            if (this.getUserVisibleHint()) {
                if (questionType == 1 || questionType == 4) {
                    try {
                        this.preparePlayer(requireContext(), currentQuestion.getPlay_url());
                        playBgMusic(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    playBgMusic(true);
                    setPlayerPlaying(false);
                }
            }
            // enterAnimator, built in onViewCreated, slides both answers in over one second. The
            // layouts become clickable again here after submitAnswer disabled them.
            enterAnimator.start();
            answer1Layout.setClickable(true);
            answer2Layout.setClickable(true);

            // Splits the streak into two digits. For example, 37 gives 3 and 7, 5 gives 0 and 5
            // with the tens image hidden, and 120 is capped to 9 and 9.
            int shiwei, gewei;
            if (this.serialRight > 99) {
                shiwei = 9;
                gewei = 9;
            } else {
                shiwei = this.serialRight / 10;
                gewei = this.serialRight % 10;
            }
            tensDigitImage.setVisibility(shiwei == 0 ? View.GONE : View.VISIBLE);
            // Each digit is a PNG under number/ in the app assets, and both streams close with the
            // try block. If either file fails to open, neither image changes and the earlier
            // digits stay.
            try (InputStream swIn = assetManager.open("number/num_" + shiwei + ".png");
                 InputStream gwIn = assetManager.open("number/num_" + gewei + ".png")) {
                Bitmap sw = BitmapFactory.decodeStream(swIn);
                tensDigitImage.setImageBitmap(sw);
                Bitmap gw = BitmapFactory.decodeStream(gwIn);
                unitsDigitImage.setImageBitmap(gw);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The guide for the correct side appears after a 10 second wait, unless a tap, pause
            // or hidden hint cancels the countdown first.
            startGuideBounce(guideImage);
            // answerResult holds the reply to the previous answer, so a next_direct_get of 0 there
            // marks the forced guide on the correct side of this question.
            if (this.answerResult != null && this.answerResult.getNext_direct_get() == 0 && !this.hideQuiz && forceImage != null) {
                forceImage.setVisibility(View.VISIBLE);
            }
        } else {
            // Reached when questions is null or the index is past its end. The index is saved as 0
            // before the fetch, and the new page is saved only when its reply arrives.
            this.currentPage = this.currentPage + 1;
            this.questionIndex = 0;
            this.playBgMusic(false);
            this.setPlayerPlaying(false);
            SpUtil.saveQuestionIndex(this.questionIndex);
            this.fetchQuestionList(this.currentPage);
            AppLogger.d("加载下一页====");
        }
    }

    /**
     * Builds a looping 2 second wobble of the given view without starting it: the rotation swings
     * between -20 and 20 degrees while the scale pulses between 0.95 and 1.05.
     */
    private void prepareShakeAnimation(ImageView targetView) {
        shakeAnimator = new AnimatorSet();
        ObjectAnimator rotation = ObjectAnimator.ofFloat(targetView, "rotation", 0, -15, 15, -20, 20, 0);
        rotation.setRepeatCount(ObjectAnimator.INFINITE); // 动画的重复次数
        rotation.setDuration(2000);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(targetView, "scaleX", 1, 1.05f, 1.05f, 0.95f, 0.95f, 1);
        scaleX.setRepeatCount(ObjectAnimator.INFINITE); // 动画的重复次数
        scaleX.setDuration(2000);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(targetView, "scaleY", 1, 1.05f, 1.05f, 0.95f, 0.95f, 1);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE); // 动画的重复次数
        scaleY.setDuration(2000);
        shakeAnimator.playTogether(rotation, scaleX, scaleY);
    }

    /**
     * The ExoPlayer is created on attach, before the view exists, so preparePlayer and
     * setPlayerPlaying can use it from the first question. REPEAT_MODE_ONE loops the prepared clip
     * until playback is paused.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        @SuppressLint("VisibleForTests")
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        @SuppressLint("VisibleForTests")
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory(bandwidthMeter);
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(requireContext(), trackSelector);
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
    }

    /**
     * Mirrors onAttach: a later attach builds a new player.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // The player made in onAttach and the background music player go with the attachment.
        player.release();
        if (bgPlayer != null) {
            bgPlayer.release();
            bgPlayer = null;
        }
    }

    /**
     * viewReady is set before injection so that checkVisibility can run initData during this call.
     * The injected views are used later, from the reply callbacks that initData's requests
     * trigger.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewReady = true;
        checkVisibility();
        return x.view().inject(this, inflater, container);
    }

    /**
     * Pauses the clip without releasing it so onResume can continue it. It also resets the
     * background music if it is playing, stops the cash-hint countdown and cancels a pending guide
     * countdown.
     */
    @Override
    public void onPause() {
        super.onPause();
        pageVisible = false;
        setPlayerPlaying(false);
        playBgMusic(false);
        hideCashHint();
        cancelBounceTimer();
    }

    /**
     * Resumes only when the user-visible hint is set. CountDownTimer.start begins again, so a
     * pending guide waits the full 10 seconds. Once the guide has shown, bounceTimer is null and
     * nothing restarts it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.getUserVisibleHint()) {
            pageVisible = true;
            if (questionType == 1 || questionType == 4) {
                setPlayerPlaying(true);
            } else {
                playBgMusic(true);
            }
            startCashHintTimer();
            if (bounceTimer != null) {
                bounceTimer.start();
            }
        } else {
            pageVisible = false;
        }
    }

    /**
     * Repeats the onPause steps. Each one tolerates being repeated: the playback flag is only set
     * again, and music that is not playing or a null timer is skipped.
     */
    @Override
    public void onStop() {
        super.onStop();
        pageVisible = false;
        setPlayerPlaying(false);
        playBgMusic(false);
        hideCashHint();
        cancelBounceTimer();
    }

    /**
     * Builds the three animators before any question or danmu reply can arrive, since showQuestion
     * starts enterAnimator without a null check. The remaining setup reads A/B values from
     * AppConfig, and each one is forced off in hideQuiz mode.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getContext() != null) {
            assetManager = getContext().getAssets();
        }
        prepareEnterAnimation(answer1Layout, answer2Layout);
        prepareShakeAnimation(progressPkgIcon);
        prepareDanmuAnimation(danmuLayout1, danmuLayout2);
        this.hideQuiz = AppConfig.getInstance().isAnalyze();
        if (this.hideQuiz) {
            danmuSwitch.setVisibility(View.GONE);
            liandui.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            questionsLeftText.setVisibility(View.GONE);
            progressPkgBtn.setVisibility(View.GONE);
        }
        // Withdraw boxes need both the normal quiz and an A/B value of 1. applyLuckInfo returns
        // early without this flag, so answer replies cannot fill the boxes when it is off.
        this.withdrawEnabled = !this.hideQuiz && AppConfig.getInstance().getAbTestWithdrawBox() == 1;
        if (this.withdrawEnabled) {
            this.dailyWithdrawBox.setVisibility(View.VISIBLE);
            this.questionWithdrawBox.setVisibility(View.VISIBLE);
            this.fetchLuckInfo();
        } else {
            this.dailyWithdrawBox.setVisibility(View.GONE);
            this.questionWithdrawBox.setVisibility(View.GONE);
        }
        this.cashHintEnabled = !this.hideQuiz && AppConfig.getInstance().isAbTestCashHint();
        this.rewardVideoToastEnabled = !this.hideQuiz && AppConfig.getInstance().isRewardVideoToast();
        this.initListeners();
    }

    /**
     * The pager's visibility hook. It can run before the view exists; checkVisibility then returns
     * early, but the audio and timer steps below still run. Becoming visible reloads data and
     * resumes the clip for types 1 and 4, or the music otherwise. Becoming hidden stops all of
     * them.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkVisibility();
        if (isVisibleToUser) {
            startCashHintTimer();
            this.pageVisible = true;
            if (this.questionType == 1 || this.questionType == 4) {
                setPlayerPlaying(true);
            } else {
                this.playBgMusic(true);
            }
            if (this.bounceTimer != null) {
                this.bounceTimer.start();
            }
        } else {
            this.hideCashHint();
            this.cancelBounceTimer();
            this.pageVisible = false;
            setPlayerPlaying(false);
            this.playBgMusic(false);
        }
    }

    public void onPageHidden() {

    }

    /**
     * The switch is set to the stored state before its listener is attached, so the initial
     * setChecked neither writes the preference nor starts the animator. Pull-to-refresh requests
     * the current page again, and its reply shows the question at the current index.
     */
    private void initListeners() {
        danmuSwitch.setChecked(danmuEnabled);
        danmuSwitch.setOnCheckedChangeListener((button, checked) -> onDanmuSwitchChanged(button, checked));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchQuestionList(currentPage);
            }
        });
    }

    /**
     * Stores the switch state, and setDanmuEnabled then stores it again while starting or ending
     * the scroll.
     */
    private void onDanmuSwitchChanged(CompoundButton button, boolean checked) {
        SpUtil.putBoolean(requireContext(), "SP_QUESTION_DANMU_STATUS", checked);
        setDanmuEnabled(checked);
    }

    /**
     * Pre-increments and wraps. With three entries, index 0 gives 1, and index 2 gives 3, which
     * wraps to 0. With one entry, every call returns element 0. The list must not be empty, which
     * answerHandler checks before calling.
     */
    private VideoDanMuListResponse.DanMuInfo getNextDanmu() {
        if (++danmuIndex >= danmuList.size()) {
            danmuIndex = 0;
        }
        return danmuList.get(danmuIndex);
    }

    /**
     * The first entry must not be null. Each avatar is loaded through Glide with a circle crop,
     * and each content string is parsed as HTML; empty content keeps the previous text. A null
     * second entry hides the second row, which the animator start listener shows again when the
     * list has at least two entries.
     */
    private void bindDanmu(VideoDanMuListResponse.DanMuInfo danmuInfo1, VideoDanMuListResponse.DanMuInfo danmuInfo2) {
        String url1 = danmuInfo1.getIcon();
        String content1 = danmuInfo1.getContent();
        if (this.getContext() != null) {
            Glide.with(this.getContext()).load(url1).apply(new RequestOptions().transform(new CircleCrop())).into(danmuAvatar1);
        }
        if (!TextUtils.isEmpty(content1)) {
            danmuText1.setText(Html.fromHtml(content1));
        }
        if (danmuInfo2 != null) {
            danmuLayout2.setVisibility(View.VISIBLE);
            String url2 = danmuInfo2.getIcon();
            String content2 = danmuInfo2.getContent();
            if (this.getContext() != null) {
                Glide.with(this.getContext()).load(url2).apply(new RequestOptions().transform(new CircleCrop())).into(danmuAvatar2);
            }
            if (!TextUtils.isEmpty(content2)) {
                danmuText2.setText(Html.fromHtml(content2));
            }
        } else {
            danmuLayout2.setVisibility(View.GONE);
        }
    }

    /**
     * xUtils routes clicks on the five listed ids here. The text of the tapped slot is sent rather
     * than a side, because sides are randomized and correctness is judged by comparing that text
     * with the question's answer.
     */
    @Event(type = View.OnClickListener.class, value = {
            R.id.quiz_answer1_rl, R.id.quiz_answer2_rl,
            R.id.quiz_progress_pkg_btn,
            R.id.rl_daily_withdraw_box, R.id.rl_question_withdraw_box})
    @SuppressLint({"NonConstantResourceId"})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.quiz_answer1_rl:
                if (ClickUtil.isFastClick()) return;
                submitAnswer(this.answer1Button.getText().toString(), 1);
                break;
            case R.id.quiz_answer2_rl:
                if (ClickUtil.isFastClick()) return;
                submitAnswer(this.answer2Button.getText().toString(), 2);
                break;
            case R.id.quiz_progress_pkg_btn:
                // Pauses all media, the guide countdown and the cash hint before handing control
                // to the listener. Taps while progressState is anything other than 1 do nothing.
                if (this.progressState == 1) {
                    setPlayerPlaying(false);
                    playBgMusic(false);
                    cancelBounceTimer();
                    hideCashHint();
                    if (quizListener != null) {
                        quizListener.onProgressClick();
                    }
                }
                break;
            // While the daily countdown runs, a tap asks the server for the cash toast with type
            // 2. After the countdown the text reads 100%提现, which contains 提现, so a tap opens the
            // luck result dialog.
            case R.id.rl_daily_withdraw_box:
                if (ClickUtil.isFastClick()) return;
                guideDailyBoxImage.setVisibility(View.GONE);
                if (dailyBoxTimer != null && dailyBoxTimer.isRunning()) {
                    requestLuckCashToast(2);
                    return;
                }
                if (dailyWithdrawTipsText.getText().toString().trim().contains("提现")) {
                    buildLuckRewardDialog().show();
                    return;
                }
                break;
            // While the question countdown runs, a tap asks for the type 1 cash toast. Otherwise
            // the text set by applyLuckInfo decides: 再猜N首歌 contains 再 and is repeated as a toast,
            // and 立即提现 contains 提现 and opens the prize dialog.
            case R.id.rl_question_withdraw_box:
                if (ClickUtil.isFastClick()) return;
                guideQuestionBoxImage.setVisibility(View.GONE);
                if (questionBoxTimer != null && questionBoxTimer.isRunning()) {
                    requestLuckCashToast(1);
                    return;
                }
                String tips = questionWithdrawTipsText.getText().toString().trim();
                if (tips.contains("再")) {
                    ToastUtil.show(getContext(), tips + "可提现");
                    return;
                }
                if (tips.contains("提现")) {
                    getLuckDialog().show();
                    return;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles a ret_code 1 reply in the normal quiz, with three outcomes. Novice replies save the
     * reward details and open the coin dialog. Right non-novice answers claim a reward, through a
     * rewarded ad when direct_get is 0 or directly otherwise. Wrong answers post the type 1 event.
     * None of these delays the 600 ms advance below, which runs while any ad or dialog is open.
     */
    private void applyAnswerResult(final String answer, int answerType, AnswerResultResponse response) {
        int isNovice = response.getIs_novice();
        // Correctness is decided locally by comparing the text with the question's answer, not by
        // any field of the reply.
        if (answer.equals(currentQuestion.getAnswer())) {
            NetRequestUtil.getInstance().postEventLog("answer_result_status", "status_right","", this.questionNumber + "");
            if (answerType == 1) {
                answer1Layout.setBackgroundResource(R.mipmap.dfxr_quiz_ic_answer_bg_true);
            } else {
                answer2Layout.setBackgroundResource(R.mipmap.dfxr_quiz_ic_answer_bg_true);
            }
            // 新手题的音效不在这里触发
            if (isNovice != 1) {
                SoundUtil.play(R.raw.quiz_answer_success, this.getContext());
            }
        } else {
            NetRequestUtil.getInstance().postEventLog("answer_result_status", "status_error","", this.questionNumber + "");
            if (answerType == 1) {
                answer1Layout.setBackgroundResource(R.mipmap.dfxr_quiz_ic_answer_bg_fail);
            } else {
                answer2Layout.setBackgroundResource(R.mipmap.dfxr_quiz_ic_answer_bg_fail);
            }
            if (isNovice != 1) {
                SoundUtil.play(R.raw.quiz_answer_fail, this.getContext());
                ToastUtil.showWrongAnswerToast(getContext());
            }
        }
        // Novice values go to preferences because the coin dialog's callback reads them back from
        // there. The coin amount gets the 元宝 suffix here, and that callback strips it again.
        if (isNovice == 1) {
            if (getContext() != null) {
                SpUtil.putString(getContext(), "SP_NEW_USER_RESULT_ID", response.getNovice_resultid());
                SpUtil.putString(getContext(), "SP_NEW_USER_LOCATION_CODE", response.getNovice_location_code());
                SpUtil.putString(getContext(), "SP_NEW_USER_AMOUNT", response.getNovice_amount());
                if (!TextUtils.isEmpty(response.getNovice_coin_amount())) {
                    SpUtil.putString(getContext(), "SP_NEW_USER_COIN_AMOUNT", response.getNovice_coin_amount() + "元宝");
                }
                SpUtil.putString(getContext(), "SP_NEW_USER_COIN_TIPS", response.getPop_desc());
            }
            buildNewUserRewardDialog().show();
        } else if (answer.equals(currentQuestion.getAnswer())) {
            // Clears the stored novice location code once a normal right answer arrives.
            if (getContext() != null) {
                SpUtil.putString(getContext(), "SP_NEW_USER_LOCATION_CODE", "");
            }
            String resultId = response.getResultid();
            // direct_get 0 means the reward is earned through a rewarded ad. AdManager picks the
            // code with the highest eCPM for the named slot, and requestAdReward plays it with
            // isFromVideoDialog false, so failures save that code through SpUtil.
            if (response.getDirect_get() == 0) {
                response.getForecast_desc();
                String codeId = AdManager.getMaxEcpmAdCode(getActivity(), "reward_rewardvideo1");
                AppLogger.d("比价成功 -------------> " + codeId);
                requestAdReward(false, resultId, codeId);
            } else {
                // With no ad, pending is set before the profit request, so its reply is shown as
                // soon as it arrives, with stage 1 as the event subtype.
                luckRewardPending = true;
                this.submitAdProfit(resultId, null, "", 1);
                maybeShowInterstitial();
            }
            // The reply's answer_cash and re_a_num are wrapped in a LuckInfoResponse, so
            // applyLuckInfo can update the question withdraw box without a separate fetch.
            applyLuckInfo(new LuckInfoResponse(response.getAnswer_cash(), response.getRe_a_num()));
        } else {
            // Wrong answer: posts the type 1 event and counts towards the novice interstitial; the
            // streak is reset in the delayed step.
            AppEventBus.getDefault().post(new ActionEvent().setType(1).setText2(""));
            maybeShowInterstitial();
        }
        // After 600 ms the next question is shown. This runs on every path through this method;
        // a right answer extends serialRight and a wrong one resets it to 0.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                QuizFragment.this.questionIndex = QuizFragment.this.questionIndex + 1;
                QuizFragment.this.serialRight = answer.equals(currentQuestion.getAnswer()) ? QuizFragment.this.serialRight + 1 : 0;
                QuizFragment.this.showQuestion();
            }
        }, 600);
    }

    /**
     * Counts only in novice mode. The interstitial shows when the count minus 31 is positive and
     * divisible by 20: count 51 gives 20 and shows, count 52 gives 21 and does not, and count 31
     * gives 0 and does not. The next ones come at 71, 91 and so on.
     */
    private void maybeShowInterstitial() {
        if (!noviceMode) {
            return;
        }
        AppConfig.getInstance().incrementAbInteractionCount();
        // 超过 31 题后每 20 题展示一次插屏
        int n = AppConfig.getInstance().getAbInteractionCount() - 31;
        if (n > 0 && n % 20 == 0) {
            AdManager.showInteractionAd(getActivity(), "reward_interstitial", null);
        }
    }

    /**
     * Locks both answers, silences the media and marks the first entry as done before posting.
     * With no questions loaded, nothing is sent and the answers stay locked until a later
     * showQuestion unlocks them.
     */
    private void submitAnswer(final String answer, final int answerType) {
        resetGuides();
        hideGuideImages();
        cancelBounceTimer();
        this.answer1Layout.setClickable(false);
        this.answer2Layout.setClickable(false);
        setPlayerPlaying(false);
        playBgMusic(false);
        SpUtil.putBoolean(requireContext(), "SP_FIRST_ENTER", false);
        if (this.questions != null && this.questions.size() != 0) {
            AnswerResultRequest answerRequest = new AnswerResultRequest();
            answerRequest.setQuestion_id(this.currentQuestion.getQuestion_id());
            answerRequest.setAnswer(answer);
            // The streak sent is the value before this answer, since it changes only when the next
            // question is shown.
            answerRequest.setSerial_right(this.serialRight);
            String jsonBody = GsonUtil.getInstance().toJson(answerRequest);
            RequestParams params = new RequestParams(AppURL.getHOST() + "/answer/question");
            params.addHeader("sppid", SignUtil.sign(answerRequest, null));
            params.setBodyContentType("application/json");
            params.setBodyContent(jsonBody);
            NetRequestUtil.getInstance().post(this.getActivity(), params, new NetRequestUtil.NetResponseListener() {
                public void onSuccess(String result) {
                    AppLogger.d("QUESTION_ANSWER_QUESTION=" + result);
                    QuizFragment.this.answerResult = GsonUtil.getInstance().fromJson(result, AnswerResultResponse.class);
                    // answerResult is kept after this reply, and showQuestion reads its
                    // next_direct_get for the forced guide.
                    if (QuizFragment.this.answerResult != null && QuizFragment.this.answerResult.getRet_code() == 1) {
                        if (QuizFragment.this.hideQuiz) {
                            showAnswerFeedback(answer, answerType, answerResult);
                        } else {
                            applyAnswerResult(answer, answerType, answerResult);
                        }
                    } else {
                        // A refused or unreadable reply shows the same question again, as a
                        // failed request does.
                        QuizFragment.this.showQuestion();
                    }
                }

                // The index is not advanced, so the same question returns, with the answers
                // unlocked and the sides randomized again.
                public void onFailed(Throwable ex, boolean isOnCallback) {
                    AppLogger.d("QUESTION_ANSWER_QUESTION=" + ex.toString());
                    if (QuizFragment.this.isAdded()) {
                        ToastUtil.show(QuizFragment.this.getResources().getString(R.string.question_net_error_msg));
                    }
                    QuizFragment.this.showQuestion();
                }

                public void onFinished() {
                }
            });
        }
    }

    /**
     * Used in hideQuiz mode instead of the reward flow. It colours the tapped side at once, then
     * sends message 1 or 2 after 500 ms, and answerHandler advances from there.
     */
    private void showAnswerFeedback(final String answer, int answerType, AnswerResultResponse response) {
        if (answer.equals(this.currentQuestion.getAnswer())) {
            if (answerType == 1) {
                answer1Layout.setBackgroundResource(R.mipmap.dfxr_quiz_ic_answer_bg_true);
            } else {
                answer2Layout.setBackgroundResource(R.mipmap.dfxr_quiz_ic_answer_bg_true);
            }
            answerHandler.sendEmptyMessageDelayed(1, 500);
        } else {
            if (answerType == 1) {
                answer1Layout.setBackgroundResource(R.mipmap.dfxr_quiz_ic_answer_bg_fail);
            } else {
                answer2Layout.setBackgroundResource(R.mipmap.dfxr_quiz_ic_answer_bg_fail);
            }
            answerHandler.sendEmptyMessageDelayed(2, 500);
        }
    }

    /**
     * Replaces any running question countdown and removes the icon that applyLuckInfo may have
     * set. Each tick shows the remaining whole seconds, so 90500 ms passes 90 to TimeFormatUtil.
     * When the countdown finishes, the luck info is fetched again to refresh both boxes.
     */
    private void startQuestionBoxCountdown(long millis) {
        this.cancelQuestionBoxTimer();
        questionBoxTimer = new CashCountDownTimer(millis, 1000L);
        questionWithdrawTipsText.setCompoundDrawables(null, null, null, null);
        questionBoxTimer.setListener(new CountdownListener() {
            public void onFinish() {
                QuizFragment.this.fetchLuckInfo();
            }

            public void onTick(long millisUntilFinished) {
                questionWithdrawTipsText.setText(TimeFormatUtil.format(millisUntilFinished / 1000L) + "后消失");
            }

            public void onCancel() {
            }
        });
        questionBoxTimer.start();
    }

    /**
     * Delays the dialog by 500 ms, so a list reply that comes back sooner never shows it. Nothing
     * happens before initData has created uiHandler.
     */
    private void showLoadingDelayed() {
        if (uiHandler != null) {
            uiHandler.postDelayed(getShowLoadingRunnable(), 500);
        }
    }

    /**
     * Removes a pending show before dismissing. Both onSuccess and onFinished call this, and a
     * repeat finds nothing to remove and dismisses an already closed dialog.
     */
    private void hideLoading() {
        if (uiHandler != null) {
            uiHandler.removeCallbacks(getShowLoadingRunnable());
            if (getActivity() != null && !getActivity().isFinishing()) {
                dismissLoadingDialog();
            }
        }
    }

    /**
     * The same Runnable instance is returned on every call; hideLoading's removeCallbacks matches
     * only that instance, which is why it is cached.
     */
    private Runnable getShowLoadingRunnable() {
        if (showLoadingRunnable == null)
            showLoadingRunnable = new Runnable() {
                public void run() {
                    QuizFragment.this.showLoadingDialog();
                }
            };
        return showLoadingRunnable;
    }

    /**
     * Dismisses and drops any earlier dialog first, so at most one loading dialog is held. Without
     * an activity, none is created.
     */
    private void showLoadingDialog() {
        try {
            if (this.loadingDialog != null) {
                if (this.loadingDialog.isShowing()) {
                    this.loadingDialog.dismiss();
                }
                this.loadingDialog = null;
            }
            FragmentActivity activity = getActivity();
            if (activity != null) {
                this.loadingDialog = new LoadingDialog(activity);
                this.loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only dismisses; the field keeps the dialog until showLoadingDialog replaces it.
     */
    private void dismissLoadingDialog() {
        try {
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 播放视频弹窗
    private RewardVideoDialog buildVideoRewardDialog(final AnswerResultResponse response) {
        // Returns null when there is no context. onNext advances as for a right answer, with both
        // the index and the streak growing by one. onWatchAd plays the fixed video code with
        // isFromVideoDialog true, so failures show a toast instead of saving the code.
        if (this.videoRewardDialog != null) {
            if (this.videoRewardDialog.isShowing()) {
                this.videoRewardDialog.dismiss();
            }
            this.videoRewardDialog = null;
        }
        if (this.getContext() != null) {
            this.videoRewardDialog = new RewardVideoDialog(this.getContext(), 1, new RewardVideoDialog.RewardListener() {
                public void onNext() {
                    QuizFragment.this.questionIndex = QuizFragment.this.questionIndex + 1;
                    QuizFragment.this.serialRight = QuizFragment.this.serialRight + 1;
                    QuizFragment.this.showQuestion();
                }

                public void onWatchAd() {
                    requestAdReward(true, response.getResultid(), "reward_rewardvideo1");
                }
            });
        }
        return this.videoRewardDialog;
    }

    /**
     * After each result the luck info is fetched again. A type 1 result first opens the
     * description dialog with source 2, which shows the daily box guide when it closes.
     */
    private LuckResultDialog buildLuckRewardDialog() {
        if (this.luckRewardDialog != null) {
            if (luckRewardDialog.isShowing()) {
                this.luckRewardDialog.dismiss();
            }
            this.luckRewardDialog = null;
        }
        this.luckRewardDialog = new LuckResultDialog(this.getContext());
        this.luckRewardDialog.setListener(new LuckResultDialog.ResultListener() {
            public void onResult(LuckRewardResponse model) {
                if (model != null && model.getType() == 1) {
                    QuizFragment.this.showLuckDescDialog(2, model);
                }
                fetchLuckInfo();
            }
        });
        return this.luckRewardDialog;
    }

    /**
     * from selects the guide shown when the description closes: 1 for the question box, 2 for the
     * daily box, and no guide for any other value. A null response shows nothing.
     */
    private void showLuckDescDialog(final int from, LuckRewardResponse response) {
        if (response == null) return;
        if (this.rewardDialog != null) {
            if (rewardDialog.isShowing()) {
                this.rewardDialog.dismiss();
            }
            this.rewardDialog = null;
        }
        this.rewardDialog = new LuckDescDialog(this.getActivity(), response.getLuck_desc(), null);
        this.rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (from == 1) {
                    guideQuestionBoxImage.setVisibility(View.VISIBLE);
                } else if (from == 2){
                    guideDailyBoxImage.setVisibility(View.VISIBLE);
                }
            }
        });
        this.rewardDialog.show();
    }

    /**
     * Result types 2 and 3 post the refresh event and then the reward event type 13, with subtype
     * 1 carrying the text in text1 or subtype 2 carrying it in text2. Type 1 opens the description
     * dialog with source 1. Every non-null result refetches the luck info.
     */
    private LuckPrizeDialog getLuckDialog() {
        if (this.luckDialog != null) {
            if (this.luckDialog.isShowing()) {
                this.luckDialog.dismiss();
            }
            this.luckDialog = null;
        }
        this.luckDialog = new LuckPrizeDialog(this.getActivity());
        this.luckDialog.setListener(new LuckPrizeDialog.PrizeListener() {
            public void onPrize(LuckRewardResponse response) {
                if (response == null) return;
                int type = response.getType();
                if (type == 2) {
                    AppEventBus.getDefault().post(new ActionEvent().setType(1));
                    AppEventBus.getDefault().post(new ActionEvent().setType(13).setSubType(1).setText1(response.getLuck_desc()));
                } else if (type == 3) {
                    AppEventBus.getDefault().post(new ActionEvent().setType(1));
                    AppEventBus.getDefault().post(new ActionEvent().setType(13).setSubType(2).setText2(response.getLuck_desc()));
                } else if (type == 1) {
                    QuizFragment.this.showLuckDescDialog(1, response);
                }
                fetchLuckInfo();
            }
        });
        return this.luckDialog;
    }

    /**
     * The callback turns the amounts saved by applyAnswerResult into one type 13 reward event and
     * then clears the new-user flag. The earlier dialog is dismissed only while its activity is
     * still alive.
     */
    private NewUserCoinDialog buildNewUserRewardDialog() {
        if (this.newUserCoinDialog != null) {
            if (newUserCoinDialog.isShowing() && isActivityAlive()) {
                this.newUserCoinDialog.dismiss();
            }
            this.newUserCoinDialog = null;
        }
        this.newUserCoinDialog = new NewUserCoinDialog(this.getActivity(), "");
        this.newUserCoinDialog.setListener(new NewUserCoinDialog.CoinListener() {
            public void onCoin(boolean canShow, String tips) {
                if (QuizFragment.this.getContext() != null) {
                    String newUserCoinAmount = SpUtil.getString(QuizFragment.this.getContext(), "SP_NEW_USER_COIN_AMOUNT", "");
                    String newUserAmount = SpUtil.getString(QuizFragment.this.getContext(), "SP_NEW_USER_AMOUNT", "");
                    // Subtype 3 carries both amounts, 1 carries only cash and 2 carries only
                    // coins. For example, saved amounts "0.3" and "100元宝" give text1 "0.3" and
                    // text2 "100". With neither saved, no event is posted.
                    if (!TextUtils.isEmpty(newUserCoinAmount) && !TextUtils.isEmpty(newUserAmount)) {
                        AppEventBus.getDefault().post(new ActionEvent()
                        .setType(13).setSubType(3).setText1(newUserAmount).setText2(newUserCoinAmount.replace("元宝", "")));
                    } else if (!TextUtils.isEmpty(newUserAmount)) {
                        AppEventBus.getDefault().post(new ActionEvent()
                                .setType(13).setSubType(1).setText1(newUserAmount).setText2(""));
                    } else if (!TextUtils.isEmpty(newUserCoinAmount)) {
                        AppEventBus.getDefault().post(new ActionEvent()
                                .setType(13).setSubType(2).setText1("").setText2(newUserCoinAmount.replace("元宝", "")));
                    }
                    SpUtil.putBoolean(QuizFragment.this.getContext(), "SP_IS_SHOW_NEW_USER", false);
                }
            }
        });
        return this.newUserCoinDialog;
    }

    /**
     * Clearing the flag on dismiss stops initData from opening the welcome dialog on later
     * showings.
     */
    private void showNewUserDialog() {
        if (this.welcomeDialog != null) {
            if (this.welcomeDialog.isShowing()) {
                this.welcomeDialog.dismiss();
            }
            this.welcomeDialog = null;
        }
        this.welcomeDialog = new WelcomeDialog(this.getActivity());
        this.welcomeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                SpUtil.putBoolean(QuizFragment.this.getContext(), "SP_IS_SHOW_NEW_USER", false);
            }
        });
        this.welcomeDialog.show();
    }

    /**
     * The first-entry flag is cleared as soon as the dialog shows, not when it is dismissed.
     */
    private void showFirstEnterDialog() {
        FirstEnterDialog dialog = new FirstEnterDialog(requireContext());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        dialog.show();
        SpUtil.putBoolean(requireContext(), "SP_FIRST_ENTER", false);
    }

    /**
     * Requests one page of questions, and the reply shows the question at questionIndex. Pages of
     * 150 and above wrap to 1, and currentPage wraps with them, so the request for 150 sends 1.
     * The loading dialog appears only if the reply takes longer than 500 ms.
     */
    private void fetchQuestionList(int page) {
        showLoadingDelayed();
        if (page >= 150) {
            currentPage = 1;
            page = 1;
        }
        QuestionListRequest request = new QuestionListRequest();
        request.setPage(page);
        String jsonBody = GsonUtil.getInstance().toJson(request);
        RequestParams params = new RequestParams(AppURL.getHOST() + "/answer/list");
        params.addHeader("sppid", SignUtil.sign(request, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(jsonBody);
        NetRequestUtil.getInstance().post(this.getActivity(), params, new NetRequestUtil.NetResponseListener() {
            public void onFailed(Throwable ex, boolean isOnCallback) {
                if (QuizFragment.this.isAdded()) {
                    ToastUtil.show(QuizFragment.this.getResources().getString(R.string.question_net_error_msg));
                }
                swipeRefresh.setRefreshing(false);
                hideLoading();
            }

            public void onFinished() {
                hideLoading();
            }

            public void onSuccess(String result) {
                AppLogger.d(result);
                swipeRefresh.setRefreshing(false);
                hideLoading();
                // The page is stored only after a reply arrives. A failure keeps the previously
                // saved page, and any questions already in memory stay in place.
                SpUtil.putInt(QuizFragment.this.requireContext(), "SP_QUESTION_LIST_PAGE", currentPage);
                AnswerListResponse response = GsonUtil.getInstance().fromJson(result, AnswerListResponse.class);
                if (response != null && response.getRet_code() == 1) {
                    questions = response.getQuestions();
                    // questionIndex may come from preferences and lie past the returned list;
                    // showQuestion then loads the next page.
                    if (questions != null && questionIndex < questions.size()) {
                        currentQuestion = questions.get(questionIndex);
                    }
                    showQuestion();
                }
            }
        });
    }

    /**
     * Drives both withdraw boxes: on success the question box is set from answer_cash, and the
     * daily box shows a countdown or its withdraw text. A failure or any ret_code other than 1
     * hides both boxes and stops both countdowns.
     */
    private void fetchLuckInfo() {
        LuckInfoRequest request = new LuckInfoRequest();
        final String jsonBody = GsonUtil.getInstance().toJson(request);
        RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.QUESTION_LUCK_INFO);
        params.addHeader("sppid", SignUtil.sign(request, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(jsonBody);
        NetRequestUtil.getInstance().post(params, new NetRequestUtil.NetResponseListener() {
            public void onSuccess(String result) {
                AppLogger.d("QUESTION_LUCK_INFO=" + result);
                LuckInfoResponse response = GsonUtil.getInstance().fromJson(result, LuckInfoResponse.class);
                if (response != null && response.getRet_code() == 1) {
                    dailyWithdrawBox.setVisibility(View.VISIBLE);
                    questionWithdrawBox.setVisibility(View.VISIBLE);
                    applyLuckInfo(response);
                    // The server sends seconds, and the product is an int, so values above 2147483
                    // seconds overflow.
                    int countdown = response.getD_count_down() * 1000;
                    if (countdown > 0) {
                        startWithdrawCountdown(countdown);
                    } else {
                        dailyWithdrawTipsText.setText("100%提现");
                        stopDailyBoxTimer();
                    }
                } else {
                    dailyWithdrawBox.setVisibility(View.GONE);
                    questionWithdrawBox.setVisibility(View.GONE);
                    stopDailyBoxTimer();
                    cancelQuestionBoxTimer();
                }
            }

            public void onFailed(Throwable ex, boolean isOnCallback) {
                AppLogger.d("QUESTION_LUCK_INFO=" + ex.getMessage());
                dailyWithdrawBox.setVisibility(View.GONE);
                questionWithdrawBox.setVisibility(View.GONE);
                stopDailyBoxTimer();
                cancelQuestionBoxTimer();
            }

            public void onFinished() {
            }
        });
    }

    /**
     * answer_cash selects the question box state: 1 shows how many songs remain with the pay icon,
     * 2 shows the instant withdraw text, and 3 starts a countdown from a_count_down seconds. Any
     * other value, a null response or disabled boxes change nothing.
     */
    private void applyLuckInfo(LuckInfoResponse response) {
        if (response == null || !withdrawEnabled) {
            return;
        }
        int type = response.getAnswer_cash();
        int count = response.getAnswer_num();
        int countdownMillis = response.getA_count_down() * 1000;
        // For example, a count of 3 shows 再猜3首歌 with the icon, and a count of 0 leaves the box
        // unchanged.
        if (type == 1) {
            if (getContext() != null && count > 0) {
                cancelQuestionBoxTimer();
                Drawable drawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_wx_pay);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                questionWithdrawTipsText.setText("再猜" + count + "首歌");
                questionWithdrawTipsText.setCompoundDrawables(drawable, null, null, null);
            }
        } else if (type == 2) {
            // Stops any countdown so the onClick branch that checks isRunning no longer matches.
            cancelQuestionBoxTimer();
            questionWithdrawTipsText.setCompoundDrawables(null, null, null, null);
            questionWithdrawTipsText.setText("立即提现");
        } else if (type == 3) {
            if (countdownMillis > 0) {
                startQuestionBoxCountdown(countdownMillis);
            }
        }
    }

    /**
     * type 1 comes from the question box and type 2 from the daily box. A successful reply formats
     * the balance and cash amount into the countdown tip string; failures are only logged.
     */
    private void requestLuckCashToast(int type) {
        LuckCashToastRequest request = new LuckCashToastRequest();
        request.setType(type);
        String jsonBody = GsonUtil.getInstance().toJson(request);
        RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.QUESTION_LUCK_CASH_TOAST);
        params.addHeader("sppid", SignUtil.sign(request, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(jsonBody);
        NetRequestUtil.getInstance().post(params, new NetRequestUtil.NetResponseListener() {
            public void onSuccess(String result) {
                AppLogger.d("QUESTION_LUCK_CASH_TOAST=" + result);
                LuckCashToastResponse response = GsonUtil.getInstance().fromJson(result, LuckCashToastResponse.class);
                if (response != null && response.getRet_code() == 1) {
                    if (isAdded()) {
                        String tips = getResources().getString(R.string.withdraw_box_countdown_tip);
                        ToastUtil.show(getContext(), String.format(tips, response.getBalance(), response.getCash_amount()));
                    }
                }
            }

            public void onFailed(Throwable ex, boolean isOnCallback) {
                AppLogger.d("QUESTION_LUCK_CASH_TOAST=" + ex.getMessage());
            }

            public void onFinished() {
            }
        });
    }

    /**
     * Builds a media source for the clip URL and prepares the shared player. Playback starts at
     * once only when the page is user-visible and resumed and the question type has a clip.
     * Otherwise it waits for setPlayerPlaying(true).
     */
    private void preparePlayer(Context context, String url) {
        DefaultDataSourceFactory dataSourceFactory = new
                DefaultDataSourceFactory(context,
                Util.getUserAgent(context, context.getString(com.qq.e.R.string.app_name)), null);
        ExtractorMediaSource mediaSource = new
                ExtractorMediaSource.Factory(dataSourceFactory).
                createMediaSource(Uri.parse(url));
        player.prepare(mediaSource);
        if (this.getUserVisibleHint() && this.pageVisible) {
            if (this.questionType == 1 || this.questionType == 4) {
                player.setPlayWhenReady(true);
            }
        }
    }

    /**
     * Replaces any previous listener; null turns the callbacks off.
     */
    public void setQuizListener(QuizListener listener) {
        this.quizListener = listener;
    }

    /**
     * GONE removes the two forced guides from the layout, unlike the INVISIBLE used in
     * hideGuideImages.
     */
    public void resetGuides() {
        this.forceGuideImage1.setVisibility(View.GONE);
        this.forceGuideImage2.setVisibility(View.GONE);
    }

    /**
     * Both rows slide left from 0 to minus the screen width plus 215 dp in 18 seconds at a
     * constant speed. Each end posts message 4, which rebinds the rows and starts the set again,
     * so the scroll loops while danmuEnabled holds.
     */
    public void prepareDanmuAnimation(RelativeLayout danmuLayout1, RelativeLayout danmuLayout2) {
        if (marqueeHandler == null) {
            marqueeHandler = new Handler();
        }
        danmuAnimator = new AnimatorSet();
        ObjectAnimator middleLayoutAnim = ObjectAnimator.ofFloat(danmuLayout1, "translationX", 0, -DimenUtil.getScreenWidth() - DimenUtil.dpToPx(215));
        middleLayoutAnim.setInterpolator(new LinearInterpolator());
        // The first row waits 8 seconds while the second is already moving, so a full pass lasts
        // 26 seconds.
        middleLayoutAnim.setStartDelay(8000);
        middleLayoutAnim.setDuration(18000);
        ObjectAnimator middleLayoutAnim2 = ObjectAnimator.ofFloat(danmuLayout2, "translationX", 0, -DimenUtil.getScreenWidth() - DimenUtil.dpToPx(215));
        middleLayoutAnim2.setInterpolator(new LinearInterpolator());
        middleLayoutAnim2.setDuration(18000);
        danmuAnimator.playTogether(middleLayoutAnim, middleLayoutAnim2);
        danmuAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                danmuLayout1.setVisibility(View.VISIBLE);
                if (danmuList != null && danmuList.size() >= 2) {
                    danmuLayout2.setVisibility(View.VISIBLE);
                } else {
                    danmuLayout2.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                answerHandler.sendEmptyMessage(4);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                danmuLayout1.setVisibility(View.GONE);
                danmuLayout2.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Each answer starts off screen by the screen width plus 500 dp, the first on the left and the
     * second on the right, and both slide to their place in one second.
     */
    public void prepareEnterAnimation(View layout1, View layout2) {
        enterAnimator = new AnimatorSet();
        ObjectAnimator layout1Pro = ObjectAnimator.ofFloat(layout1, "translationX", -(DimenUtil.getScreenWidth() + DimenUtil.dpToPx(500)), 0);
        layout1Pro.setDuration(1000);
        ObjectAnimator layout2Pro = ObjectAnimator.ofFloat(layout2, "translationX", DimenUtil.getScreenWidth() + DimenUtil.dpToPx(500), 0);
        layout2Pro.setDuration(1000);
        enterAnimator.playTogether(layout1Pro, layout2Pro);
    }

    /**
     * After 10 seconds without a tap, the guide shows and pulses its scale between 0.9 and 1.1
     * every 2 seconds. The pulsing set is kept only locally, so later calls can only hide the
     * image.
     */
    private void startGuideBounce(final ImageView guide) {
        if (guide == null) return;
        bounceTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                guide.setVisibility(View.VISIBLE);
                AnimatorSet bounceAnimator = new AnimatorSet();
                ObjectAnimator scaleX = ObjectAnimator.ofFloat(guide, "scaleX", 1, 1.05f, 0.95f, 1.1f, 0.9f, 1);
                scaleX.setRepeatCount(ObjectAnimator.INFINITE); // 动画的重复次数
                scaleX.setDuration(2000);
                ObjectAnimator scaleY = ObjectAnimator.ofFloat(guide, "scaleY", 1, 1.05f, 0.95f, 1.1f, 0.9f, 1);
                scaleY.setRepeatCount(ObjectAnimator.INFINITE); // 动画的重复次数
                scaleY.setDuration(2000);
                bounceAnimator.playTogether(scaleX, scaleY);
                bounceAnimator.start();
                // Nulling the timer after it fires keeps onResume and setUserVisibleHint from
                // showing the guide again for the same question.
                bounceTimer = null;
            }
        };
        bounceTimer.start();
    }

    /**
     * Starting runs on a new thread, because prepare blocks while it reads the raw resource. Each
     * start resets the shared MediaPlayer and plays the track from its beginning. Stopping pauses
     * and resets the player only if it is playing.
     */
    public void playBgMusic(boolean play) {
        if (play) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (bgPlayer == null) {
                            bgPlayer = new MediaPlayer();
                        }
                        // The reset clears any earlier source so that setDataSource is accepted on
                        // reuse. The descriptor can be closed right after setDataSource.
                        bgPlayer.reset();
                        AssetFileDescriptor assetFd = MainApplication.getAppContext().getResources().openRawResourceFd(R.raw.quiz_home_bg);
                        bgPlayer.setDataSource(assetFd.getFileDescriptor(), assetFd.getStartOffset(), assetFd.getLength());
                        assetFd.close();
                        if (!bgPlayer.isPlaying()) {
                            bgPlayer.prepare();
                            bgPlayer.start();
                        }
                        // When the track completes, it is played again through a new start, which
                        // gives a loop. On an error the player is reset and the same restart
                        // follows.
                        bgPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                bgPlayer.pause();
                                playBgMusic(true);
                            }
                        });
                        bgPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                if (bgPlayer != null) {
                                    bgPlayer.reset();
                                }
                                playBgMusic(true);
                                return false;
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            if (bgPlayer != null && bgPlayer.isPlaying()) {
                bgPlayer.pause();
                bgPlayer.reset();
            }
        }
    }

    /**
     * INVISIBLE keeps the layout space of both guide images.
     */
    public void hideGuideImages() {
        firstGuideImage.setVisibility(View.INVISIBLE);
        guideAnswer2Image.setVisibility(View.INVISIBLE);
    }

    // 页面可见时加载数据，隐藏时回调 onPageHidden
    private void checkVisibility() {
        // A visible page with a started view loads its data on every call, not only the first. A
        // hidden page reaches onPageHidden only after a load has happened.
        if (!viewReady) return;
        if (getUserVisibleHint()) {
            initData();
            loaded = true;
        } else if (loaded) {
            onPageHidden();
        }
    }

    /**
     * Ending the set fires its end listener, which posts message 4. The rows are rebound there but
     * not restarted, because danmuEnabled is already false.
     */
    public void setDanmuEnabled(boolean enabled) {
        if (enabled) {
            this.danmuEnabled = true;
            if (this.danmuAnimator != null) {
                this.danmuAnimator.start();
            }
        } else {
            this.danmuEnabled = false;
            if (this.danmuAnimator != null) {
                this.danmuAnimator.end();
            }
        }
        SpUtil.putBoolean(this.requireContext(), "SP_QUESTION_DANMU_STATUS", danmuEnabled);
    }

    /**
     * Checks both finishing and destroyed, so a dialog or result is not shown on an activity that
     * is going away.
     */
    private boolean isActivityAlive() {
        return this.getActivity() != null && !this.getActivity().isFinishing() && !this.getActivity().isDestroyed();
    }

    /**
     * Each call hides the current hint and waits 10 seconds from the beginning before showing the
     * next one. When a hint finishes it calls this method again, so hints repeat while the page
     * stays visible.
     */
    private void startCashHintTimer() {
        if (!cashHintEnabled) return;
        hideCashHint();
        if (cashHintTimer == null) {
            cashHintTimer = new CashCountDownTimer(10 * 1000, 1000);
            cashHintTimer.setListener(new CountdownListener() {
                @Override
                public void onFinish() {
                    try {
                        if (cashHints != null && !cashHints.isEmpty()) {
                            if (cashHintView == null) {
                                cashHintView = new CashHintView(getActivity());
                            } else {
                                cashHintView.setVisibility(View.VISIBLE);
                            }
                            // Removes the view from any earlier parent, because addContentView
                            // fails for a view that already has one.
                            if (cashHintView.getParent() != null) {
                                ((ViewGroup) cashHintView.getParent()).removeView(cashHintView);
                            }
                            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            getActivity().addContentView(cashHintView, lp);

                            // Round-robin over the hints. With three hints, the index goes from 0
                            // to position 0, then 1, 2, and 3 maps back to 0. The modulo also
                            // copes with a shorter list: index 5 over two hints gives position 1.
                            int position = cashHintIndex % cashHints.size();
                            cashHintIndex = position + 1;
                            VideoDanMuListResponse.CashHint cashHint = cashHints.get(position);
                            cashHintView.setCashHint(cashHint, new CashHintView.OnFinishListener() {
                                @Override
                                public void onFinish() {
                                    if (cashHintView != null) {
                                        cashHintView.setVisibility(View.GONE);
                                    }
                                    startCashHintTimer();
                                }
                            });
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onCancel() {
                    if (cashHintView != null) {
                        cashHintView.setVisibility(View.GONE);
                    }
                }
            });
        }
        // Resets the reused timer so that start counts the full 10 seconds again.
        cashHintTimer.reset();
        cashHintTimer.start();
    }

    /**
     * Stops the pending countdown and hides any hint that is showing; startCashHintTimer starts
     * the cycle again.
     */
    private void hideCashHint() {
        if (cashHintTimer != null) {
            cashHintTimer.stop();
        }
        if (cashHintView != null) {
            cashHintView.setVisibility(View.GONE);
        }
    }

    /**
     * Nulling the field makes the isRunning check in onClick fall through to the tip text.
     */
    private void cancelQuestionBoxTimer() {
        if (questionBoxTimer != null) {
            questionBoxTimer.stop();
            questionBoxTimer = null;
        }
    }

    /**
     * Cancels only a pending countdown; the field stays set, so onResume can start it again.
     */
    private void cancelBounceTimer() {
        if (bounceTimer != null) {
            bounceTimer.cancel();
        }
    }

    /**
     * Changes only the play-when-ready flag, so the prepared clip and its position are kept.
     */
    private void setPlayerPlaying(boolean enabled) {
        if (this.player != null) {
            this.player.setPlayWhenReady(enabled);
        }
    }

    /**
     * Replaces any running daily countdown. The text counts down each second and switches to the
     * withdraw text when the countdown ends.
     */
    private void startWithdrawCountdown(long countdownMillis) {
        this.stopDailyBoxTimer();
        dailyBoxTimer = new CashCountDownTimer(countdownMillis, 1000L);
        dailyBoxTimer.setListener(new CountdownListener() {
            public void onFinish() {
                dailyWithdrawTipsText.setText("100%提现");
            }

            public void onTick(long millisUntilFinished) {
                dailyWithdrawTipsText.setText(TimeFormatUtil.format(millisUntilFinished / 1000L) + "后消失");
            }

            public void onCancel() {
            }
        });
        this.dailyBoxTimer.start();
    }

    /**
     * Nulling the field makes a tap on the daily box fall through to the text check.
     */
    private void stopDailyBoxTimer() {
        if (this.dailyBoxTimer != null) {
            this.dailyBoxTimer.stop();
            this.dailyBoxTimer = null;
        }
    }

    /**
     * A missing or refused profit reply shows its message, when there is one, and stops. In the
     * normal quiz the listener is told first, then the type 13 event carries the stage as subtype.
     */
    private void showProfitResult() {
        if (this.profitResponse == null || this.profitResponse.getRet_code() != 1) {
            if (isAdded()) {
                if (this.profitResponse != null) {
                    ToastUtil.show(this.profitResponse.getMsg_desc());
                }
            }
            return;
        }

        if (!hideQuiz) {
            if (quizListener != null) {
                quizListener.onRewardShown();
            }
            int coinNum = this.profitResponse.getCoin_profit();
            int cashNum = this.profitResponse.getProfit();
            // For example, profit 50 and coin_profit 200 give text1 "+50" and text2 "+200".
            AppEventBus.getDefault().post(new ActionEvent().setType(13).setSubType(rewardType).setText1("+" + cashNum).setText2("+" + coinNum));
        } else {
            AppEventBus.getDefault().post(new ActionEvent().setType(1).setText2(""));
        }
    }

    /**
     * Silences the page and plays a rewarded video for code. isFromVideoDialog selects the failure
     * handling: the dialog path shows a toast, and the answer path saves the code through SpUtil.
     */
    private void requestAdReward(final boolean isFromVideoDialog, final String resultId, final String code) {
        setPlayerPlaying(false);
        playBgMusic(false);
        cancelBounceTimer();
        SoundUtil.play(R.raw.more_reward, getContext());
        // Cleared before the ad plays, the previous reply with the flag, so a profit response
        // arriving first is only stored. The result is then shown once, by whichever of
        // onRewardGranted and the profit callback runs second.
        luckRewardPending = false;
        profitResponse = null;
        AdManager.playPreVideo(getActivity(), code, new RewardAdListener() {
            @Override
            public void onAdClosed(String status, XzAdCallbackModel callbackModel) {
                if (rewardVideoToastEnabled && !TextUtils.isEmpty(AppConfig.getInstance().getRewardVideoToastMsg())) {
                    ToastUtil.show(MainApplication.getAppContext(), AppConfig.getInstance().getRewardVideoToastMsg());
                } else {
                    ToastUtil.show("观看视频获得翻倍奖励");
                }
                // The answer path clears the saved reward code once the ad closes.
                if (!isFromVideoDialog) {
                    SpUtil.saveRewardCode("");
                }
            }

            // The ad's reward callback requests the profit at stage 3 with the ad details; the
            // reply is shown once onRewardGranted has also run.
            @Override
            public void onAdReward(String status, final XzAdCallbackModel callbackModel) {
                submitAdProfit(resultId, callbackModel, status, 3);
            }

            // If the profit reply came first, it is shown now; otherwise the profit callback shows
            // it when it arrives.
            @Override
            public void onRewardGranted() {
                luckRewardPending = true;
                if (profitResponse != null && QuizFragment.this.isActivityAlive()) {
                    try {
                        showProfitResult();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Error and skip leave luckRewardPending false, so a profit reply arriving afterwards
            // is only stored.
            @Override
            public void onAdError() {
                if (isFromVideoDialog) {
                    ToastUtil.show("翻倍失败");
                } else {
                    SpUtil.saveRewardCode(code);
                }
            }

            @Override
            public void onAdSkip() {
                if (isFromVideoDialog) {
                    ToastUtil.show("翻倍失败");
                } else {
                    SpUtil.saveRewardCode(code);
                }
            }

            // A failed ad sets the pending flag, so any profit reply that arrives later is shown
            // immediately.
            @Override
            public void onAdFailed(XzAdCallbackModel callModel) {
                luckRewardPending = true;
                if (isFromVideoDialog) {
                    ToastUtil.show("翻倍失败");
                } else {
                    SpUtil.saveRewardCode(code);
                }
            }
        });
    }

    /**
     * Sends the answer result id and, when an ad played, its position, eCPM and source fields. On
     * success the reply and its stage are stored, and the result is shown only if the pending flag
     * is already set and the activity is alive. A failure shows a toast and leaves profitResponse
     * as it was.
     */
    private void submitAdProfit(String resultId, XzAdCallbackModel model, String source, int stage) {
        MPassProfitRequest request = new AnswerProfitRequest();
        request.setResultid(resultId);
        if (model != null) {
            request.setCodeid(model.getAdPosId());
            request.setEcpm(model.getmEcpm());
            request.setAdv_media(model.getAdv_media());
            request.setAdv_uuid(model.getAdv_uuid());
            request.setAdv_sourcetype(model.getAdv_sourcetype());
            JHLogUtils.e("callbackModel=" + model.toString());
        }
        request.setBiztype("answer");
        SdkManager.getInstance().requestProfit(request, new SdkManager.ProfitCallback() {
            @Override
            public void onSuccess(String result) {
                AppLogger.d("QUESTION_ANSWER_PROFIT=" + result);
                profitResponse = GsonUtil.getInstance().fromJson(result, AnswerProfitResponse.class);
                // stage is the subtype for the next reward event: 1 from the no-ad path and 3 from
                // the ad reward.
                rewardType = stage;
                if (luckRewardPending && QuizFragment.this.isActivityAlive()) {
                    showProfitResult();
                }
            }

            @Override
            public void onFailed(Throwable ex) {
                if (isAdded()) {
                    ToastUtil.show(getContext(), "奖励领取失败");
                }
            }
        });
    }

    /**
     * The callbacks to the optional listener: onProgressClick fires on the progress button while
     * progressState is 1, and onRewardShown fires just before a reward event in the normal quiz.
     */
    public interface QuizListener {
        void onProgressClick();

        void onProgressChanged(int progress);

        void onRewardShown();
    }
}
