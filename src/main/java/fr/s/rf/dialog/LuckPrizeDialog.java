/*
 * Reuses the whole request-and-show flow of LuckResultDialog with type 1, but overrides deliver so
 * the result goes to a PrizeListener.
 */
package fr.s.rf.dialog;

import android.content.Context;

import com.solvalor.gaoshou.net.response.LuckRewardResponse;

/** The question withdraw box: the same reward dialog, asking for type 1. */
public class LuckPrizeDialog extends LuckResultDialog {

    private PrizeListener prizeListener;

    public LuckPrizeDialog(Context context) {
        super(context, 1);
    }

    public void setListener(PrizeListener listener) {
        this.prizeListener = listener;
    }

    /**
     * This override never calls super, so a ResultListener set on this dialog is never called. A
     * null response means the request failed or was refused.
     */
    @Override
    protected void deliver(LuckRewardResponse response) {
        if (prizeListener != null) {
            prizeListener.onPrize(response);
        }
    }

    public interface PrizeListener {
        void onPrize(LuckRewardResponse response);
    }
}
