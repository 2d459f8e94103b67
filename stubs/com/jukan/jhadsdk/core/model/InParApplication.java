// Plain stand-in for the JH ad aggregation SDK (com.jukan.jhadsdk), written for this project.
package com.jukan.jhadsdk.core.model;

/** The app's basics handed to the SDK. */
public class InParApplication {
    private String appCode;
    private String adChannel;
    private String channel;
    private String userId;
    private long registerTime;
    private String oaid;
    private int vc;
    private String vn;
    private String lv;

    public String getAppCode() { return appCode; }
    public void setAppCode(String appCode) { this.appCode = appCode; }
    public String getAdChannel() { return adChannel; }
    public void setAdChannel(String adChannel) { this.adChannel = adChannel; }
    public String getChannel() { return channel; }
    public void setChannel(String channel) { this.channel = channel; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public long getRegisterTime() { return registerTime; }
    public void setRegisterTime(long registerTime) { this.registerTime = registerTime; }
    public String getOaid() { return oaid; }
    public void setOaid(String oaid) { this.oaid = oaid; }
    public int getVc() { return vc; }
    public void setVc(int vc) { this.vc = vc; }
    public String getVn() { return vn; }
    public void setVn(String vn) { this.vn = vn; }
    public String getLv() { return lv; }
    public void setLv(String lv) { this.lv = lv; }
}
