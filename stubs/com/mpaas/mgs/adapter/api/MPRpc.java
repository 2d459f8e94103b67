// Plain stand-in for the mPaaS mobile gateway RPC (POSTs to the backend stand-in), written for this project.
package com.mpaas.mgs.adapter.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.quinoxless.QuinoxlessFramework;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class MPRpc {

    /**
     * Each call of the proxy POSTs its argument's public {@code _requestBody} as JSON to
     * {@code <rpc_gateway>/<methodName>} and returns the reply (as is for String, else parsed
     * with fastjson). Failures throw a RuntimeException.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getRpcProxy(Class<T> api) {
        return (T) Proxy.newProxyInstance(api.getClassLoader(), new Class<?>[]{api}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                // This stub names the operation after the Java method, which becomes the last path
                // segment of the URL it posts to. The mPaaS gateway proxy instead takes the
                // operation from the method's @OperationType annotation, so renaming an interface
                // method changes this stub's request path but not the real one's.
                String reply = post(method.getName(), JSON.toJSONString(args[0].getClass().getField("_requestBody").get(args[0])));
                return method.getReturnType() == String.class ? reply : JSON.parseObject(reply, method.getGenericReturnType());
            }
        });
    }

    private static String post(String methodName, String body) {
        Context context = QuinoxlessFramework.getApplicationContext();
        if (context == null) {
            throw new RuntimeException("MPRpc: QuinoxlessFramework.setup was not called");
        }
        int id = context.getResources().getIdentifier("rpc_gateway", "string", context.getPackageName());
        String url = context.getString(id) + "/" + methodName;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
            int status = conn.getResponseCode();
            if (status >= 400) {
                throw new RuntimeException("MPRpc: HTTP " + status + " from " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException("MPRpc: " + url + " failed: " + e.getMessage(), e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
