/*
 * Reports a preloaded ad's best result with its ad request id and an encoded data string.
 */
package com.solvalor.gaoshou.net.request.video;

import com.solvalor.gaoshou.net.request.BaseRequestData;

/**
 * The best preload eCPM upload: data is the encoded "posId,ecpm".
 */
public class VideoBallFinalProfitRequest extends BaseRequestData {
    private String adv_requestid;
    /**
     * Set already encoded; this class does no encoding of its own.
     */
    private String data;

    public void setAdv_requestid(String adv_requestid) {
        this.adv_requestid = adv_requestid;
    }

    public void setData(String data) {
        this.data = data;
    }
}
