// Plain stand-in for the device-security SDK, written for this project.
package net.security.device.api;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class SecurityDevice {
    public static final int CODE_SUCCESS = 10000;
    private static final SecurityDevice INSTANCE = new SecurityDevice();
    private volatile String appKey;
    private volatile String packageName;
    private volatile String session;

    public interface SecurityInitListener {
        void onInitFinish(int code);
    }

    public static SecurityDevice getInstance() {
        return INSTANCE;
    }

    /** Keeps the key and opens a session; the listener (may be null) hears 10000. */
    public void init(Context context, String appKey, SecurityInitListener listener) {
        this.packageName = context.getPackageName();
        this.session = UUID.randomUUID().toString();
        this.appKey = appKey;
        if (listener != null) {
            listener.onInitFinish(CODE_SUCCESS);
        }
    }

    /** A token made from the key and the package after init, else null. */
    public SecurityToken getDeviceToken() {
        if (appKey == null) {
            return null;
        }
        SecurityToken token = new SecurityToken();
        token.code = CODE_SUCCESS;
        token.token = UUID.nameUUIDFromBytes((appKey + "|" + packageName).getBytes(StandardCharsets.UTF_8)).toString();
        return token;
    }

    /** The session opened by init, else null. */
    public SecuritySession getSession() {
        if (appKey == null) {
            return null;
        }
        SecuritySession s = new SecuritySession();
        s.code = CODE_SUCCESS;
        s.session = session;
        return s;
    }
}
