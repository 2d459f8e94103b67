// Plain stand-in for the JH ad aggregation SDK (com.jukan.jhadsdk), written for this project.
package com.jukan.jhadsdk.common.net;

import android.os.Handler;
import android.os.Looper;

import com.jukan.jhadsdk.common.utils.DefaultExecutorSupplier;
import com.jukan.jhadsdk.common.utils.JHLogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** HTTP POST of a JSON body on a background thread; the callback runs on the main thread. */
public class JHNetUtils {
    private static final JHNetUtils INSTANCE = new JHNetUtils();

    public interface NetCallback {
        void onSuccess(String result);

        void onFailed(Throwable e);
    }

    public static JHNetUtils getInstance() {
        return INSTANCE;
    }

    /** Posts body to url with the headers (may be null); callback may be null. A non-2xx reply is a failure. */
    public void post(final String url, Map<String, String> headers, final String body, final NetCallback callback) {
        final Map<String, String> headerCopy = headers == null ? new HashMap<String, String>() : new HashMap<>(headers);
        DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
            String result = null;
            Throwable error = null;
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                for (Map.Entry<String, String> header : headerCopy.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                try (OutputStream out = connection.getOutputStream()) {
                    out.write((body == null ? "" : body).getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                String text = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                if (code >= 200 && code < 300) {
                    result = text;
                } else {
                    error = new IOException("HTTP " + code + ": " + text);
                }
            } catch (Throwable e) {
                error = e;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            JHLogUtils.e("post " + url + (error == null ? " ok" : " failed: " + error));
            if (callback != null) {
                final String finalResult = result;
                final Throwable finalError = error;
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (finalError == null) {
                        callback.onSuccess(finalResult);
                    } else {
                        callback.onFailed(finalError);
                    }
                });
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
