// Plain stand-in for the mPaaS Quinoxless framework's init callback, written for this project.
package com.alipay.mobile.framework.quinoxless;

public interface IInitCallback {
    void onPostInit();
}
