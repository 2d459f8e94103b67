/*
 * Claims a withdraw box prize for the box chosen by type.
 */
package com.solvalor.gaoshou.net.request;

/**
 * type 1 is the question box, 2 the daily box.
 */
public class LuckRewardRequest extends BaseRequestData {
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
