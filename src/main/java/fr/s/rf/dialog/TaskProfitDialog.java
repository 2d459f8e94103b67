/*
 * Fills the title and amounts from the VideoTaskProfitInfoResponse and wires two buttons to the
 * callback, each passing the same result id and an empty second argument. Neither button dismisses
 * and an outside touch does nothing, so the callback is the only way this dialog closes.
 */
package fr.s.rf.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solvalor.gaoshou.R;
import com.solvalor.gaoshou.base.BaseDialog;
import com.solvalor.gaoshou.net.response.TaskListResponse;
import com.solvalor.gaoshou.net.response.video.VideoTaskProfitInfoResponse;

import fr.s.rf.callback.TaskProfitCallback;

/**
 * The claim info of a task: title and amounts, then claim directly or through a video. Both
 * buttons hand the response's result id to the callback, which decides when to dismiss.
 */
public class TaskProfitDialog extends BaseDialog {

    /**
     * task and taskId name the row the claim came from (TaskFragment passes null and -1); from
     * is the page that opened it.
     */
    public TaskProfitDialog(Context context, TaskListResponse.TaskBean task, int taskId,
                            final VideoTaskProfitInfoResponse response, String taskCode, int from,
                            final TaskProfitCallback callback) {
        super(context);
        setContentView(R.layout.dialog_task_profit);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.dialog_task_profit_title_tv)).setText(response.getTitle());
        // Each amount line is hidden when empty; otherwise it gets a plus sign and its unit. For
        // example, coin 100 shows as +100元宝 and cash 0.3 as +0.3元.
        setAmount(findViewById(R.id.dialog_task_profit_coin_tv), response.getCoin_amount(), "元宝");
        setAmount(findViewById(R.id.dialog_task_profit_cash_tv), response.getAccount_amount(), "元");
        findViewById(R.id.dialog_task_profit_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result id is read from response at tap time.
                if (callback != null) callback.onConfirm(response.getResultid(), "");
            }
        });
        findViewById(R.id.dialog_task_profit_watch_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video path passes the same result id as the direct claim, so both paths name
                // the same result.
                if (callback != null) callback.onWatchAd(response.getResultid(), "");
            }
        });
    }

    private static void setAmount(TextView view, String amount, String unit) {
        if (TextUtils.isEmpty(amount)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText("+" + amount + unit);
        }
    }
}
