/*
 * Base for the app's activities. It injects the xUtils layout and views in onCreate and shows the
 * shared error dialogs, whose only button closes the task's activities.
 */
package com.solvalor.gaoshou.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import fr.s.rf.ads.ToastUtil;
import fr.s.rf.dialog.TipDialog;

import org.xutils.x;

public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclass @ViewInject fields are set here, so subclasses can use them only after calling
        // super.onCreate.
        x.view().inject(this);
    }

    /**
     * Handles the server's ret_action: "toast" shows the message; any other action shows it in a
     * dialog whose confirm closes the app.
     */
    public void handlerLoginAction(Activity activity, String action, String msg) {
        // Nothing is shown for a null or finishing activity, so no dialog is attached to a window
        // that is going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // A null or empty message falls back to a generic server error text.
        String message = TextUtils.isEmpty(msg) ? "服务器异常，请稍后再试" : msg;
        if ("toast".equals(action)) {
            ToastUtil.show(activity, message);
            return;
        }
        showTipDialog(activity, message);
    }

    /**
     * Start-up cannot go on without the network, so confirming closes the app.
     */
    public void showNetLessDialogShowMsg(String msg) {
        if (isFinishing()) {
            return;
        }
        // An empty msg gives the bare network failure text; otherwise msg is appended after a
        // colon.
        showTipDialog(this, TextUtils.isEmpty(msg) ? "网络连接失败，请检查网络后重试" : "网络连接失败：" + msg);
    }

    private void showTipDialog(final Activity activity, String message) {
        TipDialog dialog = new TipDialog(activity, message);
        // The dialog is not cancelable, so confirm is the only way out, and confirm always ends
        // the activities.
        dialog.setCancelable(false);
        dialog.setOnConfirmListener(new TipDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity.
                activity.finishAffinity();
            }
        });
        dialog.show();
    }
}
