/*
 * Shows a fixed message. The confirm button runs the optional listener, then closes the dialog
 * unless the listener finished the hosting activity. The listener is read at tap time, so it can
 * be set or replaced any time before the tap.
 */
package fr.s.rf.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solvalor.gaoshou.R;
import com.solvalor.gaoshou.base.BaseDialog;

/** A message with a confirm button, used for the exit and net-less dialogs. */
public class TipDialog extends BaseDialog {

    private OnConfirmListener onConfirmListener;

    public TipDialog(final Context context, String message) {
        super(context);
        setContentView(R.layout.dialog_tip);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.dialog_tip_msg_tv)).setText(message);
        findViewById(R.id.dialog_tip_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm();
                }
                // A listener that finished the activity takes the window with it.
                if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
                    dismiss();
                }
            }
        });
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
