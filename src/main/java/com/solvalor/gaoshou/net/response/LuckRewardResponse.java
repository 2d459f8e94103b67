/*
 * One box prize. How luck_desc reads depends on type, and cash_amount is a separate string.
 */
package com.solvalor.gaoshou.net.response;

/**
 * A withdraw box prize: type 1 a description, 2 cash, 3 coins; luck_desc is the text or the amount.
 */
public class LuckRewardResponse extends BaseResponse {
    private int type;
    private String luck_desc;
    private String cash_amount;

    public int getType() {
        return type;
    }

    public String getLuck_desc() {
        return luck_desc;
    }

    public String getCash_amount() {
        return cash_amount;
    }
}
