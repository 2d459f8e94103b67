/*
 * Each show posts a signed JSON request carrying the box type, and the reply decides what happens
 * next. A success fills in the amount and description and enables the button; anything else closes
 * the dialog at once. Every exit goes through close, which calls the overridable deliver and then
 * dismisses, so subclasses change only where the result goes. The response field carries the
 * successful reply from the network callback to the click handler.
 */
package fr.s.rf.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solvalor.gaoshou.R;
import com.solvalor.gaoshou.base.BaseDialog;
import com.solvalor.gaoshou.net.AppURL;
import com.solvalor.gaoshou.net.NetRequestUtil;
import com.solvalor.gaoshou.net.request.LuckRewardRequest;
import com.solvalor.gaoshou.net.response.LuckRewardResponse;

import org.xutils.http.RequestParams;

import fr.s.rf.ads.SignUtil;
import fr.s.rf.ads.ToastUtil;
import fr.s.rf.common.GsonUtil;

/**
 * The daily withdraw box. On show it asks the backend for the box reward (type 2) and shows it;
 * the button hands the reward to the listener and closes. A failed request hands null.
 */
public class LuckResultDialog extends BaseDialog {

    private final Context context;
    private final int type;
    private final TextView cashText;
    private final TextView descText;
    private final View button;
    private ResultListener listener;
    /**
     * This stays null until a successful reply arrives. The button is only enabled after that, so
     * a click always hands on a non-null reply.
     */
    private LuckRewardResponse response;

    public LuckResultDialog(Context context) {
        this(context, 2);
    }

    /** type 1 is the question box, 2 the daily box. */
    protected LuckResultDialog(Context context, int type) {
        super(context);
        this.context = context;
        this.type = type;
        setContentView(R.layout.dialog_luck_reward);
        setCanceledOnTouchOutside(false);
        cashText = findViewById(R.id.dialog_luck_cash_tv);
        descText = findViewById(R.id.dialog_luck_desc_tv);
        button = findViewById(R.id.dialog_luck_btn);
        // Enabled once the reward is known, so it is handed on only once.
        button.setEnabled(false);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(response);
            }
        });
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // The dialog is visible before the request starts, showing a blank amount and a disabled
        // button while it waits. Every call to show sends a new request.
        super.show();
        requestReward();
    }

    private void requestReward() {
        LuckRewardRequest request = new LuckRewardRequest();
        request.setType(type);
        RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.QUESTION_LUCK_REWARD);
        // The signature is computed over the same request object that is then serialized as the
        // body, so the type must be set before signing.
        params.addHeader("sppid", SignUtil.sign(request, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(GsonUtil.getInstance().toJson(request));
        NetRequestUtil.getInstance().post(context, params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                LuckRewardResponse model = GsonUtil.getInstance().fromJson(result, LuckRewardResponse.class);
                // Only ret_code 1 counts as success. An unparseable reply (null model) or any
                // other code closes the dialog with null, first toasting the server's message when
                // it has one.
                if (model == null || model.getRet_code() != 1) {
                    if (model != null && !TextUtils.isEmpty(model.getMsg_desc())) {
                        ToastUtil.show(context, model.getMsg_desc());
                    }
                    close(null);
                    return;
                }
                response = model;
                // An empty amount shows nothing rather than a lone 元. For example, an amount of
                // 0.3 shows as 0.3元.
                cashText.setText(TextUtils.isEmpty(model.getCash_amount()) ? "" : model.getCash_amount() + "元");
                descText.setText(model.getLuck_desc());
                button.setEnabled(true);
            }

            @Override
            public void onFailed(Throwable throwable, boolean isOnCallback) {
                // A transport failure is also handed on as null, so the listener cannot tell it
                // apart from a refused reply.
                close(null);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void close(LuckRewardResponse model) {
        deliver(model);
        dismiss();
    }

    /**
     * Subclasses override this to send the reply elsewhere. It runs before dismiss, with null on
     * every failure path.
     */
    protected void deliver(LuckRewardResponse model) {
        if (listener != null) {
            listener.onResult(model);
        }
    }

    public interface ResultListener {
        void onResult(LuckRewardResponse model);
    }
}
