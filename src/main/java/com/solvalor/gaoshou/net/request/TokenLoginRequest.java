/*
 * Logs in with the stored token, adding location, SIM and operator strings to the common fields;
 * any that are not set stay null.
 */
package com.solvalor.gaoshou.net.request;

public class TokenLoginRequest extends BaseRequestData {
    private String gps_info;
    private String sim;
    private String operator;

    public void setGps_info(String gps_info) {
        this.gps_info = gps_info;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
