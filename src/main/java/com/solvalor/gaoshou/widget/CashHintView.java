package com.solvalor.gaoshou.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvalor.gaoshou.R;
import com.solvalor.gaoshou.net.response.video.VideoDanMuListResponse;

/** A small bar on the quiz page showing one cash hint for about 3 s. */
public class CashHintView extends LinearLayout {

    private static final long SHOW_TIME = 3000;

    private final TextView contentText;
    private final TextView amountText;
    private OnFinishListener onFinishListener;

    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            if (onFinishListener != null) {
                onFinishListener.onFinish();
            }
        }
    };

    public CashHintView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
        setBackgroundResource(R.drawable.dlg_hint_bg);
        LayoutInflater.from(context).inflate(R.layout.view_cash_hint, this, true);
        contentText = findViewById(R.id.view_cash_hint_content_tv);
        amountText = findViewById(R.id.view_cash_hint_amount_tv);
    }

    /** Shows the hint; a hint still on screen is replaced and its finish is not reported. */
    public void setCashHint(VideoDanMuListResponse.CashHint hint, OnFinishListener listener) {
        removeCallbacks(finishRunnable);
        onFinishListener = listener;
        contentText.setText(hint.getContent());
        amountText.setText(hint.getAmount());
        setVisibility(VISIBLE);
        postDelayed(finishRunnable, SHOW_TIME);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Taken off the page (or the page closed): no finish is reported.
        removeCallbacks(finishRunnable);
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
