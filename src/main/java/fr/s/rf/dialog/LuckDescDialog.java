/*
 * The whole dialog is built in the constructor: the description is set once, and the only button
 * runs the caller's listener before closing.
 */
package fr.s.rf.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.solvalor.gaoshou.R;
import com.solvalor.gaoshou.base.BaseDialog;

/** Shows a box reward's description; the button (and the optional listener) closes it. */
public class LuckDescDialog extends BaseDialog {

    public LuckDescDialog(Activity activity, String desc, final View.OnClickListener listener) {
        super(activity);
        setContentView(R.layout.dialog_luck_desc);
        ((TextView) findViewById(R.id.dialog_luck_desc_tv)).setText(desc);
        findViewById(R.id.dialog_luck_desc_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs while the dialog is still showing, before dismiss. With a null
                // listener the tap just closes the dialog.
                if (listener != null) listener.onClick(v);
                dismiss();
            }
        });
    }
}
