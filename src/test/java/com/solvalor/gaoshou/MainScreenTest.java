/*
 * Checks that MainActivity opens on the quiz page, that the task tab swaps in a filled task list,
 * and that the quiz tab swaps back. Meanwhile the backend must receive an initadv event from the
 * ad preload.
 */
package com.solvalor.gaoshou;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solvalor.gaoshou.activity.MainActivity;

import org.junit.Test;

/** The main screen hosts the quiz and task pages and starts the preload chain. */
public class MainScreenTest extends AppTest {

    @Test
    public void quizPageFirstThenTaskPageAndBackWhilePreloadRuns() {
        MainActivity main = enterMain();
        View quiz = main.findViewById(R.id.quiz_answer1_rl);
        assertTrue(quiz.isShown());
        main.findViewById(R.id.main_tab_task).performClick();
        RecyclerView tasks = main.findViewById(R.id.main_task_rv);
        // The list counts only once it is shown and has items, since the items may come in after
        // the tab switch.
        waitFor("the task list", () -> tasks.isShown() && tasks.getAdapter().getItemCount() > 0);
        assertFalse(quiz.isShown());
        main.findViewById(R.id.main_tab_quiz).performClick();
        // 200 ms of looper time lets the switch back settle before both pages' visibility is
        // checked.
        run(200);
        assertTrue(quiz.isShown() && !tasks.isShown());
        // the chain preloads the skip video first; the best preloaded eCPM is uploaded once one of
        // the reward codes is cached (the second link, 10 s later)
        waitFor("the eCPM upload", () -> server.events().stream().anyMatch(e -> e.startsWith("initadv,")));
    }
}
