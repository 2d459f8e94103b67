/*
 * Carries start-up privacy info: the device brand and model, the channel and whether this is the
 * first open.
 */
package com.solvalor.gaoshou.net.request;

/**
 * Privacy info asked for at start-up; its body is sent encrypted.
 */
public class PrivacyRequest extends BaseRequestData {
    private String mobilebrand;
    private String mobilemodel;
    private String channel;
    /**
     * firstopen is an int flag set by the caller; it stays 0 unless set.
     */
    private int firstopen;

    public void setMobilebrand(String mobilebrand) {
        this.mobilebrand = mobilebrand;
    }

    public void setMobilemodel(String mobilemodel) {
        this.mobilemodel = mobilemodel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setFirstopen(int firstopen) {
        this.firstopen = firstopen;
    }
}
