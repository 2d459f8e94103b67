/*
 * Two choices follow a right answer. Each button dismisses first and then calls the listener, so
 * whatever the listener opens next, a question or an ad, is not covered by this dialog.
 */
package fr.s.rf.dialog;

import android.content.Context;
import android.view.View;

import com.solvalor.gaoshou.R;
import com.solvalor.gaoshou.base.BaseDialog;

/** After a right answer: go on to the next question or watch a video to double the reward. */
public class RewardVideoDialog extends BaseDialog {

    /** type is the reward kind (1: answer reward). */
    public RewardVideoDialog(Context context, int type, final RewardListener listener) {
        super(context);
        setContentView(R.layout.dialog_reward_video);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.dialog_reward_video_next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes even with a null listener, so the tap is never lost as a stuck
                // dialog.
                dismiss();
                if (listener != null) listener.onNext();
            }
        });
        findViewById(R.id.dialog_reward_video_watch_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onWatchAd();
            }
        });
    }

    public interface RewardListener {
        void onNext();

        void onWatchAd();
    }
}
