// Plain stand-in for the Umeng common SDK's OAID listener, written for this project.
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {
    void onGetOaid(String oaid);
}
