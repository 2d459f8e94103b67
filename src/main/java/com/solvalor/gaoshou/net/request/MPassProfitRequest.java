/*
 * Holds the fields of a profit claim. They are filled through setters and then carried as the RPC
 * body, while subclasses only name the kind of claim.
 */
package com.solvalor.gaoshou.net.request;

/**
 * A profit claim posted over the RPC: the result id to credit, the watched ad's details (when
 * there was an ad) and the business type ("answer", "task" or "novice").
 */
public class MPassProfitRequest extends BaseRequestData {
    private String resultid;
    /**
     * codeid, ecpm and the adv_ fields describe the ad shown; when there was no ad they stay null.
     */
    private String codeid;
    /**
     * ecpm is kept as a string and passed on exactly as given.
     */
    private String ecpm;
    private String adv_media;
    private String adv_uuid;
    private String adv_sourcetype;
    /**
     * Neither subclass sets biztype, so the caller must set it.
     */
    private String biztype;

    public void setResultid(String resultid) {
        this.resultid = resultid;
    }

    public void setCodeid(String codeid) {
        this.codeid = codeid;
    }

    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }

    public void setAdv_media(String adv_media) {
        this.adv_media = adv_media;
    }

    public void setAdv_uuid(String adv_uuid) {
        this.adv_uuid = adv_uuid;
    }

    public void setAdv_sourcetype(String adv_sourcetype) {
        this.adv_sourcetype = adv_sourcetype;
    }

    public void setBiztype(String biztype) {
        this.biztype = biztype;
    }
}
