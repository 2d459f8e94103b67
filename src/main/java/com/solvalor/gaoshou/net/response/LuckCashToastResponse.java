/*
 * The cash toast's balance and amount, both kept as strings, so the client does no rounding.
 */
package com.solvalor.gaoshou.net.response;

public class LuckCashToastResponse extends BaseResponse {
    private String balance;
    private String cash_amount;

    public String getBalance() {
        return balance;
    }

    public String getCash_amount() {
        return cash_amount;
    }
}
