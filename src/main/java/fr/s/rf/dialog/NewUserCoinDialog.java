/*
 * When built, the dialog reads the amounts and tips from SpUtil and hides any line whose value is
 * empty. A tap on the button claims the reward through SdkManager.requestProfit with biztype
 * novice. The button is disabled on the first tap, so one dialog sends one claim. Success and
 * failure both go through finish, which reports to the listener and then dismisses.
 */
package fr.s.rf.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solvalor.gaoshou.R;
import com.solvalor.gaoshou.base.BaseDialog;
import com.solvalor.gaoshou.net.request.AnswerProfitRequest;
import com.solvalor.gaoshou.net.response.AnswerProfitResponse;

import fr.s.rf.ads.SpUtil;
import fr.s.rf.common.GsonUtil;
import fr.s.rf.sdk.SdkManager;

/**
 * The novice reward, with the amounts stored at token login or by a novice answer. The button
 * claims it with the stored result id, tells the listener whether that worked, and closes.
 */
public class NewUserCoinDialog extends BaseDialog {

    private CoinListener listener;

    /** title replaces the default title when not empty. */
    public NewUserCoinDialog(final Activity activity, String title) {
        super(activity);
        setContentView(R.layout.dialog_new_user_coin);
        setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.dialog_new_user_title_tv)).setText(title);
        }
        String amount = SpUtil.getString(activity, "SP_NEW_USER_AMOUNT", "");
        final String tips = SpUtil.getString(activity, "SP_NEW_USER_COIN_TIPS", "");
        // Cash gets 元 appended, so a stored 0.5 shows as 0.5元. An empty value makes setText hide
        // the view.
        setText(R.id.dialog_new_user_amount_tv, TextUtils.isEmpty(amount) ? "" : amount + "元");
        // The coin amount is stored with its 元宝 suffix.
        setText(R.id.dialog_new_user_coin_tv, SpUtil.getString(activity, "SP_NEW_USER_COIN_AMOUNT", ""));
        setText(R.id.dialog_new_user_tips_tv, tips);
        findViewById(R.id.dialog_new_user_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling comes before the request, so repeated taps send no second claim. The
                // button is never re-enabled, because the dialog closes on either outcome.
                v.setEnabled(false);
                AnswerProfitRequest request = new AnswerProfitRequest();
                // When no result id was stored, the empty default is sent.
                request.setResultid(SpUtil.getString(activity, "SP_NEW_USER_RESULT_ID", ""));
                request.setBiztype("novice");
                SdkManager.getInstance().requestProfit(request, new SdkManager.ProfitCallback() {
                    @Override
                    public void onSuccess(String result) {
                        AnswerProfitResponse response = GsonUtil.getInstance().fromJson(result, AnswerProfitResponse.class);
                        // Only a parsed reply with ret_code 1 counts as success. The tips read at
                        // build time are passed along either way.
                        finish(response != null && response.getRet_code() == 1, tips);
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        finish(false, tips);
                    }
                });
            }
        });
    }

    /**
     * Hides the view instead of leaving an empty line. The id must exist in this layout, since
     * findViewById returns null otherwise.
     */
    private void setText(int id, String text) {
        TextView view = findViewById(id);
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
        }
    }

    private void finish(boolean success, String tips) {
        if (listener != null) {
            listener.onCoin(success, tips);
        }
        dismiss();
    }

    public void setListener(CoinListener listener) {
        this.listener = listener;
    }

    public interface CoinListener {
        void onCoin(boolean canShow, String tips);
    }
}
