/*
 * Holds the security data and its scene code, plus the aliCode, aliSession and aliSign values, on
 * top of the common fields.
 */
package com.solvalor.gaoshou.net.request;

/**
 * The security upload; serialized with fastjson, hence the getters.
 */
public class SecurityRequest extends BaseRequestData {
    /**
     * Each field has a getter because fastjson reads fields through getters; a field without one
     * would be left out of the JSON.
     */
    private String safs_data;
    private String scene_code;
    /**
     * aliCode is an int, so it is 0 when never set, while the string fields stay null.
     */
    private int aliCode;
    private String aliSession;
    private String aliSign;

    public String getSafs_data() {
        return safs_data;
    }

    public void setSafs_data(String safs_data) {
        this.safs_data = safs_data;
    }

    public String getScene_code() {
        return scene_code;
    }

    public void setScene_code(String scene_code) {
        this.scene_code = scene_code;
    }

    public int getAliCode() {
        return aliCode;
    }

    public void setAliCode(int aliCode) {
        this.aliCode = aliCode;
    }

    public String getAliSession() {
        return aliSession;
    }

    public void setAliSession(String aliSession) {
        this.aliSession = aliSession;
    }

    public String getAliSign() {
        return aliSign;
    }

    public void setAliSign(String aliSign) {
        this.aliSign = aliSign;
    }
}
