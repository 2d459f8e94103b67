// Plain stand-in for the risk-control SDK's token result, written for this project.
package com.sdk.engine;

public class RiskInfo {
    private final int resultCode;
    private final String token;

    public RiskInfo(int resultCode, String token) {
        this.resultCode = resultCode;
        this.token = token;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getToken() {
        return token;
    }
}
