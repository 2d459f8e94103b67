/*
 * Builds the device registration body by adding hardware and OS identifiers from AppConfig to the
 * common fields.
 */
package com.solvalor.gaoshou.net.request;

import fr.s.rf.config.AppConfig;

/**
 * Device registration: the device info AppConfig collected.
 */
public class EquipmentRequest extends BaseRequestData {
    private String androidid;
    private String oaid;
    private String imei;
    private String mobilebrand;
    private String mobilemodel;
    private String osversion;
    private String mac;

    /**
     * The superclass constructor runs first, so the common fields are set before these; like them,
     * each value is read only once, here.
     */
    public EquipmentRequest() {
        AppConfig config = AppConfig.getInstance();
        androidid = config.getAndroidId();
        oaid = config.getOaid();
        imei = config.getImei();
        mobilebrand = config.getMobileBrand();
        mobilemodel = config.getMobileModel();
        osversion = config.getOsVersion();
        mac = config.getMac();
    }
}
