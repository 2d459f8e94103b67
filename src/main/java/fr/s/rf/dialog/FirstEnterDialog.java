/*
 * Everything is set up in the constructor: the guide layout, and one button that only closes the
 * dialog. Nothing is reported back, so a caller that must act afterwards has to watch the
 * dismissal itself.
 */
package fr.s.rf.dialog;

import android.content.Context;
import android.view.View;

import com.solvalor.gaoshou.R;
import com.solvalor.gaoshou.base.BaseDialog;

/** The short guide shown on the first visit to the quiz. */
public class FirstEnterDialog extends BaseDialog {

    public FirstEnterDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_first_enter);
        findViewById(R.id.dialog_first_enter_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
