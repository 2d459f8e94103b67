// Plain stand-in for the JH ad aggregation SDK (com.jukan.jhadsdk), written for this project.
package com.jukan.jhadsdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.anythink.core.api.ATAdCache;
import com.anythink.core.api.ATAdInfo;
import com.jukan.jhadsdk.common.utils.JHLogUtils;
import com.jukan.jhadsdk.common.utils.JHMMKVUtils;
import com.jukan.jhadsdk.core.model.InParApplication;
import com.jukan.jhadsdk.topon.TopOnAd;
import com.jukan.jhadsdk.topon.TopOnManager;
import com.jukan.jhadsdk.topon.model.TopOnPlacement;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class JHADSdk {
    private static final JHADSdk INSTANCE = new JHADSdk();

    public static JHADSdk get() {
        return INSTANCE;
    }

    public static void initMMKV(Application application) {
        JHMMKVUtils.init(application);
    }

    /**
     * Reads the base-info asset (its app_code and channel fill the app's when those are empty),
     * stores the app's basics and reads the placements from the ad-source asset; then calls
     * onReqSuc, or onReqFail when an asset cannot be read, on the main thread. debug and isAudit
     * change nothing in this stand-in.
     */
    public static void init(Application application, InParApplication inPar, boolean debug, boolean isAudit,
                            String adSourceAsset, String baseInfoAsset, final JHListener listener) {
        boolean ok;
        try {
            JSONObject baseInfo = new JSONObject(readAsset(application, baseInfoAsset));
            if (TextUtils.isEmpty(inPar.getAppCode())) inPar.setAppCode(baseInfo.optString("app_code"));
            if (TextUtils.isEmpty(inPar.getChannel())) inPar.setChannel(baseInfo.optString("channel"));
            JHMMKVUtils.saveJHBaseInfo(inPar);
            TopOnManager.loadPlacements(readAsset(application, adSourceAsset));
            ok = true;
        } catch (Exception e) {
            JHLogUtils.e("JHADSdk init failed: " + e);
            ok = false;
        }
        final boolean success = ok;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (success) {
                listener.onReqSuc();
            } else {
                listener.onReqFail();
            }
        });
    }

    /** Loads the code's ad into the cache, whatever its format. */
    public void addShowPreload(String code) {
        new TopOnAd(null, code).load(null);
    }

    /** Of the codes, the one whose cached ad has the highest eCPM; "" when none has one. */
    public static String getMaxECPMVideo(Activity activity, List<String> codes, boolean unused) {
        String best = "";
        double bestEcpm = 0;
        for (String code : codes) {
            TopOnPlacement placement = TopOnManager.getTopOnPlacement(code);
            ATAdInfo info = placement == null ? null : ATAdCache.get(placement.getPlacementId());
            if (info != null && info.getEcpm() > bestEcpm) {
                bestEcpm = info.getEcpm();
                best = code;
            }
        }
        return best;
    }

    private static String readAsset(Context context, String name) throws IOException {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
