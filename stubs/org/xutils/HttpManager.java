// Stand-in for the xUtils framework, written for this project: HTTP POST off the main thread, callbacks on it.
package org.xutils;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class HttpManager {
    private static final int TIMEOUT_MS = 15000;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "xutils-http");
        thread.setDaemon(true);
        return thread;
    });

    HttpManager() {
    }

    /** POSTs the params' body; the callback gets onSuccess(body) or onError, then onFinished. */
    public Callback.Cancelable post(RequestParams params, Callback.CommonCallback<String> callback) {
        PostTask task = new PostTask(params, callback);
        EXECUTOR.execute(task);
        return task;
    }

    private static final class PostTask implements Runnable, Callback.Cancelable {
        private final RequestParams params;
        private final Callback.CommonCallback<String> callback;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Set by whichever outcome (result, error or cancel) is delivered first; the others are dropped.
        private final AtomicBoolean delivered = new AtomicBoolean();
        private volatile boolean cancelled;
        private volatile HttpURLConnection connection;

        PostTask(RequestParams params, Callback.CommonCallback<String> callback) {
            this.params = params;
            this.callback = callback;
        }

        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            try {
                final String body = request();
                deliver(() -> {
                    try {
                        try {
                            callback.onSuccess(body);
                        } catch (Throwable ex) {
                            callback.onError(ex, true);
                        }
                    } finally {
                        callback.onFinished();
                    }
                });
            } catch (final Exception ex) {
                deliver(() -> {
                    try {
                        callback.onError(ex, false);
                    } finally {
                        callback.onFinished();
                    }
                });
            }
        }

        private void deliver(final Runnable outcome) {
            mainHandler.post(() -> {
                if (delivered.compareAndSet(false, true)) {
                    outcome.run();
                }
            });
        }

        private String request() throws IOException {
            HttpURLConnection conn = (HttpURLConnection) new URL(params.getUri()).openConnection();
            connection = conn;
            try {
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(TIMEOUT_MS);
                conn.setReadTimeout(TIMEOUT_MS);
                conn.setUseCaches(false);
                for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
                if (params.getBodyContentType() != null) {
                    conn.setRequestProperty("Content-Type", params.getBodyContentType());
                }
                String content = params.getBodyContent();
                byte[] body = content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
                int code = conn.getResponseCode();
                String text = read(code >= 400 ? conn.getErrorStream() : conn.getInputStream());
                if (code >= 400) {
                    // An HTTP error reaches onError as an IOException that carries the status only
                    // in its message; xUtils gives an HttpException whose getCode() returns it.
                    throw new IOException("HTTP " + code + " from " + params.getUri() + ": " + text);
                }
                return text;
            } finally {
                conn.disconnect();
            }
        }

        private static String read(InputStream in) throws IOException {
            if (in == null) {
                return "";
            }
            try {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buffer.write(chunk, 0, n);
                }
                return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        }

        /** Drops any later result and delivers onCancelled, then onFinished. */
        @Override
        public void cancel() {
            if (!delivered.compareAndSet(false, true)) {
                return;
            }
            cancelled = true;
            final HttpURLConnection conn = connection;
            if (conn != null) {
                EXECUTOR.execute(conn::disconnect);
            }
            mainHandler.post(() -> {
                try {
                    callback.onCancelled(new Callback.CancelledException("request cancelled"));
                } finally {
                    callback.onFinished();
                }
            });
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }
    }
}
