// Plain stand-in for the JH ad aggregation SDK (com.jukan.jhadsdk), written for this project.
package com.jukan.jhadsdk.topon;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdCache;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.jukan.jhadsdk.core.api.JHPreloadListener;
import com.jukan.jhadsdk.topon.model.TopOnPlacement;

import java.util.UUID;

/**
 * What the three ad formats share. A load puts one ad per placement into ATAdCache after
 * LOAD_DELAY_MS; a show takes it out and calls the listener's steps STEP_DELAY_MS apart. Every
 * callback runs on the main thread.
 */
public class TopOnAd {
    public static final long LOAD_DELAY_MS = 300L;
    public static final long STEP_DELAY_MS = 100L;
    protected final String code;
    protected final TopOnPlacement placement;

    public TopOnAd(Activity activity, String code) {
        this.code = code;
        this.placement = TopOnManager.getTopOnPlacement(code);
    }

    /** Loads the code's ad into the cache (an ad already cached stays); listener may be null. */
    public void load(final JHPreloadListener listener) {
        if (placement == null) {
            final AdError error = error();
            postSteps(() -> {
                if (listener != null) listener.onPreloadFail(error);
            });
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            ATAdInfo info = ATAdCache.get(placement.getPlacementId());
            if (info == null) {
                info = new ATAdInfo(placement.getPlacementId(), placement.getEcpm(), placement.getNetworkFirmId(),
                        UUID.randomUUID().toString());
                ATAdCache.put(info);
            }
            if (listener != null) listener.onPreloadSuccess(info);
        }, LOAD_DELAY_MS);
    }

    public boolean checkAdCaches() {
        return placement != null && ATAdCache.get(placement.getPlacementId()) != null;
    }

    /** Takes the cached ad out of the cache for a show; null when there is none. */
    protected ATAdInfo takeCachedAd() {
        return placement == null ? null : ATAdCache.remove(placement.getPlacementId());
    }

    protected AdError error() {
        return placement == null ? new AdError("4001", "no placement for code " + code)
                : new AdError("4002", "no cached ad for code " + code);
    }

    /** Runs the steps on the main thread in order, the n-th after n * STEP_DELAY_MS. */
    protected static void postSteps(Runnable... steps) {
        Handler handler = new Handler(Looper.getMainLooper());
        for (int i = 0; i < steps.length; i++) {
            handler.postDelayed(steps[i], (i + 1) * STEP_DELAY_MS);
        }
    }
}
