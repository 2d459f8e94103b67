/*
 * Builds request signatures and Base64 text for outgoing calls. sign serializes the request with
 * the shared Gson instance, appends the key and hashes the joined string. encode only converts
 * text, and neither method keeps state.
 */
package fr.s.rf.ads;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import fr.s.rf.common.GsonUtil;

/**
 * The sppid header: MD5 (lower-case hex) of the request's JSON followed by the key. A null key
 * means the app's own key.
 */
public class SignUtil {
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";

    public static String sign(Object request, String key) {
        String json = GsonUtil.getInstance().toJson(request);
        // The key is appended after the JSON, so the same request signed with two keys gives two
        // different digests.
        return HashUtil.hash(json + (key == null ? SIGN_KEY : key));
    }

    /**
     * Base64 (no line breaks) of the UTF-8 bytes.
     */
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
