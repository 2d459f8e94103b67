package com.solvalor.gaoshou.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.alibaba.fastjson.JSON;
import com.jukan.jhadsdk.common.utils.JHLogUtils;
import com.jukan.jhadsdk.common.utils.JHMMKVUtils;
import com.jukan.jhadsdk.core.JHADSdk;
import com.jukan.jhadsdk.core.JHListener;
import com.jukan.jhadsdk.core.model.InParApplication;
import com.jukan.jhadsdk.temp_logs.JHMessageLogReportUtils;
import com.mpaas.mgs.adapter.api.MPRpc;
import com.solvalor.gaoshou.R;
import com.solvalor.gaoshou.application.MainApplication;
import com.solvalor.gaoshou.base.BaseActivity;
import com.solvalor.gaoshou.net.AppURL;
import com.solvalor.gaoshou.net.NetRequestUtil;
import com.solvalor.gaoshou.net.mpass.JuheApiClient;
import com.solvalor.gaoshou.net.mpass.request.EquipmentRegisterPostReq;
import com.solvalor.gaoshou.net.request.EquipmentRequest;
import com.solvalor.gaoshou.net.request.PrivacyRequest;
import com.solvalor.gaoshou.net.request.TokenLoginRequest;
import com.solvalor.gaoshou.net.response.BaseResponse;
import com.solvalor.gaoshou.net.response.EquipmentResponse;
import com.solvalor.gaoshou.net.response.TokenLoginResponse;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import fr.s.rf.sdk.SdkManager;
import fr.s.rf.track.Tracker;
import fr.s.rf.config.AppConfig;
import fr.s.rf.tracking.TrackingSdk;
import fr.s.rf.util.CryptoUtil;
import fr.s.rf.common.GsonUtil;
import fr.s.rf.util.StringUtil;
import com.jukan.jhadsdk.common.utils.DefaultExecutorSupplier;
import fr.s.rf.ads.AdConfig;
import fr.s.rf.ads.DeviceInfo;
import fr.s.rf.handler.MessageUtil;
import fr.s.rf.ads.DimenUtil;
import fr.s.rf.ads.SignUtil;
import fr.s.rf.ads.SpUtil;
import fr.s.rf.splash.SplashCallback;
import fr.s.rf.timer.CountdownListener;
import fr.s.rf.quiz.CashCountDownTimer;
import fr.s.rf.log.AppLogger;
import fr.s.rf.db.DbManager;
import fr.s.rf.db.Idiom;
import fr.s.rf.dialog.PrivacyDialog;
import fr.s.rf.permission.PermissionHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_rtsplash)
public class RTSplashActivity extends BaseActivity implements SplashCallback {

    public static final int MSG_TIMEOUT = 0;
    public static final int MSG_NET_ERROR = 1;
    public static final int MSG_INIT_SDK = 2;
    private PrivacyDialog privacyDialog;
    @ViewInject(R.id.rl_splash_sh)
    public RelativeLayout splashLayout;
    @ViewInject(R.id.iv_splash)
    public ImageView splashImage;
    private EquipmentResponse equipmentResponse;
    public CashCountDownTimer countDown;
    public String adAppId = "YOUR_AD_APP_ID";
    public String adAppIdAlt = "YOUR_AD_APP_ID_ALT";
    private long startTime;
    private String channel = "toutiao";
    private boolean initFinished = false;

    @ViewInject(R.id.rtsplash_container)
    public FrameLayout splashContainer;
    private boolean timeoutHandled = false;
    /**
     * Set from the idiom loader thread once idioms are available. Volatile, as tokenOk, so each
     * side sees the other's flag and the one that ends second triggers the jump.
     */
    private volatile boolean dataReady = false;
    /**
     * Set after a successful token login. Together with dataReady, it decides when audit mode may
     * leave the splash.
     */
    private volatile boolean tokenOk = false;

    private void showSplashImage() {
        splashLayout.setVisibility(View.GONE);
        splashImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSplashImage();
        DimenUtil.init(this);
        AdConfig.getInstance().setMode(2);
        JHMessageLogReportUtils.getInstance(this).saveClueId();
        // Saved before the brought-to-front check, so the base info is stored even when this
        // instance finishes at once. On a first run the IDs may still be empty; initAdSdk saves
        // fresh values later.
        InParApplication application = new InParApplication();
        application.setAppCode("jqcbtv2");
        application.setAdChannel(AppConfig.getInstance().getAdChannel());
        application.setChannel("toutiao");
        application.setUserId(AppConfig.getInstance().getEquipmentId());
        application.setRegisterTime(AppConfig.getInstance().getRegisterTime());
        application.setOaid(AppConfig.getInstance().getOaid());
        application.setVc(101);
        application.setVn("1.0.1");
        application.setLv("V0");
        JHMMKVUtils.saveJHBaseInfo(application);
        JHLogUtils.e("onCreate: " + JHMessageLogReportUtils.getInstance(this).getClueId());
        // The task already existed and was brought forward. Finishing here keeps the startup flow
        // from running a second time.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        String shortcutType = getIntent().getStringExtra("shortcut_type");
        String notifyClick = getIntent().getStringExtra("notifyClick");
        String redBagA = getIntent().getStringExtra("RedBagA");
        String forceKill = getIntent().getStringExtra("forceKill");
        if (!TextUtils.isEmpty(shortcutType)) {
            int shortcutTimes = AppConfig.getInstance().getShortcutTimes();
            // Each reported count is the value before the increment. The extras are checked
            // independently, so one launch can report several sources.
            JHMessageLogReportUtils.getInstance(this).messageLogReport("open", "open", "open_shortcut", "短菜单打开", String.valueOf(shortcutTimes), -1);
            AppConfig.getInstance().incrementShortcutTimes();
        }
        if (!TextUtils.isEmpty(notifyClick)) {
            int count = AppConfig.getInstance().getNotifyTimes();
            JHMessageLogReportUtils.getInstance(this).messageLogReport("open", "open", "open_notify", "通知栏打开", String.valueOf(count), -1);
            AppConfig.getInstance().incrementNotifyTimes();
        }
        if (!TextUtils.isEmpty(redBagA)) {
            int count = AppConfig.getInstance().getGuideTimes();
            JHMessageLogReportUtils.getInstance(this).messageLogReport("open", "open", "open_guide", "弹红包引导打开", String.valueOf(count), -1);
            AppConfig.getInstance().incrementGuideTimes();
        }
        if (!TextUtils.isEmpty(forceKill)) {
            int count = AppConfig.getInstance().getOpenForceKillTimes();
            JHMessageLogReportUtils.getInstance(this).messageLogReport("open", "open", "force_kill", "强杀重新打开", String.valueOf(count), -1);
            AppConfig.getInstance().incrementForceKillTimes();
        }
        // A normal open is counted only when none of the four source extras is present.
        if (TextUtils.isEmpty(shortcutType) && TextUtils.isEmpty(notifyClick) && TextUtils.isEmpty(redBagA) && TextUtils.isEmpty(forceKill)) {
            int normalTimes = AppConfig.getInstance().getNormalTimes();
            JHMessageLogReportUtils.getInstance(this).messageLogReport("open", "open", "open_normal", "app正常打开", String.valueOf(normalTimes), -1);
            AppConfig.getInstance().incrementNormalTimes();
        }
        initFinished = false;
        requestPrivacyInfo();
        AppConfig.getInstance().saveEnterAppTime();
    }

    /**
     * No looper is passed, so this binds to the thread that creates the activity, the main thread.
     * Worker threads post here instead of touching views.
     */
    private Handler mainHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_TIMEOUT:
                    // Both the early stop in onTick and onFinish can post MSG_TIMEOUT. This flag
                    // makes registration run at most once per activity instance.
                    if (!timeoutHandled) {
                        timeoutHandled = true;
                        requestRegister();
                    }
                    break;
                case MSG_NET_ERROR:
                    showNetLessDialogShowMsg(String.valueOf(msg.obj));
                    break;
                case MSG_INIT_SDK:
                    initAdSdk();
                    break;
                case 3:
                    retryCheckFirstLaunch();
                    break;
                case 4:
                    checkEnterMain(true);
                    break;
                case 5:
                    // The jump is skipped once the activity is finishing or destroyed, so a splash
                    // the user has left, or one that has already jumped, starts no main screen.
                    if (isFinishing() || isDestroyed()) {
                        JHMessageLogReportUtils.getInstance(RTSplashActivity.this).messageLogReport("publish", "publish", "publish_failed", "启动页已销毁无法跳转主页", "", -1);
                        return false;
                    }
                    Intent intent = new Intent(RTSplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
            return false;
        }
    });

    private static final int MSG_REQUEST_TOKEN = 0x102;
    private static final int MSG_REGISTER_RESULT = 0x101;
    private static final int MSG_TOKEN_LOGIN_RESULT = 0x103;
    /**
     * Results from network callbacks and the register worker thread arrive here and are handled on
     * the main thread.
     */
    private Handler netHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REGISTER_RESULT:
                    EquipmentResponse response = (EquipmentResponse) msg.obj;
                    handleRegister(response);
                    return;
                case MSG_REQUEST_TOKEN:
                    requestToken();
                    return;
                case MSG_TOKEN_LOGIN_RESULT:
                    TokenLoginResponse tokenResponse = (TokenLoginResponse) msg.obj;
                    handleTokenLogin(tokenResponse);
                    return;
            }

        }
    };

    private void requestToken() {
        // startTime is shared with requestRegister. The register duration has already been logged
        // by now, so resetting it only affects token timing.
        startTime = System.currentTimeMillis();
        TokenLoginRequest request = new TokenLoginRequest();
        request.setGps_info("");
        request.setSim(AppConfig.getInstance().getSim());
        request.setOperator(DeviceInfo.getOperator(getApplicationContext()));
        String body = GsonUtil.getInstance().toJson(request);

        RequestParams params = new RequestParams(AppURL.getHOST() +
                AppURL.APP_TOKEN_LOGIN);
        String sign = SignUtil.sign(request, null);
        params.addHeader("sppid", sign);
        params.setBodyContentType("application/json");
        params.setBodyContent(body);

        JHMessageLogReportUtils.getInstance(this).messageLogReport("token", "token", "token_req", "Token请求", "", -1);
        NetRequestUtil.getInstance().post(params, new NetRequestUtil.NetResponseListener() {

            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                AppLogger.log(ex.getMessage());
                showNetLessDialogShowMsg("");
                long endTime = System.currentTimeMillis();
                JHMessageLogReportUtils.getInstance(RTSplashActivity.this).messageLogReport("token", "token", "token_fail", "Token失败", "请求失败：" + ex.getMessage(), endTime - startTime);
            }

            @Override
            public void onSuccess(String response) {
                long endTime = System.currentTimeMillis();
                try {
                    // the response carries the login token, so its body is not logged
                    JHLogUtils.e("RTSplashActivity_APP_TOKEN_LOGIN");
                    TokenLoginResponse rpcResponse = GsonUtil.getInstance().fromJson(response, TokenLoginResponse.class);
                    netHandler.sendMessage(MessageUtil.obtain(MSG_TOKEN_LOGIN_RESULT, rpcResponse));
                } catch (Throwable e) {
                    JHMessageLogReportUtils.getInstance(RTSplashActivity.this).messageLogReport("token", "token", "token_fail", "Token失败", "请求失败：" + e.getMessage(), endTime - startTime);
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void handleTokenLogin(TokenLoginResponse response) {
        if (response == null) {
            handlerLoginAction(this, "toast", "");
            JHMessageLogReportUtils.getInstance(this).messageLogReport("token", "token", "token_fail", "Token失败", "请求失败：TokenLoginResponse == null", System.currentTimeMillis() - startTime);
            return;
        }
        long endTime = System.currentTimeMillis();
        int code = response.getRet_code();
        // Only ret_code 1 counts as success. Other codes pass ret_action and msg_desc to
        // handlerLoginAction.
        if (code == 1) {
            JHMessageLogReportUtils.getInstance(this).messageLogReport("token", "token", "token_success", "Token成功", "", endTime - startTime);
            SpUtil.putString(this, "token", response.getToken());
            AppConfig.getInstance().setUserCode(response.getUsercode());
            SpUtil.putBoolean(this, "SP_IS_SHOW_NEW_USER", response.getIs_novice() == 1);
            SpUtil.putString(this, "SP_NEW_USER_RESULT_ID", response.getNovice_resultid());
            SpUtil.putString(this, "SP_NEW_USER_LOCATION_CODE", response.getNovice_location_code());
            SpUtil.putString(this, "SP_NEW_USER_AMOUNT", response.getNovice_amount());
            if (!TextUtils.isEmpty(response.getNovice_coin_amount())) {
                // When no amount is sent, the key is not written and keeps its previous value.
                SpUtil.putString(this, "SP_NEW_USER_COIN_AMOUNT", response.getNovice_coin_amount() + "元宝");
            }
            SpUtil.putString(this, "SP_NEW_USER_COIN_TIPS", response.getPop_desc());
            AppConfig.getInstance().setAnalyze(response.getIsAudit() == 1);
            // An empty userid keeps the stored equipment id.
            if (!TextUtils.isEmpty(response.getUserid())) {
                AppConfig.getInstance().setEquipmentId(response.getUserid());
            }
            SdkManager.getInstance().setUserId(response.getUserid());

            if ("o".equals(response.getIav())) {
                AppConfig.getInstance().setIav(1);
            } else {
                AppConfig.getInstance().setIav(0);
            }
            AppConfig.getInstance().setAbTestAlive(response.getAbtest_alive() == 1);
            AppConfig.getInstance().setAbTestCashHint(true);
            AppConfig.getInstance().setRewardVideoHint(response.getAbtest_reward_video_hint() == 1);
            AppConfig.getInstance().setRewardVideoToast(response.getAbtest_reward_video_toast() == 1);
            // Set before checkEnterMain, so an idiom load that finishes later sees the token as
            // ready.
            tokenOk = true;
            if (!TextUtils.isEmpty(response.getNovice_location_code())) {
                checkEnterMain(true);
            } else {
                checkEnterMain(false);
            }
        } else {
            handlerLoginAction(this, response.getRet_action(), response.getMsg_desc());
            JHMessageLogReportUtils.getInstance(this).messageLogReport("token", "token", "token_fail", "Token失败", "请求失败：code=" + response.getRet_code() + ",msg=" + response.getMsg_desc(), endTime - startTime);
        }
    }

    private void checkEnterMain(boolean newUserShow) {
        if (AppConfig.getInstance().isAnalyze()) {
            JHMessageLogReportUtils.getInstance(this).messageLogReport("publish", "publish", "publish_beta", "审核版", "", -1);
            // In audit mode the jump waits for the idiom table. If the idioms finish later,
            // message 4 from the loader re-enters here with tokenOk already set.
            if (dataReady) {
                mainHandler.sendEmptyMessage(5);
            }
        } else {
            JHMessageLogReportUtils.getInstance(this).messageLogReport("publish", "publish", "publish_muse", "正式版", "", -1);
            mainHandler.sendEmptyMessage(5);
        }
    }

    private void init() {
        JHMessageLogReportUtils.getInstance(this).messageLogReport("open", "init", "init", "初始化配置", "", -1);
        AppConfig.getInstance().setPrivacyAgreed(true);
        initIds();
        initWxApi();
        AppConfig.getInstance().markInitDone();
    }

    private void initIds() {
        if (StringUtil.isEmpty(AppConfig.getInstance().getOaid())) {
            UMConfigure.getOaid(getApplicationContext(), new OnGetOaidListener() {
                @Override
                public void onGetOaid(String oaid) {
                    AppLogger.log("OAID ----------> " + oaid);
                    SdkManager.getInstance().setOaid(oaid);
                    AppConfig.getInstance().saveOaid(oaid);
                }
            });
        }
        if (StringUtil.isEmpty(AppConfig.getInstance().getSmid())) {
            TrackingSdk.getInstance().init(getApplication());
            Main.getQueryID(getApplication(), SdkManager.getInstance().getAppCode(), SdkManager.getInstance().getChannel(), 1, new Listener() {
                @Override
                public void handler(String id) {
                    AppLogger.log("SMID ----------> " + id);
                    JHMMKVUtils.setKVValue("SMID",id);
                    AppConfig.getInstance().saveSmid(id);
                }
            });
        }
        SdkManager.getInstance().initGameSdk(getApplicationContext());
        if (StringUtil.isEmpty(AppConfig.getInstance().getEquipmentId())) {
            // Polls every 100 ms for at most 4000 ms, up to 40 ticks, until both OAID and IMEI are
            // known. When time runs out, registration goes ahead with whatever is present.
            countDown = new CashCountDownTimer(4000L, 100L);
            countDown.setListener(new CountdownListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    String oaid = SdkManager.getInstance().getOaid();
                    String imei = AppConfig.getInstance().getImei();
                    if (!StringUtil.isEmpty(oaid) && !StringUtil.isEmpty(imei)) {
                        if (countDown != null) {
                            countDown.stop();
                            countDown = null;
                        }
                        Tracker.getInstance().onEvent("OAID");
                        mainHandler.sendEmptyMessage(MSG_TIMEOUT);
                    }
                }

                @Override
                public void onFinish() {
                    // countDown is nulled when both IDs were found early. So this posts only when
                    // the full 4000 ms passed without them.
                    if (countDown != null) {
                        mainHandler.sendEmptyMessage(MSG_TIMEOUT);
                    }
                }
            });
            countDown.start();
        } else {
            BaseResponse response = new EquipmentResponse();
            response.setRet_code(1);
            mainHandler.sendMessage(MessageUtil.obtain(MSG_INIT_SDK, response));
        }
    }

    private void initAdSdk() {
        // Called from mainHandler, so this already runs on the UI thread and the runnable executes
        // at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Rebuilt here rather than reused from onCreate, so it carries the equipment id,
                // register time and ad channel written by handleRegister.
                InParApplication application = new InParApplication();
                application.setAppCode("jqcbtv2");
                application.setChannel("toutiao");
                application.setAdChannel(AppConfig.getInstance().getAdChannel());
                application.setUserId(AppConfig.getInstance().getEquipmentId());
                application.setRegisterTime(AppConfig.getInstance().getRegisterTime());
                application.setOaid(AppConfig.getInstance().getOaid());
                application.setVc(101);
                application.setVn("1.0.1");
                application.setLv("V0");
                JHADSdk.init(getApplication(), application
                        , false, AppConfig.getInstance().isAnalyze(), "jh/ad_source/jh_ad_source_jqcbtv2.json", "jh/base_info/jh_base_info_jqcbtv2.json",
                        new JHListener() {
                            @Override
                            public void onReqSuc() {
                                JHMessageLogReportUtils.getInstance(MainApplication.getAppContext()).messageLogReport("adsdk", "adsdkinit", "adsdkinit_success", "SDK初始化成功", "", 0);
                                JHADSdk.get().addShowPreload("reward_rewardvideo1");
                                JHADSdk.get().addShowPreload("reward_video");
                                JHADSdk.get().addShowPreload("reward_rewardvideo2");
                            }

                            @Override
                            public void onReqFail() {
                                JHMessageLogReportUtils.getInstance(MainApplication.getAppContext()).messageLogReport("adsdk", "adsdkinit", "adsdkinit_fail", "SDK初始化失败", "", 0);

                            }
                        });
                // Token login starts without waiting for the ad SDK callbacks, so a failed SDK
                // init does not hold up entry.
                mainHandler.sendEmptyMessage(3);
                if (AppConfig.getInstance().isAnalyze()) {
                    loadIdioms();
                }
            }
        });
    }

    private void initWxApi() {
        MainApplication.wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        MainApplication.wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    private void loadIdioms() {
        DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<Idiom> idiomList = DbManager.getInstance().getDb().findAll(Idiom.class);
                    // An existing table is reused; the asset is read only when the table is empty.
                    if (idiomList == null || idiomList.isEmpty()) {
                        loadIdiomsFromAsset("chengyu.txt");
                    } else {
                        dataReady = true;
                        // Idiom loading and token login can finish in either order, and whichever
                        // ends second triggers the jump. If tokenOk is still false,
                        // handleTokenLogin will later call checkEnterMain and find dataReady set.
                        if (tokenOk) {
                            mainHandler.sendEmptyMessage(4);
                        }
                    }
                } catch (Throwable e) {
                    // ignored
                }
            }
        });
    }

    public void loadIdiomsFromAsset(String fileName) {
        AssetManager assetManager = getAssets();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(fileName), "UTF-8"))) {
            int count = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                if (!StringUtil.isEmpty(line)) {
                    // Every non-empty line counts toward the 500 limit. That includes lines
                    // skipped for a long name and lines dropped by the exception below.
                    count++;
                    try {
                        int pinyinIndex = line.indexOf("拼音");
                        int shiyiIndex = line.indexOf("释义");
                        Idiom idiom = new Idiom();
                        String name = line.substring(0, pinyinIndex).trim();
                        // Names of six or more characters are not stored, though they still count
                        // toward the limit.
                        if (!TextUtils.isEmpty(name) && name.length() < 6) {
                            idiom.setChengyu(line.substring(0, pinyinIndex).trim());
                            // Each marker is two characters, so +3 skips the marker and the one
                            // character after it. A line missing either marker gives index -1,
                            // substring throws, and the line is dropped.
                            idiom.setPinyin(line.substring(pinyinIndex + 3, shiyiIndex).trim());
                            idiom.setShiyi(line.substring(shiyiIndex + 3, line.length()).trim());
                            DbManager.getInstance().getDb().save(idiom);
                        }
                        // Checked with >= because a malformed line skips past this check after
                        // count was already incremented. If the 500th line throws, the 501st still
                        // stops the import. During an asset import, only this point sets
                        // dataReady.
                        if (count >= 500) {
                            dataReady = true;
                            if (tokenOk) {
                                mainHandler.sendEmptyMessage(4);
                            }
                            break;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } catch (Throwable e) {
            // ignored
        }
    }

    private void requestPrivacyInfo() {
        AppConfig.getInstance().setContext(this);
        PrivacyRequest request = new PrivacyRequest();
        if (!TextUtils.isEmpty(AppConfig.getInstance().getEquipmentId())) {
            request.setEquipmentid(AppConfig.getInstance().getEquipmentId());
        } else {
            // "0" is sent when no equipment id has been stored yet, as on a first run.
            request.setEquipmentid("0");
        }
        request.setMobilebrand(AppConfig.getInstance().getMobileBrand());
        request.setMobilemodel(AppConfig.getInstance().getMobileModel());
        request.setChannel(channel);
        request.setAcs_channel(channel);
        request.setFirstopen(AppConfig.getInstance().getFirstOpen());
        String body = GsonUtil.getInstance().toJson(request);
        RequestParams params = new RequestParams(AppURL.getHOST() +
                AppURL.APP_INFO_FIRST);

        // The signature is computed over the request object, while the body is sent encrypted.
        String sign = SignUtil.sign(request, null);
        String encrypt = CryptoUtil.encrypt(body, "YOUR_ENCRYPTION_KEY");
        params.addHeader("sppid", sign);
        params.setBodyContentType("application/json");
        params.setBodyContent(encrypt);
        NetRequestUtil.getInstance().post(this, params, new NetRequestUtil.NetResponseListener() {
            @Override
            public void onFailed(Throwable ex, boolean isOnCallback) {
                // On a network failure the dialog is shown unless consent was stored on an earlier
                // run.
                if (!AppConfig.getInstance().isPrivacyAgreed()) {
                    showPrivacyDialog(true);
                } else {
                    init();
                }
            }

            @Override
            public void onSuccess(String response) {
                boolean privacyAgreed = AppConfig.getInstance().isPrivacyAgreed();
                // An empty response, or one that parses to null, leaves the stored consent flag to
                // decide.
                if (!StringUtil.isEmpty(response)) {
                    EquipmentResponse equipmentResponse = GsonUtil.getInstance().fromJson(response, EquipmentResponse.class);
                    if (equipmentResponse != null) {
                        // When no consent is stored, showProtocol 1 means ask. Any other value
                        // goes to init() without the dialog, and init() then stores consent as
                        // given.
                        if (!privacyAgreed) {
                            if (equipmentResponse.getShowProtocol() == 1) {
                                // 弹框并初始化
                                privacyAgreed = false;
                            } else {
                                // 不弹框同时初始化
                                privacyAgreed = true;
                            }
                        }
                        // These keys are written even when the value is null. handleRegister
                        // writes the same keys only with non-empty values.
                        AppConfig.getInstance().getPrefs().edit().putString("SP_URL_PRIVACY", equipmentResponse.getProtocolUrl()).apply();
                        AppConfig.getInstance().getPrefs().edit().putString("SP_URL_AGREEMENT", equipmentResponse.getUserAgreement()).apply();
                        AppConfig.getInstance().getPrefs().edit().putString("SP_URL_SERVICE_AGREEMENT", equipmentResponse.getServiceAgreementUrl()).apply();
                    }
                }
                if (!privacyAgreed) {
                    showPrivacyDialog(true);
                } else {
                    init();
                }
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void showPrivacyDialog(boolean initOnAgree) {
        if (isFinishing()) {
            JHMessageLogReportUtils.getInstance(this).messageLogReport("open", "privacy", "privacy_show_failed", "启动页已销毁无法展示隐私", "", -1);
            return;
        }
        // Only one dialog exists at a time: a showing one is kept, and a dismissed one is
        // replaced.
        if (privacyDialog != null) {
            if (privacyDialog.isShowing()) {
                return;
            } else {
                privacyDialog = null;
            }
        }
        JHMessageLogReportUtils.getInstance(this).messageLogReport("open", "privacy", "privacy_show", "隐私展示", "", -1);
        String serviceProtocolUrl = AppConfig.getInstance().getPrefs().getString("SP_URL_SERVICE_AGREEMENT", "");
        privacyDialog = new PrivacyDialog(this, serviceProtocolUrl, new PrivacyDialog.OnPrivacyListener() {

            @Override
            public void onRefuse() {
                JHMessageLogReportUtils.getInstance(RTSplashActivity.this).messageLogReport("open", "privacy", "privacy_refuse", "隐私拒绝", "", -1);
                AppConfig.getInstance().setPrivacyAgreed(false);
                // Refusing closes the splash before init(), so no SDK or registration is started.
                AppConfig.getInstance().markFirstOpen();
                privacyDialog.dismiss();
                finish();
            }

            @Override
            public void onAgree() {
                JHMessageLogReportUtils.getInstance(RTSplashActivity.this).messageLogReport("open", "privacy", "privacy_agree", "隐私同意", "", -1);
                AppConfig.getInstance().setPrivacyAgreed(true);
                privacyDialog.dismiss();
                // Callers in this class always pass true. The else branch goes straight to the
                // token step.
                if (initOnAgree) {
                    init();
                } else {
                    checkFirstLaunch(equipmentResponse);
                }
            }
        });
        privacyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back presses with repeat count 0, both down and up, are consumed, so the dialog
                // is not closed without a choice.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
        privacyDialog.show();
    }

    /**
     * 请求注册
     */
    private void requestRegister() {
        startTime = System.currentTimeMillis();
        JHMessageLogReportUtils.getInstance(this).messageLogReport("register", "register", "register_req", "注册调用", "", -1);
        EquipmentRequest equipmentRequest = new EquipmentRequest();
        String equipmentInfo = GsonUtil.getInstance().toJson(equipmentRequest);
        AppLogger.log("equipmentInfo=" + equipmentInfo);
        EquipmentRegisterPostReq registerRequest = new EquipmentRegisterPostReq();
        // The body is the fastjson object parsed from the GsonUtil output of the request.
        registerRequest._requestBody = JSON.parseObject(equipmentInfo);
        // The RPC call blocks, so it runs on a pool thread and hands its result to netHandler.
        DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JuheApiClient rpcProxy = MPRpc.getRpcProxy(JuheApiClient.class);
                    EquipmentResponse equipmentResponse = rpcProxy.equipmentRegisterPost(registerRequest);
                    SdkManager.getInstance().handleResponse(equipmentResponse);
                    netHandler.sendMessage(MessageUtil.obtain(MSG_REGISTER_RESULT, equipmentResponse));
                } catch (Throwable e) {
                    // Any thrown error, including from the RPC proxy, shows the network dialog
                    // through the main thread.
                    mainHandler.sendMessage(MessageUtil.obtain(MSG_NET_ERROR, e.getMessage()));
                    JHMessageLogReportUtils.getInstance(RTSplashActivity.this).messageLogReport("register", "register", "register_fail", "注册失败", "请求失败：" + e.getMessage(), 0);
                }
            }
        });

    }

    private void handleRegister(EquipmentResponse response) {
        // A null response shows a toast and stops the flow.
        if (response == null) {
            handlerLoginAction(this, "toast", "");
            JHMessageLogReportUtils.getInstance(this).messageLogReport("register", "register", "register_fail", "注册失败", "请求失败：EquipmentResponse == null", System.currentTimeMillis() - startTime);
            return;
        }
        equipmentResponse = response;
        int code = response.getRet_code();
        String retAction = response.getRet_action();
        String msg = response.getMsg_desc();

        long endTime = System.currentTimeMillis();
        if (code == 1) {
            JHMessageLogReportUtils.getInstance(this).messageLogReport("register", "register", "register_success", "注册成功", "", endTime - startTime);
        } else {
            // A code other than 1 hands the server's action to handlerLoginAction and ends the
            // flow here, with no SDK init and no token.
            handlerLoginAction(this, retAction, msg);
            JHMessageLogReportUtils.getInstance(this).messageLogReport("register", "register", "register_fail", "注册失败", "请求失败：code=" + code + ",msg=" + msg + ",retAction=" + retAction, endTime - startTime);
        }
        if (code == 1) {
            // Stored URLs are overwritten only with non-empty values, so values saved earlier
            // survive an empty field.
            if (!TextUtils.isEmpty(response.getProtocolUrl())) {
                AppConfig.getInstance().getPrefs().edit().putString("SP_URL_PRIVACY", response.getProtocolUrl()).apply();
            }
            if (!TextUtils.isEmpty(response.getUserAgreement())) {
                AppConfig.getInstance().getPrefs().edit().putString("SP_URL_AGREEMENT", response.getUserAgreement()).apply();
            }
            if (!TextUtils.isEmpty(response.getAppBusUrl())) {
                AppConfig.getInstance().getPrefs().edit().putString("sp_app_business_domain", response.getAppBusUrl()).apply();
            }
            if (!TextUtils.isEmpty(response.getUserOffProtocol())) {
                AppConfig.getInstance().getPrefs().edit().putString("SP_URL_OFFPROTOCOL", response.getUserOffProtocol()).apply();
            }
            if (!TextUtils.isEmpty(response.getEquipmentid())) {
                AppConfig.getInstance().setEquipmentId(response.getEquipmentid());
            }
            SdkManager.getInstance().setUserId(response.getEquipmentid());
            // isAudit 1 turns on audit mode. In that mode initAdSdk loads idioms and
            // checkEnterMain waits for them.
            AppConfig.getInstance().setAnalyze(response.getIsAudit() == 1);
            AppConfig.getInstance().setUserPic(response.getUserPic());

            AppConfig.getInstance().saveRegisterTime(response.getRegisterTime());
            AppConfig.getInstance().saveRegisterDate(response.getRegisterDate());
            AppConfig.getInstance().setAdChannel(response.getAdChannel());
            AppConfig.getInstance().setAbTestWithdrawBox(response.getAbtesst_answer_lucky_draw());
            AppConfig.getInstance().setAbTestWidget(response.getAbtest_widget());
            AppConfig.getInstance().setAbInteraction(response.getAbtest_interstitial() == 1);
            // Anything other than "o", null included, stores 0.
            if ("o".equals(response.getIav())) {
                AppConfig.getInstance().setIav(1);
            } else {
                AppConfig.getInstance().setIav(0);
            }
            mainHandler.sendMessage(MessageUtil.obtain(MSG_INIT_SDK, response));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onPermissionResult(requestCode, permissions, grantResults, this);
        permissionGranted = true;
        // Any single denial clears the flag. An empty result array leaves it true.
        for (int rs : grantResults) {
            if (rs == PackageManager.PERMISSION_DENIED) {
                permissionGranted = false;
                break;
            }
        }
    }

    private boolean permissionGranted = false;


    @Override
    public void onResume() {
        super.onResume();
        try {
            if (permissionGranted) {
                permissionGranted = false;
            }
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    public void onSplashSkip() {

    }

    private void checkFirstLaunch(EquipmentResponse response) {
        // The token is requested on every path. The first call also writes first_launch, using
        // commit() so the flag is on disk before the request goes out.
        boolean firstLaunchDone = AppConfig.getInstance().getPrefs().getBoolean("first_launch", false);
        if (firstLaunchDone) {
            netHandler.sendEmptyMessage(MSG_REQUEST_TOKEN);
        } else {
            AppConfig.getInstance().getPrefs().edit().putBoolean("first_launch", true).commit();
            netHandler.sendEmptyMessage(MSG_REQUEST_TOKEN);
        }
    }

    private void retryCheckFirstLaunch() {
        checkFirstLaunch(equipmentResponse);
    }

}
