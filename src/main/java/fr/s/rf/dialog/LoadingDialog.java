/*
 * An outside touch does not close this spinner, so the code that shows it is the one that
 * dismisses it when its work ends.
 */
package fr.s.rf.dialog;

import android.content.Context;

import com.solvalor.gaoshou.R;
import com.solvalor.gaoshou.base.BaseDialog;

/** A spinner with "加载中..." while a request or an ad is on its way. */
public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
