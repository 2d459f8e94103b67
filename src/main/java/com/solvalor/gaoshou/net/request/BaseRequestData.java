/*
 * Supplies the identity fields every backend request inherits, so subclasses only declare their
 * own fields.
 */
package com.solvalor.gaoshou.net.request;

import fr.s.rf.config.AppConfig;

/**
 * The fields every request carries, filled from AppConfig and the stored login token when the
 * request is created. The getters let fastjson serialize it too.
 */
public class BaseRequestData {
    private String equipmentid;
    private String token;
    private String usercode;
    private String appcode;
    private String acs_channel;
    private String version;

    /**
     * Values are snapshots: a token saved after construction is not seen by this request, so build
     * a request just before sending it.
     */
    public BaseRequestData() {
        AppConfig config = AppConfig.getInstance();
        equipmentid = config.getEquipmentId();
        // With no stored token the field is the empty string, not null.
        token = config.getPrefs().getString("token", "");
        usercode = config.getUserCode();
        appcode = config.getAppCode();
        acs_channel = config.getAcsChannel();
        version = config.getVersionName();
    }

    public String getEquipmentid() {
        return equipmentid;
    }

    /**
     * Only equipmentid and acs_channel can be replaced after construction; the other fields keep
     * their constructor values.
     */
    public void setEquipmentid(String equipmentid) {
        this.equipmentid = equipmentid;
    }

    public String getToken() {
        return token;
    }

    public String getUsercode() {
        return usercode;
    }

    public String getAppcode() {
        return appcode;
    }

    public String getAcs_channel() {
        return acs_channel;
    }

    public void setAcs_channel(String acs_channel) {
        this.acs_channel = acs_channel;
    }

    public String getVersion() {
        return version;
    }
}
