/*
 * Shows short messages and the in-page reward banner on the main thread. Plain toasts go through
 * show, which resolves a context and hops threads if needed. The reward banner is a layout the
 * page owns, filled and shown here, with one shared pending hide task so that a new banner
 * restarts the 2 s timer.
 */
package fr.s.rf.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvalor.gaoshou.R;

public class ToastUtil {
    /**
     * Bound to the main looper, so both the re-posted toasts and the delayed hide run on the UI
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only the latest hide task is kept. It is removed before a new one is posted, so an older
     * timer cannot hide a newer banner early.
     */
    private static Runnable hideRewardToast;

    public static void show(String msg) {
        show(ContextHolder.getContext(), msg);
    }

    /**
     * A null context falls back to the application context. A call from another thread is posted
     * to the main thread. Empty messages show nothing.
     */
    public static void show(Context context, final String msg) {
        final Context ctx = context != null ? context : ContextHolder.getContext();
        if (ctx == null || TextUtils.isEmpty(msg)) return;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // By the time this runs, the looper check passes, so the recursion ends after
                    // one hop.
                    show(ctx, msg);
                }
            });
            return;
        }
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showWrongAnswerToast(Context context) {
        show(context, "答错了，再接再厉！");
    }

    /**
     * Fills the page's reward toast with the amounts (an empty amount hides its line), shows it
     * and hides it again after 2 s.
     */
    public static void showRewardToast(Activity activity, final RelativeLayout layout, int type, String cash, String coin) {
        if (activity == null || activity.isFinishing() || layout == null) return;
        setAmount(layout.findViewById(R.id.reward_toast_cash_tv), cash, "元");
        setAmount(layout.findViewById(R.id.reward_toast_coin_tv), coin, "元宝");
        mainHandler.removeCallbacks(hideRewardToast);
        hideRewardToast = new Runnable() {
            @Override
            public void run() {
                layout.setVisibility(View.GONE);
            }
        };
        layout.setVisibility(View.VISIBLE);
        mainHandler.postDelayed(hideRewardToast, 2000);
    }

    private static void setAmount(TextView view, String amount, String unit) {
        if (view == null) return;
        view.setVisibility(TextUtils.isEmpty(amount) ? View.GONE : View.VISIBLE);
        // The text is set even when the line is hidden. Example: cash "0.3" gives "+0.3元".
        view.setText("+" + amount + unit);
    }
}
