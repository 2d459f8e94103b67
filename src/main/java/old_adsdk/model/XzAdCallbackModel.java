/*
 * A mutable bean with one String field per reported value, all null until set. Getter and setter
 * names follow the field names, m prefix included, so getmEcpm and setmRequestId reach mEcpm and
 * mRequestId.
 */
package old_adsdk.model;

/**
 * What an ad callback reports: placement, eCPM, request id and the ad's network details.
 */
public class XzAdCallbackModel {
    private String adPosId;
    /**
     * The eCPM is kept as text, exactly as passed to setmEcpm; AdManagerTest sets 1.0 and expects
     * that same text in the upload.
     */
    private String mEcpm;
    private String mRequestId;
    private String adv_media;
    private String adv_uuid;
    private String adv_sourcetype;

    public String getAdPosId() {
        return adPosId;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public String getmEcpm() {
        return mEcpm;
    }

    public void setmEcpm(String mEcpm) {
        this.mEcpm = mEcpm;
    }

    public String getmRequestId() {
        return mRequestId;
    }

    public void setmRequestId(String mRequestId) {
        this.mRequestId = mRequestId;
    }

    public String getAdv_media() {
        return adv_media;
    }

    public void setAdv_media(String adv_media) {
        this.adv_media = adv_media;
    }

    public String getAdv_uuid() {
        return adv_uuid;
    }

    public void setAdv_uuid(String adv_uuid) {
        this.adv_uuid = adv_uuid;
    }

    public String getAdv_sourcetype() {
        return adv_sourcetype;
    }

    public void setAdv_sourcetype(String adv_sourcetype) {
        this.adv_sourcetype = adv_sourcetype;
    }

    @Override
    public String toString() {
        // Lists every field, and prints unset ones as null.
        return "XzAdCallbackModel{adPosId=" + adPosId + ", mEcpm=" + mEcpm + ", mRequestId=" + mRequestId
                + ", adv_media=" + adv_media + ", adv_uuid=" + adv_uuid + ", adv_sourcetype=" + adv_sourcetype + "}";
    }
}
