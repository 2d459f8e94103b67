// Plain stand-in for the JH ad aggregation SDK (com.jukan.jhadsdk), written for this project.
package com.jukan.jhadsdk.core;

public interface JHListener {
    void onReqSuc();

    void onReqFail();
}
