// Plain stand-in for the risk-control SDK's engine, written for this project.
package com.sdk.engine;

import android.content.Context;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class RiskControlEngine {
    public static final int CODE_OK = 1100;
    public static final int CODE_NOT_INITIALISED = 1001;
    private static volatile boolean logEnable;
    private static volatile AIDParams params;

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    /** Keeps the id source; true once done. */
    public static boolean init(Context context, AIDParams aidParams) {
        params = aidParams;
        return true;
    }

    /** Answers on the calling thread: 1100 and a token made from the IP and the OAID after init, else 1001 and "". */
    public static void getToken(RiskRequestParams request, RiskCallBack callBack) {
        AIDParams p = params;
        RiskInfo info;
        if (p == null) {
            info = new RiskInfo(CODE_NOT_INITIALISED, "");
        } else {
            String oaid = p.getIDParams() == null ? "" : p.getIDParams().getOaid();
            String seed = request.getIp() + "|" + oaid;
            info = new RiskInfo(CODE_OK, UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString());
        }
        if (logEnable) {
            Log.d("RiskControlEngine", "getToken scene=" + request.getScene() + " code=" + info.getResultCode());
        }
        callBack.onFinish(info);
    }
}
