// Plain stand-in for the risk-control SDK's token callback, written for this project.
package com.sdk.engine;

public interface RiskCallBack {
    void onFinish(RiskInfo riskInfo);
}
