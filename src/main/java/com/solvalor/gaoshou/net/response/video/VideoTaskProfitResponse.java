package com.solvalor.gaoshou.net.response.video;

import com.solvalor.gaoshou.net.response.BaseResponse;

/**
 * Reply to a task profit: the amounts credited (cash in yuan, coins).
 */
public class VideoTaskProfitResponse extends BaseResponse {
    private String coin_amount;
    private String account_amount;

    public String getCoin_amount() {
        return coin_amount;
    }

    public String getAccount_amount() {
        return account_amount;
    }
}
