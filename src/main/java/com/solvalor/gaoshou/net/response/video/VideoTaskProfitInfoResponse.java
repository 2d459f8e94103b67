package com.solvalor.gaoshou.net.response.video;

import com.solvalor.gaoshou.net.response.BaseResponse;

/**
 * What claiming a task pays: its result id and the amounts (cash in yuan, coins).
 */
public class VideoTaskProfitInfoResponse extends BaseResponse {
    private String resultid;
    private String title;
    private String coin_amount;
    private String account_amount;

    public String getResultid() {
        return resultid;
    }

    public String getTitle() {
        return title;
    }

    public String getCoin_amount() {
        return coin_amount;
    }

    public String getAccount_amount() {
        return account_amount;
    }
}
