package fr.s.rf.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.common.adapter.MultiItemEntity;
import com.solvalor.gaoshou.R;
import com.solvalor.gaoshou.net.response.TaskListResponse;

import java.util.List;

import fr.s.rf.ads.SpUtil;
import fr.s.rf.recycler.BaseItemAdapter;
import fr.s.rf.utils.TimeFormatUtil;

/**
 * The task page: the coin task row (type 2) first, then task rows (type 1). The coin row counts
 * down from the stored SP_YB_TIMER_LEFT seconds, keeping the bean's local countdown and
 * reporting each second; at 0 it clears the stored value and asks for a refresh.
 */
public class TaskListAdapter extends BaseItemAdapter {

    private final Activity activity;
    private final TaskActionListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TaskListResponse.TaskBean coinTask;
    private TextView coinButton;
    private int secondsLeft;
    private boolean counting;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (coinTask != null) {
                coinTask.setLocalCountDown(Math.max(secondsLeft, 0));
            }
            if (listener != null) {
                listener.onCountdown(Math.max(secondsLeft, 0));
            }
            if (secondsLeft > 0) {
                showCoinButton();
                handler.postDelayed(this, 1000);
            } else {
                counting = false;
                SpUtil.save(activity, "SP_YB_TIMER_LEFT", 0);
                showCoinButton();
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        }
    };

    public TaskListAdapter(Activity activity, List<MultiItemEntity> data, TaskActionListener listener) {
        super(data);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return viewType == 2 ? R.layout.item_task_coin : R.layout.item_task_normal;
    }

    @Override
    protected void convert(final ItemHolder holder, MultiItemEntity item) {
        TaskListResponse.TaskBean task = (TaskListResponse.TaskBean) item;
        ((TextView) holder.getView(R.id.item_task_title_tv)).setText(task.getTitle());
        ((TextView) holder.getView(R.id.item_task_desc_tv)).setText(task.getDesc());
        ((TextView) holder.getView(R.id.item_task_reward_tv)).setText(task.getReward());
        TextView button = holder.getView(R.id.item_task_btn);
        // The button does what a tap on its row does.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performItemClick(v, holder.getAdapterPosition());
            }
        });
        if (task.getItemType() == 2) {
            bindCoinTask(task, button);
            return;
        }
        if (coinButton == button) {
            coinButton = null;
        }
        button.setVisibility(View.VISIBLE);
        setButtonGrey(button, task.getBtnStatus() == 3);
        switch (task.getBtnStatus()) {
            case 1:
                button.setText(R.string.dlg_task_go);
                break;
            case 2:
                button.setText(R.string.dlg_claim);
                break;
            case 3:
                button.setText(R.string.dlg_task_done);
                break;
            default:
                button.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * A running countdown carries on into a reloaded list; otherwise a positive stored value
     * starts one.
     */
    private void bindCoinTask(TaskListResponse.TaskBean task, TextView button) {
        coinTask = task;
        coinButton = button;
        if (!counting) {
            secondsLeft = SpUtil.get(activity, "SP_YB_TIMER_LEFT", 0);
            if (secondsLeft > 0) {
                counting = true;
                handler.postDelayed(tick, 1000);
            }
        }
        task.setLocalCountDown(counting ? secondsLeft : 0);
        showCoinButton();
    }

    private void showCoinButton() {
        if (coinButton == null) return;
        // Grey while counting down, so a waiting row looks different from a ready one.
        setButtonGrey(coinButton, counting);
        if (counting && secondsLeft > 0) {
            coinButton.setText(TimeFormatUtil.format(secondsLeft));
        } else {
            coinButton.setText(R.string.dlg_task_coin_btn);
        }
    }

    private void setButtonGrey(TextView button, boolean grey) {
        button.setBackgroundResource(grey ? R.drawable.dlg_btn_grey : R.drawable.dlg_btn);
        button.setTextColor(grey ? button.getResources().getColor(R.color.dlg_text) : Color.WHITE);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        handler.removeCallbacks(tick);
        counting = false;
    }

    public interface TaskActionListener {
        void onRefresh();

        void onCountdown(int countdown);

        void onItemAction(TaskListResponse.TaskBean taskBean, int type);
    }
}
