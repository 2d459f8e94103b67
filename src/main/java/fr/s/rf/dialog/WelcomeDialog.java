/*
 * Inflates the welcome layout into a BaseDialog for the given activity and wires its single button
 * to dismiss the dialog.
 */
package fr.s.rf.dialog;

import android.app.Activity;
import android.view.View;

import com.solvalor.gaoshou.R;
import com.solvalor.gaoshou.base.BaseDialog;

/** The new-user welcome; its button starts the quiz by closing it. */
public class WelcomeDialog extends BaseDialog {

    public WelcomeDialog(Activity activity) {
        super(activity);
        // The content view has to be set before findViewById, or the button lookup below would
        // find nothing.
        setContentView(R.layout.dialog_welcome);
        findViewById(R.id.dialog_welcome_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
