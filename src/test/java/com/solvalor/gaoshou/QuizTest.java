/*
 * Exercises the quiz page of MainActivity against question data read from backend/data.json. An
 * answer is given right or wrong by checking the first shown answer against the set of right
 * answers. Results are read from QuizFragment's views, SpUtil preferences, toasts, dialogs, the
 * event bus and the ad log reports. Helpers find the fragment, answer and wait for the next
 * question, tap an enabled dialog button by its text, and read a digit image by its top-left
 * pixel. Tests store a page, index or streak before enterMain to start from a chosen state.
 */
package com.solvalor.gaoshou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import backend.BackendServer;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jukan.jhadsdk.acs.JHACSLogsManager;
import com.solvalor.gaoshou.activity.MainActivity;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import fr.s.rf.ads.SpUtil;
import fr.s.rf.config.AppConfig;
import fr.s.rf.event.AppEventBus;
import fr.s.rf.quiz.QuizFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The quiz page, its rewards, its audit mode, its extras and its withdraw boxes. */
public class QuizTest extends AppTest {
    /**
     * Every answer marked right on any page. answer() relies on each question showing exactly one
     * answer from this set among its two.
     */
    private static final Set<String> RIGHT = new HashSet<>();

    static {
        // Loaded once when the class loads. pages is an array of pages, each an array of question
        // objects with an answer string.
        JsonObject data = new Gson().fromJson(new InputStreamReader(QuizTest.class.getResourceAsStream("/backend/data.json"), StandardCharsets.UTF_8), JsonObject.class);
        for (JsonElement page : data.getAsJsonArray("pages")) {
            for (JsonElement question : page.getAsJsonArray()) {
                RIGHT.add(question.getAsJsonObject().get("answer").getAsString());
            }
        }
    }

    @Test
    public void questionsShowAnswersAreJudgedWithTheStreakAndTheNextPageLoads() throws Exception {
        MainActivity main = enterMain();
        QuizFragment quiz = quiz(main);
        // The page must show question 1 (第 1 题) with zero right so far (答对 0 题).
        waitFor("the progress", () -> "第 1 题".equals(quiz.quizNumberText.getText().toString()));
        assertEquals("答对 0 题", quiz.totalTrueText.getText().toString());
        // The guide counts as running once it is shown and rotated away from 0.
        waitFor("the first-run guide", () -> quiz.firstGuideImage.isShown() && quiz.firstGuideImage.getRotation() != 0);
        assertEquals("歌词提示：月光洒在旧站台", quiz.titleText.getText().toString());
        // The player is private, so reflection reads it to check that the question audio is the
        // backend's tone.wav.
        Field playerField = QuizFragment.class.getDeclaredField("player");
        playerField.setAccessible(true);
        assertTrue(((SimpleExoPlayer) playerField.get(quiz)).getCurrentUri().toString().endsWith("/static/tone.wav"));
        // A right answer gives the true background and a streak of 1; the wrong answer after it
        // gives the fail background and resets the streak to 0.
        assertEquals(R.mipmap.dfxr_quiz_ic_answer_bg_true, answer(main, true));
        assertEquals(1, digit(quiz.unitsDigitImage));
        assertEquals(View.VISIBLE, quiz.titleImage.getVisibility());
        waitFor("the question image", () -> quiz.titleImage.getDrawable() != null);
        assertEquals(R.mipmap.dfxr_quiz_ic_answer_bg_fail, answer(main, false));
        assertEquals(0, digit(quiz.unitsDigitImage));
        waitFor("the progress after two answers", () -> "第 3 题".equals(quiz.quizNumberText.getText().toString()));
        assertEquals("答对 1 题", quiz.totalTrueText.getText().toString());
        // Two more answers use up the four questions of page 1, so the first answer now comes from
        // page 2 and the stored page is 2.
        answer(main, true);
        answer(main, true);
        assertEquals("远方来信", quiz.answer1Button.getText().toString());
        assertEquals(2, SpUtil.getQuestionPage());
    }

    @Test
    public void storedPage150FetchesPage1AndAStreakOver99Shows99() throws Exception {
        // With a stored page of 150, page 1 is fetched and stored instead. A stored streak of 150
        // shows as 99 in the tens and units digit images.
        SpUtil.putInt(app(), "SP_QUESTION_LIST_PAGE", 150);
        SpUtil.putInt(app(), "SP_SERIAL_RIGHT", 150);
        QuizFragment quiz = quiz(enterMain());
        assertEquals("旧站台", quiz.answer1Button.getText().toString());
        assertEquals(1, SpUtil.getQuestionPage());
        assertEquals(View.VISIBLE, quiz.tensDigitImage.getVisibility());
        assertEquals(9, digit(quiz.tensDigitImage));
        assertEquals(9, digit(quiz.unitsDigitImage));
    }

    @Test
    public void aStoredIndexPastTheReturnedListMovesToTheNextPage() {
        // Index 7 lies beyond the questions that page 1 returns, so the page moves on to 2.
        SpUtil.putInt(app(), "SP_QUESTION_INDEX", 7);
        QuizFragment quiz = quiz(enterMain());
        assertEquals("远方来信", quiz.answer1Button.getText().toString());
        assertEquals(2, SpUtil.getQuestionPage());
    }

    @Test
    public void aRefusedAnswerShowsTheQuestionAgain() {
        MainActivity main = enterMain();
        // The reply is replaced before the tap, so this answer gets ret_code 0 with a message. The
        // buttons stay locked while the answer is pending, then the same question shows again.
        BackendServer.setReply("/answer/question", "{\"ret_code\":0,\"msg_desc\":\"请稍后再试\"}");
        View layout = main.findViewById(R.id.quiz_answer1_rl);
        layout.performClick();
        assertFalse(layout.isClickable());
        waitFor("the question again", layout::isClickable);
        assertEquals("旧站台", ((TextView) main.findViewById(R.id.quiz_answer1_btn)).getText().toString());
    }

    @Test
    public void leavingTheQuizPageReleasesItsPlayer() throws Exception {
        enterMain();
        // The first MainActivity from enterMain stays alive. A second one is built through a
        // controller so it can be taken to destroy.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        QuizFragment quiz = quiz(again.get());
        Field field = QuizFragment.class.getDeclaredField("player");
        field.setAccessible(true);
        SimpleExoPlayer player = (SimpleExoPlayer) field.get(quiz);
        waitFor("the question audio", () -> player.getCurrentUri() != null);
        again.pause().stop().destroy();
        // The player was taken before destroy, so its null URI afterwards shows that the fragment
        // let go of its media.
        assertNull(player.getCurrentUri());
    }

    @Test
    public void aNewUserIsWelcomedAndClaimsTheNoviceAnswerInTheCoinDialog() {
        MainActivity main = enterMain();
        // 开始答题 is the welcome dialog's button. Claiming it stores false under SP_IS_SHOW_NEW_USER,
        // which reads true when unset.
        claim("开始答题");
        assertFalse(SpUtil.getBoolean(app(), "SP_IS_SHOW_NEW_USER", true));
        answer(main, true);
        // The first right answer opens the coin dialog, and its 领取 credits the novice reward that
        // the toast shows.
        claim("领取");
        waitFor("the novice reward", () -> ShadowToast.showedToast("恭喜获得 现金0.30 元宝100"));
    }

    @Test
    public void paidRightAnswersAreCreditedDirectlyAndEveryThirdAfterAVideoClosedBeforeItsReply() {
        List<String> rewards = new ArrayList<>();
        AppEventBus.getDefault().register(event -> {
            // Type 13 events carry the credited amount in text1, collected in the order they
            // arrive.
            if (event.getType() == 13) rewards.add(event.getText1());
        });
        MainActivity main = enterMain();
        answer(main, true);
        answer(main, true);
        waitFor("the direct credit", () -> ShadowToast.showedToast("恭喜获得 现金+30 元宝+100"));
        answer(main, true);
        waitFor("the second direct credit", () -> rewards.size() == 2);
        // Three right answers give two direct credits and no ad log report.
        assertTrue(JHACSLogsManager.getReports().toString(), JHACSLogsManager.getReports().isEmpty());
        TextView first = main.findViewById(R.id.quiz_answer1_btn);
        // The next right answer is tapped without answer(), which would wait for the next question
        // that the video holds back.
        main.findViewById(RIGHT.contains(first.getText().toString()) ? R.id.quiz_answer1_rl : R.id.quiz_answer2_rl).performClick();
        waitFor("the video", () -> !JHACSLogsManager.getReports().isEmpty());
        // the backend answers nothing while the test holds it, so the video closes before its profit reply
        synchronized (server) {
            // Idling 2 s while holding the server's monitor lets the video close first. After
            // release the third credit arrives as +60, twice the direct +30.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        waitFor("the credit after the video", () -> rewards.size() == 3);
        assertEquals(Arrays.asList("+30", "+30", "+60"), rewards);
        assertTrue(JHACSLogsManager.getReports().get(0).startsWith("user_show|reward_"));
    }

    @Test
    public void the20thAnswerAfter31InNoviceModeShowsAnInterstitial() {
        // 50 is 31 plus 19, so the count of 51 after two answers is the 20th interaction after 31.
        // Only one of the two answers adds to the count, and exactly one interstitial report is
        // logged.
        SpUtil.putInt(app(), "SP_AB_INTERACTION_COUNT", 50);
        MainActivity main = enterMain();
        answer(main, true);
        answer(main, false);
        assertEquals(51, AppConfig.getInstance().getAbInteractionCount());
        assertEquals("[user_show|reward_interstitial]", JHACSLogsManager.getReports().toString());
    }

    @Test
    public void auditModeGivesPlainFeedbackAndNoRewardsStreakOrBoxes() {
        BackendServer.setAudit(true);
        List<Integer> events = new ArrayList<>();
        // Every event type is recorded to prove that type 13, the credit event, never fires.
        AppEventBus.getDefault().register(event -> events.add(event.getType()));
        MainActivity main = enterMain();
        QuizFragment quiz = quiz(main);
        answer(main, true);
        waitFor("the right toast", () -> ShadowToast.showedToast("恭喜！答题正确！"));
        answer(main, false);
        waitFor("the wrong toast", () -> "答题错误。".equals(toast()));
        assertFalse(events.contains(13));
        assertNull(dialog());
        // The streak, both withdraw boxes, the danmu switch and both progress texts must all be
        // GONE.
        for (View view : new View[]{quiz.liandui, quiz.dailyWithdrawBox, quiz.questionWithdrawBox, quiz.danmuSwitch,
                quiz.quizNumberText, quiz.totalTrueText}) {
            assertEquals(View.GONE, view.getVisibility());
        }
    }

    @Test
    public void danmuRowsAndCashHintsShowAndTheDanmuSwitchIsRemembered() {
        MainActivity main = enterMain();
        QuizFragment quiz = quiz(main);
        waitFor("the danmu rows", () -> quiz.danmuText2.getText().length() > 0);
        // a pair of rows in the server's order (a round may have passed)
        List<String> rows = Arrays.asList("用户小林刚刚提现了0.30元", "用户阿杰连续答对10首歌", "用户晓雨领取了100元宝");
        int first = rows.indexOf(quiz.danmuText1.getText().toString());
        assertTrue(first >= 0);
        // Whichever row shows first, the second row is the next one in the list, wrapping from the
        // last row back to the first: index 2 is followed by 0.
        assertEquals(rows.get((first + 1) % 3), quiz.danmuText2.getText().toString());
        View page = main.getWindow().getDecorView();
        // Either of the two cash hints counts.
        waitFor("a cash hint", () -> find(page, "再答对3首歌可提现") != null || find(page, "每日宝箱可领现金") != null);
        assertTrue(quiz.danmuSwitch.isChecked());
        // The switch starts on; after one tap a new MainActivity reads it as off, so the choice
        // outlives the fragment.
        quiz.danmuSwitch.performClick();
        QuizFragment again = quiz(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertFalse(again.danmuSwitch.isChecked());
    }

    @Test
    public void withdrawBoxesFollowTheLuckInfoAndPayThroughTheirDialogs() {
        MainActivity main = enterMain();
        QuizFragment quiz = quiz(main);
        TextView daily = quiz.dailyWithdrawTipsText;
        // The question box asks for 5 more songs (再猜5首歌) and the daily box offers 100%提现.
        waitFor("the box texts", () -> "再猜5首歌".equals(quiz.questionWithdrawTipsText.getText().toString()));
        assertEquals("100%提现", daily.getText().toString());
        quiz.questionWithdrawBox.performClick();
        // Before its five answers the question box only shows a toast.
        assertEquals("再猜5首歌可提现", toast());
        run(500);
        quiz.dailyWithdrawBox.performClick();
        // The daily box's dialog starts a countdown text ending in 后消失; a later tap toasts the
        // countdown tip with 0.30 in both places.
        claim("开心收下");
        waitFor("the daily countdown", () -> daily.getText().toString().endsWith("后消失"));
        run(500);
        quiz.dailyWithdrawBox.performClick();
        String tip = app().getString(R.string.withdraw_box_countdown_tip, "0.30", "0.30");
        waitFor("the cash toast", () -> tip.equals(toast()));
        run(500);
        for (int i = 0; i < 5; i++) {
            answer(main, true);
        }
        // Five right answers turn the question box to 立即提现, and its dialog pays 200 元宝.
        assertEquals("立即提现", quiz.questionWithdrawTipsText.getText().toString());
        quiz.questionWithdrawBox.performClick();
        claim("开心收下");
        waitFor("the prize", () -> ShadowToast.showedToast("恭喜获得 元宝200"));
    }

    private static QuizFragment quiz(MainActivity main) {
        // Returns the first QuizFragment among MainActivity's fragments and fails the test if
        // there is none.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof QuizFragment) {
                return (QuizFragment) fragment;
            }
        }
        throw new AssertionError("no quiz page");
    }

    /** Taps the right or the wrong answer; gives the background it got, once the next question shows. */
    private static int answer(MainActivity main, boolean right) {
        TextView first = main.findViewById(R.id.quiz_answer1_btn);
        String shown = first.getText().toString();
        // Taps the first layout when the first answer's rightness matches the wish, and otherwise
        // the second.
        View layout = main.findViewById(RIGHT.contains(shown) == right ? R.id.quiz_answer1_rl : R.id.quiz_answer2_rl);
        layout.performClick();
        int[] background = new int[1];
        // Feedback is any background other than the plain dfxr_quiz_ic_answer_bg, judged by the
        // resource id the drawable was created from.
        waitFor("the answer's feedback", () -> (background[0] = shadowOf(layout.getBackground()).getCreatedFromResId()) != R.mipmap.dfxr_quiz_ic_answer_bg);
        // The next question counts as shown once the first answer's text differs from before.
        waitFor("the next question", () -> !shown.equals(first.getText().toString()));
        return background[0];
    }

    /** Taps the dialog's button once it is enabled. */
    private static void claim(String button) {
        View[] found = new View[1];
        waitFor(button, () -> {
            // Every shown dialog is searched, not just the latest, by contained text. A button
            // found but disabled keeps the wait going.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                found[0] = dialog.isShowing() ? find(dialog.getWindow().getDecorView(), button) : null;
                if (found[0] != null && found[0].isEnabled()) {
                    return true;
                }
            }
            return false;
        });
        found[0].performClick();
        run(100);
    }

    /** The digit whose asset has the colour the image shows. */
    private static int digit(ImageView image) throws Exception {
        // Only the top-left pixel is compared, so the num_n assets must differ there; -1 means no
        // asset matched.
        int pixel = ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0);
        for (int n = 0; n < 10; n++) {
            if (BitmapFactory.decodeStream(app().getAssets().open("number/num_" + n + ".png")).getPixel(0, 0) == pixel) {
                return n;
            }
        }
        return -1;
    }
}
