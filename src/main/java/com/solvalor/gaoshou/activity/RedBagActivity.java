/*
 * Shows a red bag page whose open button hands over to the splash screen with the RedBagA extra,
 * then closes itself.
 */
package com.solvalor.gaoshou.activity;

import android.content.Intent;
import android.view.View;

import com.solvalor.gaoshou.R;
import com.solvalor.gaoshou.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * Opened by the keep-alive helper on unlock; opening the red bag starts the app counted as a guide
 * open.
 */
@ContentView(R.layout.activity_red_bag)
public class RedBagActivity extends BaseActivity {

    /**
     * finish() after startActivity removes this page from the back stack, so pressing back from
     * the splash does not return here.
     */
    @Event(R.id.red_bag_open_btn)
    private void onOpenClick(View view) {
        Intent intent = new Intent(this, RTSplashActivity.class);
        intent.putExtra("RedBagA", "1");
        startActivity(intent);
        finish();
    }
}
