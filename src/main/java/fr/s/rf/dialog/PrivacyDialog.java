/*
 * A consent dialog whose two buttons only report the choice. Neither button closes the dialog
 * here, and with a null listener a tap does nothing at all.
 */
package fr.s.rf.dialog;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.solvalor.gaoshou.R;
import com.solvalor.gaoshou.base.BaseDialog;

/**
 * Privacy consent shown at start-up. The service agreement links to the URL the server gave;
 * the choice goes to the listener, which dismisses. Touching outside does not close it.
 */
public class PrivacyDialog extends BaseDialog {

    public PrivacyDialog(Activity activity, String serviceUrl, final OnPrivacyListener listener) {
        super(activity);
        setContentView(R.layout.dialog_privacy);
        setCanceledOnTouchOutside(false);
        TextView serviceText = findViewById(R.id.dialog_privacy_service_tv);
        // Without a URL the agreement title stays plain text.
        if (!TextUtils.isEmpty(serviceUrl)) {
            // Html.fromHtml turns the anchor into a clickable span over the label from the string
            // resource, with serviceUrl as its target.
            serviceText.setText(Html.fromHtml("<a href=\"" + serviceUrl + "\">"
                    + activity.getString(R.string.dlg_privacy_service) + "</a>"));
            // Without LinkMovementMethod the link would be drawn, but tapping it would not open
            // it.
            serviceText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        findViewById(R.id.dialog_privacy_agree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAgree();
            }
        });
        findViewById(R.id.dialog_privacy_refuse_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onRefuse();
            }
        });
    }

    /**
     * The dialog calls one of these on each tap, and calls again if it is still showing and tapped
     * again.
     */
    public interface OnPrivacyListener {
        void onRefuse();

        void onAgree();
    }
}
