// Plain stand-in for the JH ad aggregation SDK (com.jukan.jhadsdk), written for this project.
package com.jukan.jhadsdk.core.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface JHPreloadListener {
    void onPreloadFail(AdError adError);

    void onPreloadSuccess(ATAdInfo adInfo);
}
