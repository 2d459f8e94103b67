/*
 * Sets up process-wide services once per process start (xUtils, the SDK with its config, activity
 * tracking and device info) and keeps the instance for static access.
 */
package com.solvalor.gaoshou.application;

import android.app.Application;
import android.content.Context;

import com.solvalor.gaoshou.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import fr.s.rf.app.ActivityTracker;
import fr.s.rf.config.AppConfig;
import fr.s.rf.sdk.SdkConfig;
import fr.s.rf.sdk.SdkManager;

import org.xutils.x;

public class MainApplication extends Application {
    /**
     * Set in onCreate; getInstance and getAppContext return null before then.
     */
    private static MainApplication instance;
    /**
     * Created by the splash once the privacy policy is agreed.
     */
    public static IWXAPI wxApi;

    public static MainApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that code run by the later init calls can already reach the application
        // through getAppContext.
        instance = this;
        // x.Ext.init must run before any x.view() or x.http() use, such as the injection in
        // BaseActivity.
        x.Ext.init(this);
        SdkConfig config = new SdkConfig("jqcbtv2", "toutiao", getString(R.string.app_name), 101, "1.0.1", "YOUR_WECHAT_APP_ID", false);
        SdkManager.getInstance().initSdk(this, config);
        SdkManager.getInstance().initQuinoxless(this);
        registerActivityLifecycleCallbacks(new ActivityTracker());
        AppConfig.getInstance().initDeviceInfo(this);
    }
}
