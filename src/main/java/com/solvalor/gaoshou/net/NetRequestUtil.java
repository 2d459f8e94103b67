/*
 * Wraps xUtils POST calls so replies reach callers only while their activity is alive and, when a
 * global filter is set, after it has passed them. post registers one callback per request:
 * onSuccess checks the activity, then the static filter, then calls the listener. Errors and
 * onFinished skip the filter. postEventLog shows the common request shape: a BaseRequestData
 * subclass signed into the sppid header and sent as its JSON body.
 */
package com.solvalor.gaoshou.net;

import android.app.Activity;
import android.content.Context;

import com.solvalor.gaoshou.net.request.EventLogRequest;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import fr.s.rf.ads.SignUtil;
import fr.s.rf.common.GsonUtil;

/**
 * Posts requests through x.http(). Every successful reply passes the filter, when one is set,
 * before the listener; a false from the filter drops it.
 */
public class NetRequestUtil {
    /**
     * Created on first getInstance; the object holds no state of its own, because the filter is
     * static.
     */
    private static NetRequestUtil instance;
    /**
     * Shared by all requests; read on every successful reply.
     */
    private static NetResponseFilter netResponseFilter;

    public static NetRequestUtil getInstance() {
        if (instance == null) {
            synchronized (NetRequestUtil.class) {
                if (instance == null) {
                    instance = new NetRequestUtil();
                }
            }
        }
        return instance;
    }

    public static void setNetResponseFilter(NetResponseFilter filter) {
        netResponseFilter = filter;
    }

    public void post(RequestParams params, NetResponseListener listener) {
        // A null context means replies are never dropped for lifecycle reasons.
        post(null, params, listener);
    }

    /**
     * When the context is an activity that is finishing or destroyed by the time the reply
     * arrives, the reply is dropped.
     */
    public void post(final Context context, RequestParams params, final NetResponseListener listener) {
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (isGone(context)) return;
                // Read into a local once, so a filter cleared mid-call cannot be checked and then
                // turn out null.
                NetResponseFilter filter = netResponseFilter;
                // A filter that returns false swallows the reply: the listener's onSuccess is
                // skipped, but onFinished still reaches it.
                if (filter != null && !filter.onSuccessFilter(result)) return;
                if (listener != null) listener.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors bypass the filter and go straight to the listener.
                if (isGone(context)) return;
                if (listener != null) listener.onFailed(ex, isOnCallback);
            }

            // Cancellation is not passed on to the listener.
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Uses the same lifecycle check as the other callbacks, so a listener never gets
                // onFinished for an activity that is gone.
                if (isGone(context)) return;
                if (listener != null) listener.onFinished();
            }
        });
    }

    /**
     * Fire and forget: the reply is not handed to anyone.
     */
    public void postEventLog(String type, String event, String value1, String value2) {
        EventLogRequest request = new EventLogRequest(type, event, value1, value2);
        RequestParams params = new RequestParams(AppURL.getHOST() + AppURL.EVENT_LOG);
        params.addHeader("sppid", SignUtil.sign(request, null));
        params.setBodyContentType("application/json");
        params.setBodyContent(GsonUtil.getInstance().toJson(request));
        // With a null listener and no context, the reply still passes through the filter and is
        // then dropped.
        post(params, null);
    }

    private static boolean isGone(Context context) {
        // Only an Activity can be gone; an application context, any other context or null never
        // causes a reply to be dropped.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    public interface NetResponseListener {
        void onSuccess(String result);

        void onFailed(Throwable ex, boolean isOnCallback);

        void onFinished();
    }

    public interface NetResponseFilter {
        boolean onSuccessFilter(String response);
    }
}
