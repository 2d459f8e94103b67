/*
 * Holds the device registration and privacy reply: agreement text and links, the business URL, the
 * equipment id, account info and A/B switches. As a BaseResponse it also carries the status and
 * message fields. Every field has both a setter and a getter, so a JSON library that needs both
 * can fill it.
 */
package com.solvalor.gaoshou.net.response;

/**
 * Reply of the privacy info and of device registration; the latter comes back over the RPC and
 * is filled by fastjson, hence the setters.
 */
public class EquipmentResponse extends BaseResponse {
    /**
     * showProtocol is an int flag and is 0 when the reply leaves it out.
     */
    private int showProtocol;
    private String protocolUrl;
    /**
     * The agreement strings stay null when absent, so code that shows them has to check for null
     * first.
     */
    private String userAgreement;
    private String serviceAgreementUrl;
    private String userOffProtocol;
    private String appBusUrl;
    /**
     * Has the same name as the field BaseRequestData sends, whose setter lets a later request
     * carry this id.
     */
    private String equipmentid;
    /**
     * isAudit is an int flag and is 0 when absent.
     */
    private int isAudit;
    private String userPic;
    /**
     * registerTime and registerDate are longs, and both are 0 when absent.
     */
    private long registerTime;
    private long registerDate;
    private String adChannel;
    /**
     * The abtest fields are int switches, each 0 when the reply omits it. Each field name must
     * match its JSON key exactly, so renaming one breaks parsing.
     */
    private int abtesst_answer_lucky_draw;
    private int abtest_widget;
    private int abtest_interstitial;
    private String iav;

    /**
     * The getter and setter names follow the field names, so bean-based JSON mapping can find
     * them.
     */
    public int getShowProtocol() {
        return showProtocol;
    }

    public void setShowProtocol(int showProtocol) {
        this.showProtocol = showProtocol;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    public String getUserAgreement() {
        return userAgreement;
    }

    public void setUserAgreement(String userAgreement) {
        this.userAgreement = userAgreement;
    }

    public String getServiceAgreementUrl() {
        return serviceAgreementUrl;
    }

    public void setServiceAgreementUrl(String serviceAgreementUrl) {
        this.serviceAgreementUrl = serviceAgreementUrl;
    }

    public String getUserOffProtocol() {
        return userOffProtocol;
    }

    public void setUserOffProtocol(String userOffProtocol) {
        this.userOffProtocol = userOffProtocol;
    }

    public String getAppBusUrl() {
        return appBusUrl;
    }

    public void setAppBusUrl(String appBusUrl) {
        this.appBusUrl = appBusUrl;
    }

    public String getEquipmentid() {
        return equipmentid;
    }

    public void setEquipmentid(String equipmentid) {
        this.equipmentid = equipmentid;
    }

    public int getIsAudit() {
        return isAudit;
    }

    public void setIsAudit(int isAudit) {
        this.isAudit = isAudit;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    public long getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(long registerDate) {
        this.registerDate = registerDate;
    }

    public String getAdChannel() {
        return adChannel;
    }

    public void setAdChannel(String adChannel) {
        this.adChannel = adChannel;
    }

    public int getAbtesst_answer_lucky_draw() {
        return abtesst_answer_lucky_draw;
    }

    public void setAbtesst_answer_lucky_draw(int abtesst_answer_lucky_draw) {
        this.abtesst_answer_lucky_draw = abtesst_answer_lucky_draw;
    }

    public int getAbtest_widget() {
        return abtest_widget;
    }

    public void setAbtest_widget(int abtest_widget) {
        this.abtest_widget = abtest_widget;
    }

    public int getAbtest_interstitial() {
        return abtest_interstitial;
    }

    public void setAbtest_interstitial(int abtest_interstitial) {
        this.abtest_interstitial = abtest_interstitial;
    }

    public String getIav() {
        return iav;
    }

    public void setIav(String iav) {
        this.iav = iav;
    }
}
