/*
 * SdkManager is a process-wide singleton that starts the app's third-party SDKs for ads, tracking,
 * device security, risk control and RPC. It keeps app and user state in the MMKV key-value store
 * and reacts to server responses. initSdk sets up the store and ContextHolder, then copies
 * SdkConfig values into the store that the getters read back. A main-thread Handler runs a chain
 * of ad preloads in which every step, whether it succeeds or fails, schedules the next one
 * RETRY_DELAY_MS later. Server responses pass through handleResponse, which records the daily
 * limit, may queue a dialog, stores the client IP and uses the safs list to start background
 * checks. Those checks cache device tokens and then post MSG_INIT_SECURITY, which uploads the
 * cached values.
 */
package fr.s.rf.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.quinoxless.IInitCallback;
import com.alipay.mobile.framework.quinoxless.QuinoxlessFramework;
import com.alipay.mobile.framework.quinoxless.QuinoxlessPrivacyUtil;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.bytedance.mobsec.metasec.ml.MSConfig;
import com.bytedance.mobsec.metasec.ml.MSManager;
import com.bytedance.mobsec.metasec.ml.MSManagerUtils;
import com.jukan.jhadsdk.common.net.JHNetUtils;
import com.jukan.jhadsdk.common.utils.DefaultExecutorSupplier;
import com.jukan.jhadsdk.common.utils.JHCommonUtils;
import com.jukan.jhadsdk.common.utils.JHDateUtils;
import com.jukan.jhadsdk.common.utils.JHLogUtils;
import com.jukan.jhadsdk.common.utils.JHMMKVUtils;
import com.jukan.jhadsdk.common.utils.JHNumberFormatUtils;
import com.jukan.jhadsdk.core.JHADSdk;
import com.jukan.jhadsdk.core.api.JHPreloadListener;
import com.jukan.jhadsdk.temp_logs.JHMessageLogReportUtils;
import com.mpaas.mgs.adapter.api.MPRpc;
import com.solvalor.gaoshou.activity.RTSplashActivity;
import com.solvalor.gaoshou.activity.RedBagActivity;
import com.solvalor.gaoshou.application.MainApplication;
import com.solvalor.gaoshou.net.AppURL;
import com.solvalor.gaoshou.net.NetRequestUtil;
import com.solvalor.gaoshou.net.mpass.JuheApiClient;
import com.solvalor.gaoshou.net.mpass.request.AnswerMpaasProfitPostReq;
import com.solvalor.gaoshou.net.request.MPassProfitRequest;
import com.solvalor.gaoshou.net.request.SecurityRequest;
import com.solvalor.gaoshou.net.response.BaseResponse;
import com.solvalor.gaoshou.net.response.RiskResponse;
import com.solvalor.gaoshou.tiger.KAInfo;
import com.solvalor.gaoshou.tiger.Tiger;
import com.sdk.engine.AIDParams;
import com.sdk.engine.RiskCallBack;
import com.sdk.engine.RiskControlEngine;
import com.sdk.engine.RiskInfo;
import com.sdk.engine.RiskRequestParams;

import fr.s.rf.ads.AdManager;
import fr.s.rf.ads.ClipboardUtil;
import fr.s.rf.ads.ContextHolder;
import fr.s.rf.ads.HashUtil;
import fr.s.rf.ads.SignUtil;
import fr.s.rf.ads.ToastUtil;
import fr.s.rf.app.ActivityTracker;
import fr.s.rf.app.AppInitializer;
import fr.s.rf.config.AppConfig;
import fr.s.rf.dialog.TipDialog;
import fr.s.rf.handler.DelayTaskCallback;
import fr.s.rf.handler.DelayTaskManager;
import fr.s.rf.handler.MessageUtil;
import fr.s.rf.common.GsonUtil;
import fr.s.rf.log.AppLogger;
import fr.s.rf.model.DialogMessage;
import fr.s.rf.risk.RiskIdParams;
import fr.s.rf.tracking.TrackingConfig;
import fr.s.rf.tracking.TrackingDataObserver;
import fr.s.rf.tracking.TrackingSdk;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecuritySession;
import net.security.device.api.SecurityToken;

import org.json.JSONObject;

public class SdkManager {
    /**
     * volatile so the double-checked locking in getInstance never publishes a partly built
     * instance to another thread.
     */
    private static volatile SdkManager instance;
    public static final int MSG_REFRESH_AD = 0x1004;
    public static final int MSG_INIT_SECURITY = 0x1005;
    public static final int MSG_SHOW_DIALOG = 0x1006;
    public static final int MSG_PRELOAD_REWARD_VIDEO2 = 0x1007;
    public static final int MSG_PRELOAD_REWARD_VIDEO1 = 0x1008;
    public static final int MSG_PRELOAD_REWARD_VIDEO = 0x1009;
    public static final int MSG_PRELOAD_REWARD_SKIP = 0x100A;
    public static final int MSG_PRELOAD_INTERSTITIAL = 0x100B;
    /**
     * The three MSG_RESERVED codes have no case in handleMessage, so a message sent with one of
     * them, including through setTopActivity, is dropped without effect.
     */
    public static final int MSG_RESERVED_4097 = 0x1001;
    public static final int MSG_RESERVED_4098 = 0x1002;
    public static final int MSG_RESERVED_4099 = 0x1003;
    // 风控
    public static final String SECURITY_APP_KEY = "YOUR_SECURITY_APP_KEY";
    // 火山引擎
    public static final String APP_ID = "YOUR_APP_ID";
    public static final String CONFIG_BLOB = "YOUR_LICENSE_KEY";
    /**
     * The 10 * 1000 = 10 000 ms pause is used between every two steps of the preload chain.
     */
    public static final int RETRY_DELAY_MS = 10 * 1000;
    // 退出Dialog
    private TipDialog exitDialog;
    /**
     * Flipped once from false to true in initTrackingSdk; it stays true for the life of the
     * process.
     */
    private final AtomicBoolean trackingObserverAdded = new AtomicBoolean();
    /**
     * Set by initSdk, but getAppCode reads the stored APPCODE value and does not use this field.
     */
    private String appCode;
    // 微信APPID
    private String wxCode;

    /**
     * 当前最上层的activity
     */
    public static WeakReference<Activity> topActivity;
    /**
     * Bound to the main looper, so dialogs and ad preloads run on the UI thread even when messages
     * are sent from background executors. Starting at MSG_PRELOAD_REWARD_SKIP, the chain runs
     * SKIP, VIDEO2, VIDEO, VIDEO1 and then INTERSTITIAL, which ends it.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The last step of the chain: no listener is passed, so nothing is scheduled after
                // it.
                case MSG_PRELOAD_INTERSTITIAL: {
                    AdManager.preloadInteractionAd(getTopActivity(), "reward_interstitial");
                }
                break;
                case MSG_PRELOAD_REWARD_SKIP: {
                    AdManager.preloadVideo(getTopActivity(), "reward_rewardvideo_skip", new JHPreloadListener() {
                        @Override
                        public void onPreloadSuccess(ATAdInfo atAdInfo) {
                            // Success and failure schedule the same next step, so one failed load
                            // does not stop the chain.
                            getHandler().sendEmptyMessageDelayed(MSG_PRELOAD_REWARD_VIDEO2, RETRY_DELAY_MS);
                        }

                        @Override
                        public void onPreloadFail(AdError adError) {
                            getHandler().sendEmptyMessageDelayed(MSG_PRELOAD_REWARD_VIDEO2, RETRY_DELAY_MS);
                        }
                    });
                }
                break;
                case MSG_PRELOAD_REWARD_VIDEO1: {
                    AdManager.preloadVideo(getTopActivity(), "reward_rewardvideo1", new JHPreloadListener() {
                        @Override
                        public void onPreloadSuccess(ATAdInfo atAdInfo) {
                            // VIDEO1 always hands over to the interstitial step, which ends the
                            // chain.
                            getHandler().sendEmptyMessageDelayed(MSG_PRELOAD_INTERSTITIAL, RETRY_DELAY_MS);

                        }

                        @Override
                        public void onPreloadFail(AdError adError) {
                            getHandler().sendEmptyMessageDelayed(MSG_PRELOAD_INTERSTITIAL, RETRY_DELAY_MS);
                        }
                    });
                }
                break;
                case MSG_PRELOAD_REWARD_VIDEO2: {
                    AdManager.preloadVideo(getTopActivity(), "reward_rewardvideo2", new JHPreloadListener() {
                        @Override
                        public void onPreloadSuccess(ATAdInfo atAdInfo) {
                            getHandler().sendEmptyMessageDelayed(MSG_PRELOAD_REWARD_VIDEO, RETRY_DELAY_MS);
                        }

                        @Override
                        public void onPreloadFail(AdError adError) {
                            getHandler().sendEmptyMessageDelayed(MSG_PRELOAD_REWARD_VIDEO, RETRY_DELAY_MS);
                        }
                    });
                }
                break;
                // msg.obj must be a DialogMessage; a null or wrong object, or a failure inside
                // showExitDialog, is swallowed by the empty catch.
                case MSG_SHOW_DIALOG: {
                    try {
                        DialogMessage data = (DialogMessage) msg.obj;
                        showExitDialog(data.getActivity(), data.getMessage(), data.isExit());
                    } catch (Throwable e) {
                    }
                }
                break;
                case MSG_INIT_SECURITY: {
                    // Reached only through the delayed SECURITY task that startBackgroundChecks
                    // schedules.
                    uploadSecurity();
                }
                break;
                // 预加载激励视频
                case MSG_PRELOAD_REWARD_VIDEO: {
                    AdManager.preloadVideo(getTopActivity(), "reward_video", new JHPreloadListener() {
                        @Override
                        public void onPreloadSuccess(ATAdInfo atAdInfo) {
                            getHandler().sendEmptyMessageDelayed(MSG_PRELOAD_REWARD_VIDEO1, RETRY_DELAY_MS);
                        }

                        @Override
                        public void onPreloadFail(AdError adError) {
                            getHandler().sendEmptyMessageDelayed(MSG_PRELOAD_REWARD_VIDEO1, RETRY_DELAY_MS);
                        }
                    });
                }
                break;
            }
        }
    };

    /**
     * A shortcut for a dialog with showExit false; sendDialogMessage picks the activity.
     */
    private void showDialog(String message) {
        sendDialogMessage(message, false);
    }

    /**
     * Reads the session values that startBackgroundChecks cached. If none were stored, the code
     * defaults to -1 and the session to "". It then posts a signed "register" scene request to
     * /userinfo/safV1 without a response callback.
     */
    private void uploadSecurity() {
        int aliSdkCode = JHMMKVUtils.getKVInteger("ALI_SESSION_CODE", -1);
        String aliSession = JHMMKVUtils.getKVString("ALI_SESSION_SESSION", "");

        SecurityRequest request = new SecurityRequest();
        request.setSafs_data(JHMMKVUtils.getKVString("SAFS_DATA", ""));
        request.setScene_code("register");
        request.setAliCode(aliSdkCode);
        request.setAliSession(aliSession);
        // getEquipmentid comes from the request object itself, so the hash covers whatever
        // SecurityRequest holds plus the cached session string.
        request.setAliSign(HashUtil.hash(request.getEquipmentid() + aliSession));
        String postData = JSON.toJSONString(request);
        AppLogger.d("sendSecurity--->" + postData);
        String sendUrl = AppURL.getHOST() + "/userinfo/safV1";
        // The signature travels in an "sppid" request header, not in the JSON body.
        String sppid = SignUtil.sign(request, null);
        WeakHashMap<String, String> weakHashMap = new WeakHashMap<>();
        weakHashMap.put("sppid", sppid);
        JHNetUtils.getInstance().post(sendUrl, weakHashMap, postData, null);
        // The risk token slot is cleared once the post has been issued, so the next check in
        // startBackgroundChecks starts empty.
        JHMMKVUtils.setKVValue("ANSKY_DEVICEID", "");
    }

    /**
     * Does nothing unless isTigerReady. Otherwise it builds KAInfo from AppConfig and hands it
     * over before init, so init already has the user data.
     */
    private void initTiger() {
        if (!isTigerReady()) return;
        long registerTime = AppConfig.getInstance().getRegisterTime();
        long regDate = 0;
        // A register time of zero or less leaves regDate at 0. Otherwise the time is divided by
        // 1000, formatted as yyyyMMdd and parsed, giving an eight-digit long such as one of the
        // form yyyyMMdd.
        if (registerTime > 0) {
            String dateFormat = JHDateUtils.formatLongToDateString(registerTime / 1000, "yyyyMMdd");
            regDate = JHNumberFormatUtils.formatLong(dateFormat);
        }
        KAInfo kaInfo = new KAInfo.Builder()
                .setChannel(AppConfig.getInstance().getAcsChannel())// 渠道
                .setOaid(AppConfig.getInstance().getOaid())// oaid
                .setRegDate(regDate)// 注册日期
                .setRegTime(registerTime)// 注册时间
                .setSysName(AppConfig.getInstance().getOsVersion())// 系统名
                .setUserId(AppConfig.getInstance().getEquipmentId())// 用户id
                .setVc(AppConfig.getInstance().getVersionCode())// 版本号
                .setVn(AppConfig.getInstance().getVersionName()).build();// 版本名
        Tiger.get().initKAInfo(kaInfo);
        Tiger.get().init(MainApplication.getInstance(), RedBagActivity.class.getName(), RTSplashActivity.class.getName());
    }

    /**
     * Both conditions must hold: the AB test is alive and the analyze flag is off. initSdk and
     * initTiger both check this.
     */
    public static boolean isTigerReady() {
        return AppConfig.getInstance().isAbTestAlive()
                && !AppConfig.getInstance().isAnalyze();
    }

    /**
     * Can run more than once: from initGameSdk, and again from startBackgroundChecks whenever the
     * server's safs list contains 2. The observer is added on the first run only.
     */
    private void initTrackingSdk(Context context) {
        // A fresh config and TrackingSdk.init run on every call; only the observer below is
        // guarded.
        TrackingConfig config = new TrackingConfig(APP_ID, getChannel());
        config.setUriConfig(0);
        config.setAutoTrackEnabled(true);
        config.setAbEnabled(true);
        TrackingSdk.init(context, config);
        // compareAndSet makes the first-run check atomic, so two calls on background executors
        // cannot both register an observer.
        if (!trackingObserverAdded.compareAndSet(false, true)) return;
        TrackingSdk.addDataObserver(new TrackingDataObserver() {

            @Override
            public void onIdLoaded(String byteDanceDeviceId, String installId, String ssid) {
                // Both ID callbacks forward to reportDeviceId; the remote-ID callback passes the
                // new IDs and does not check the changed flag.
                reportDeviceId(byteDanceDeviceId, installId);
            }

            @Override
            public void onRemoteConfigGet(boolean success, JSONObject request) {
            }

            @Override
            public void onRemoteIdGet(boolean changed, String oldDeviceId, String newDeviceId, String oldInstallId, String newInstallId, String oldSsid, String newSsid) {
                reportDeviceId(newDeviceId, newInstallId);
            }

            @Override
            public void onAbVidsChange(String vids, String extVids) {
            }

            @Override
            public void onRemoteAbConfigGet(boolean success, JSONObject request) {
            }
        });
    }

    // 上报设备id
    private void reportDeviceId(String deviceId, String installId) {
        try {
            if (TextUtils.isEmpty(deviceId)) {
                return;
            }
            JHMMKVUtils.setKVValue("VOLC_BD_DID", deviceId);
            MSManager manager = MSManagerUtils.get(APP_ID);
            manager.setBDDeviceID(deviceId);
            manager.setInstallID(installId);
            manager.report("register");
        } catch (Throwable e) {
        }
    }

    // 显示提示Dialog，确认后退出应用
    private void showExitDialog(Activity activity, String message, boolean showExit) {
        // A finishing or destroyed activity has no usable window for a dialog, so the call is then
        // skipped silently; a null activity is skipped the same way.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (exitDialog != null) {
                exitDialog.dismiss();
            }
            exitDialog = new TipDialog(activity, message);
            exitDialog.setOnConfirmListener(new TipDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // Confirming finishes the activity and then ends the whole process with status
                    // 0.
                    activity.finish();
                    System.exit(0);
                }
            });
            exitDialog.show();
        }
    }

    /**
     * Device and install IDs are read from TrackingSdk at this moment and may still be empty. When
     * they arrive later, the observer supplies them through reportDeviceId. Failures are
     * swallowed.
     */
    private void initMSManager(Context context) {
        try {
            String bdDid = TrackingSdk.getDeviceId();
            String installId = TrackingSdk.getInstallId();
            MSConfig config = new MSConfig.Builder(APP_ID, CONFIG_BLOB)
                    .setBDDeviceID(bdDid)
                    .setClientType(1) // 客户端类型
                    .setChannel("toutiao").setSecssionID("88888888888")
                    .setInstallID(installId).build();
            MSManagerUtils.init(context, config);
        } catch (Throwable e) {
        }
    }

    /**
     * The activity is captured when the message is sent, not when it is handled; by then
     * showExitDialog checks again whether it is still alive.
     */
    private void sendDialogMessage(String message, boolean showExit) {
        DialogMessage data = new DialogMessage();
        data.setActivity(getTopActivity());
        data.setMessage(message);
        data.setExit(showExit);
        handler.sendMessage(MessageUtil.obtain(MSG_SHOW_DIALOG, data));
    }

    /**
     * Double-checked locking: the unsynchronized first check avoids taking the lock once the
     * instance exists.
     */
    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    /**
     * Uses the stored reference while its activity is alive and not finishing, and otherwise falls
     * back to ActivityTracker; the result can still be null.
     */
    private Activity getTopActivity() {
        return topActivity == null || topActivity.get() == null || topActivity.get().isDestroyed() || topActivity.get().isFinishing() ? ActivityTracker.getTopActivity() : topActivity.get();
    }

    // 是否已经同意隐私协议
    public boolean isPrivacyAgreed() {
        return JHMMKVUtils.getKVBoolean("IS_AGREE_PRIVACY", false);
    }

    // 标记为APP已同意隐私协议
    public void markPrivacyAgreed() {
        JHMMKVUtils.setKVValue("IS_AGREE_PRIVACY", true);
    }

    // 获取OAID
    public String getOaid() {
        return JHMMKVUtils.getKVString("OAID", "");
    }

    // 设置OAID
    public void setOaid(String oaid) {
        // Empty values are ignored, so a stored OAID is never overwritten with a blank one.
        if (TextUtils.isEmpty(oaid)) return;
        JHMMKVUtils.setKVValue("OAID", oaid);
    }

    // 用户是否身份证验证通过
    public boolean isIdCardPassed() {
        return JHMMKVUtils.getKVBoolean("IS_IDCARD_PASSED", false);
    }

    // 标记用户身份证验证通过
    public void markIdCardPassed() {
        JHMMKVUtils.setKVValue("IS_IDCARD_PASSED", true);
    }

    // 获取用户IP
    public String getClientIp() {
        return JHMMKVUtils.getKVString("CLIENT_IP", "");
    }

    // 设置用户IP
    public void setClientIp(String ip) {
        if (TextUtils.isEmpty(ip)) return;
        // Skips the write when the IP is unchanged. handleResponse calls this on every response
        // that does not have ret_code 0.
        if (ip.equals(getClientIp())) return;
        JHMMKVUtils.setKVValue("CLIENT_IP", ip);
    }

    // 用户是否微信绑定
    public boolean isWxBound() {
        return JHMMKVUtils.getKVBoolean("wxbind", false);
    }

    // 标记用户微信绑定
    public void bindWx() {
        JHMMKVUtils.setKVValue("wxbind", true);
    }

    // 标记用户微信解绑
    public void unbindWx() {
        JHMMKVUtils.setKVValue("wxbind", false);
    }

    // 保存用户微信信息
    public void saveWxInfo(String name, String head) {
        JHMMKVUtils.setKVValue("WX_HEAD", head);
        JHMMKVUtils.setKVValue("WX_NAME", name);
    }

    public String getWxHead() {
        return JHMMKVUtils.getKVString("WX_HEAD", "");
    }

    public String getWxName() {
        return JHMMKVUtils.getKVString("WX_NAME", "");
    }

    public String getWxCode() {
        // Lazily fills the field: first from the WX_CODE value that initSdk wrote, then from the
        // default if nothing was stored. An empty result is looked up again on the next call.
        wxCode = TextUtils.isEmpty(wxCode) ? JHMMKVUtils.getKVString("WX_CODE", "YOUR_WX_APP_ID") : wxCode;
        return wxCode;
    }

    public int getAppVersionCode() {
        // The defaults 101 and "1.0.1" apply only until initSdk stores the configured version.
        return JHMMKVUtils.getKVInteger("APP_VERSION_CODE", 101);
    }

    public String getAppVersionName() {
        return JHMMKVUtils.getKVString("APP_VERSION_NAME", "1.0.1");
    }

    public String getAppCode() {
        return JHMMKVUtils.getKVString("APPCODE", "");
    }

    public String getUserId() {
        return JHMMKVUtils.getKVString("USER_ID", "");
    }

    public void setUserId(String userId) {
        if (TextUtils.isEmpty(userId)) return;
        JHMMKVUtils.setKVValue("USER_ID", userId);
    }

    public String getChannel() {
        return JHMMKVUtils.getKVString("CHANNEL", "");
    }

    public String getSmid() {
        return JHMMKVUtils.getKVString("SMID", "");
    }

    /**
     * 初始化安全组件数据
     */
    public void startBackgroundChecks(boolean checkSecurity, boolean checkTrackingSdk, boolean checkRiskControl) {
        Executor executor = DefaultExecutorSupplier.getInstance().forLightWeightBackgroundTasks();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 阿里
                    if (checkSecurity) {
                        SecurityToken securityToken = SecurityDevice.getInstance().getDeviceToken();
                        // The device token is stored only when a token exists and its code equals
                        // 10000; the session is stored whenever it is non-null, whatever its code.
                        if (securityToken != null && 10000 == securityToken.code) {
                            AppLogger.d("阿里 --->" + securityToken.code);
                            JHMMKVUtils.setKVValue("ALI_DEVICE_TOKEN", securityToken.token);
                        }
                        SecuritySession session = SecurityDevice.getInstance().getSession();
                        if (session != null) {
                            JHMMKVUtils.setKVValue("ALI_SESSION_CODE", session.code);
                            JHMMKVUtils.setKVValue("ALI_SESSION_SESSION", session.session);
                        }
                    }
                    if (checkTrackingSdk) {
                        initTrackingSdk(ContextHolder.getContext());
                        initMSManager(ContextHolder.getContext());
                    }
                    // 风控
                    if (checkRiskControl) {
                        AppLogger.d("getClientIp()=" + getClientIp());
                        // The risk step needs a client IP, which handleResponse stores through
                        // setClientIp; without one the step is skipped and no token is requested.
                        if (!TextUtils.isEmpty(getClientIp())) {
                            // The slot is cleared before the request, so a token written earlier
                            // cannot be uploaded again. It is filled only if the callback reports
                            // result code 1100 within the 15 000 ms timeout.
                            JHMMKVUtils.setKVValue("ANSKY_DEVICEID", "");
                            RiskRequestParams requestParams = new RiskRequestParams.Builder()
                                    .setIp(getClientIp())
                                    .setScene(1)
                                    .setTimeout(15 * 1000L).build();
                            RiskControlEngine.getToken(requestParams, new RiskCallBack() {
                                @Override
                                public void onFinish(RiskInfo riskInfo) {
                                    int resultCode = riskInfo.getResultCode();
                                    String token = riskInfo.getToken();
                                    AppLogger.d("RiskControlEngine --->" + resultCode);
                                    if (resultCode == 1100) {
                                        JHMMKVUtils.setKVValue("ANSKY_DEVICEID", token);
                                    }
                                }
                            });
                        }
                    }
                    DelayTaskManager.getInstance().schedule("SECURITY", 4444L, new DelayTaskCallback() {
                        @Override
                        public void onRun() {
                            getHandler().sendEmptyMessage(MSG_INIT_SECURITY);
                        }
                    });
                } catch (Throwable e) {
                }
            }
        });
    }

    /**
     * Read-then-clear: the first call on a fresh store returns the default 1, and every later call
     * returns 0 until something stores a new value.
     */
    public int consumeInitFlag() {
        int value = JHMMKVUtils.getKVInteger("INIT_FLAG", 1);
        JHMMKVUtils.setKVValue("INIT_FLAG", 0);
        return value;
    }

    public void resetInitFlag() {
        // Sets the flag to 0 without reading it, so the next consumeInitFlag returns 0.
        JHMMKVUtils.setKVValue("INIT_FLAG", 0);
    }

    /**
     * The request is converted to JSON with GsonUtil, then to a fastjson object for the RPC
     * body. The RPC runs on a background executor.
     */
    public void requestProfit(MPassProfitRequest request, ProfitCallback callback) {
        try {
            String requestJson = GsonUtil.getInstance().toJson(request);
            AppLogger.d("mPassProfitRequest==" + requestJson);
            final AnswerMpaasProfitPostReq req = new AnswerMpaasProfitPostReq();
            req._requestBody = JSON.parseObject(requestJson);
            Executor executor = DefaultExecutorSupplier.getInstance().forBackgroundTasks();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        JuheApiClient juheApiClient = MPRpc.getRpcProxy(JuheApiClient.class);
                        String result = juheApiClient.answerMpaasProfitPost(req);
                        // The response passes through parseRiskResponse on the background thread
                        // before the callback. If that parsing throws, the catch below reports
                        // onFailed even though the RPC itself returned.
                        parseRiskResponse(result);
                        // Callbacks are posted to the main-thread handler, so ProfitCallback
                        // always runs on the UI thread; a null callback is allowed and simply
                        // skipped.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(result);
                                }
                            }
                        });
                    } catch (Throwable e) {
                        e.printStackTrace();
                        AppLogger.d("mPassProfitRequest Throwable=" + e.getMessage());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailed(e);
                                }
                            }
                        });
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            AppLogger.d("mPassProfitRequest=" + e.getMessage());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFailed(e);
                    }
                }
            });
        }
    }

    /**
     * Exactly one of the two methods is called per requestProfit call, always on the main thread.
     */
    public interface ProfitCallback {
        void onSuccess(String result);

        void onFailed(Throwable e);
    }
    /**
     * The SDK chain runs in order on a background executor: AppInitializer, initTiger, the
     * response filter, the security device, tracking, the manager and the risk engine. The privacy
     * and framework steps below run on the calling thread at the same time.
     */
    public void initGameSdk(Context context) {
        JHLogUtils.e("GameSDK init");
        // 使用到的三方Sdk
        Executor executor = DefaultExecutorSupplier.getInstance().forBackgroundTasks();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any throwable stops the remaining steps, so the components after the failing
                    // one stay uninitialised and only a log line remains.
                    AppInitializer.getInstance().init(MainApplication.getInstance(), false);
                    initTiger();
                    // 注入拦截器
                    NetRequestUtil.setNetResponseFilter(new ResponseFilter());
                    SecurityDevice.getInstance().init(context, SECURITY_APP_KEY, null);
                    initTrackingSdk(context);
                    initMSManager(context);
                    RiskControlEngine.setLogEnable(false);
                    AIDParams params = new AIDParams();
                    params.setIDParams(new RiskIdParams());
                    AppLogger.d("RiskControlEngine init::" + RiskControlEngine.init(context, params));
                } catch (Throwable e) {
                    JHLogUtils.e("init failed=" + e.getMessage());
                }
            }
        });
        try {
            // 判断是否通知隐私协议
            if (!QuinoxlessPrivacyUtil.isUserAgreed(context)) {
                QuinoxlessPrivacyUtil.sendPrivacyAgreedBroadcast(context);
            }
            QuinoxlessFramework.init();
        } catch (Throwable e) {
            JHLogUtils.e("QuinoxlessFramework=" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Order matters: the store must be set up before the setKVValue calls below, and ContextHolder
     * before anything reads a context. The early Tiger init here has no KAInfo; initTiger adds it
     * later.
     */
    public void initSdk(Application application, SdkConfig config) {
        JHLogUtils.init(false);
        AppLogger.setDebug(false);
        // 初始化基础数据
        JHADSdk.initMMKV(application);
        ContextHolder.init(application);
        // 日志上传服务
        JHMessageLogReportUtils.getInstance(application);
        if (isTigerReady()) {
            Tiger.get().init(application, RedBagActivity.class.getName(), RTSplashActivity.class.getName());
        }
        appCode = config.getAppCode();
        wxCode = config.getWxCode();
        JHMMKVUtils.setKVValue("WX_CODE", config.getWxCode());
        JHMMKVUtils.setKVValue("APPCODE", config.getAppCode());
        JHMMKVUtils.setKVValue("CHANNEL", config.getChannel());
        JHMMKVUtils.setKVValue("APP_NAME", config.getAppName());
        JHMMKVUtils.setKVValue("APP_VERSION_CODE", config.getVersionCode());
        JHMMKVUtils.setKVValue("APP_VERSION_NAME", config.getVersionName());
        JHMMKVUtils.setKVValue("DEBUG_MODE", config.isDebugMode());
    }

    /**
     * Only sets up the framework with an empty callback; initGameSdk calls
     * QuinoxlessFramework.init afterwards.
     */
    public void initQuinoxless(final Application context) {
        QuinoxlessFramework.setup(context, new IInitCallback() {
            @Override
            public void onPostInit() {
            }
        });
    }

    /**
     * Persists the counter and returns the new value: the first call on a fresh store returns 1,
     * the next one 2.
     */
    public int incrementOpenTimes() {
        int times = JHMMKVUtils.getKVInteger("OPEN_TIMES", 0);
        times = times + 1;
        JHMMKVUtils.setKVValue("OPEN_TIMES", times);
        return times;
    }

    /**
     * -1 marks "not yet generated". The first call draws a value from 0 to 999 and stores it, and
     * every later call returns the same number.
     */
    public int getRandomId() {
        int randomId = JHMMKVUtils.getKVInteger("randomid", -1);
        if (randomId == -1) {
            Random random = new Random();
            randomId = random.nextInt(1000);
            JHMMKVUtils.setKVValue("randomid", randomId);
        }
        return randomId;
    }

    /**
     * HAS_MAX_DAY is written by handleResponse when the server reports has_max 1. On that same day
     * the method queues the stored toast as a dialog on the given activity and returns false. On
     * any other day it returns true. Errors are logged and also give true.
     */
    public boolean shouldShowAd(Activity activity) {
        try {
            long hasMaxDay = JHMMKVUtils.getKVLong("HAS_MAX_DAY", 0L);
            long today = JHCommonUtils.getToday();
            if (hasMaxDay == today) {
                String openToast = JHMMKVUtils.getKVString("OPEN_TOAST", "今日红包已领完，请明日再来哦！");
                DialogMessage data = new DialogMessage();
                data.setActivity(activity);
                data.setMessage(openToast);
                data.setExit(false);
                handler.sendMessage(MessageUtil.obtain(MSG_SHOW_DIALOG, data));
                return false;
            }
        } catch (Throwable e) {
            JHLogUtils.e("filterShowAd=" + e.getMessage());
        }
        return true;
    }

    /**
     * Values come from the store with empty defaults, and the network defaults to "WIFI".
     * android_ver and android_sdk both hold SDK_INT, and phoneid, udid and tdid all hold the user
     * ID. If building the JSON fails, the result is "".
     */
    public String buildDeviceInfoJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("is_root", false);
            json.put("imei", "");
            json.put("mac", JHMMKVUtils.getKVString("mac", ""));
            json.put("is_emulator", false);
            json.put("channel", getChannel());
            json.put("carrier", JHMMKVUtils.getKVString("operator", ""));
            json.put("net", JHMMKVUtils.getKVString("network", "WIFI"));
            json.put("android_ver", Build.VERSION.SDK_INT);
            json.put("android_sdk", Build.VERSION.SDK_INT);
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            json.put("version_code", getAppVersionCode());
            json.put("version_name", getAppVersionName());
            json.put("package_name", ContextHolder.getContext().getPackageName());
            json.put("os", "android");
            json.put("android_id", JHMMKVUtils.getKVString("androidid", ""));
            json.put("permission", "000");
            json.put("oaid", getOaid());
            // nanoTime is written as a string, so the value changes on every call.
            json.put("timer", "" + System.nanoTime());
            json.put("phoneid", getUserId());
            json.put("udid", getUserId());
            json.put("tdid", getUserId());
            json.put("report", 0 + ":" + 0 + ":" + 0 + ":" + 0 + ":" + -1 + ":" + 0);
            json.put("sdk_version", 2);
            return json.toString();
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * The private constructor means only SdkManager creates it, as initGameSdk does.
     * onSuccessFilter returns true whatever parseRiskResponse decided.
     */
    public class ResponseFilter implements NetRequestUtil.NetResponseFilter {
        private ResponseFilter() {
        }

        @Override
        public boolean onSuccessFilter(String response) {
            parseRiskResponse(response);
            return true;
        }
    }

    // 解析正常的json数据
    public boolean parseRiskResponse(String response) {
        // A null parse result makes handleResponse return false without side effects.
        RiskResponse riskResponse = GsonUtil.getInstance().fromJson(response, RiskResponse.class);
        return handleResponse(riskResponse);
    }

    // 统一解析正常的json
    public boolean handleResponse(BaseResponse response) {
        if (response == null) return false;
        if (response.getRet_code() == 0) {
            if (response.getHas_max() == 1) {
                JHMMKVUtils.setKVValue("OPEN_TOAST", response.getOpen_toast());
                JHMMKVUtils.setKVValue("HAS_MAX_DAY", JHCommonUtils.getToday());
            }
            Activity activity = ActivityTracker.getTopActivity();
            String retAction = response.getRet_action();
            String toastMsg = response.getMsg_desc();
            DialogMessage data = new DialogMessage();
            data.setActivity(activity);
            // 业务代码 复制按钮
            if ("quick".equals(retAction)) {
                String cpi = response.getRet_cpi();
                if (!TextUtils.isEmpty(cpi)) {
                    ClipboardUtil.copy(activity, cpi);
                    ToastUtil.show(activity, "已复制到剪贴板");
                }
                if (TextUtils.isEmpty(toastMsg)) toastMsg = "服务器异常";
                data.setMessage(toastMsg);
                data.setExit(false);
                handler.sendMessage(MessageUtil.obtain(MSG_SHOW_DIALOG, data));
            }
            return false;
        }
        // Every response whose ret_code is not 0 updates the client IP (empty or unchanged values
        // are ignored) and may start background checks.
        SdkManager.getInstance().setClientIp(response.getClient_ip());
        List<Integer> safs = response.getSafs();
        checkSafs(safs);
        return true;
    }

    /**
     * Maps the list codes to steps: 1 means the security token, 2 tracking and 3 risk control. For
     * example, [2, 3] gives startBackgroundChecks(false, true, true). A null or empty list starts
     * nothing, so no upload is scheduled.
     */
    private void checkSafs(List<Integer> safs) {
        if (safs == null || safs.size() == 0) {
            return;
        }
        boolean checkAli = safs.contains(1);
        boolean checkTrackingSdk = safs.contains(2);
        boolean checkRisk = safs.contains(3);
        startBackgroundChecks(checkAli, checkTrackingSdk, checkRisk);
    }

    private Handler getHandler() {
        return handler;
    }

    /**
     * The reference is weak so a stored activity can still be collected. action is sent as a
     * message code, so passing MSG_PRELOAD_REWARD_SKIP starts the full preload chain, while
     * passing MSG_PRELOAD_INTERSTITIAL runs only its last step.
     */
    public synchronized void setTopActivity(Activity activity, int action) {
        topActivity = new WeakReference<>(activity);
        handler.sendEmptyMessage(action);
    }
}
