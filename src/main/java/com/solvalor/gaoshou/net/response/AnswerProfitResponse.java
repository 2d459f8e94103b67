/*
 * The amounts credited by a profit claim, held as ints; each is 0 when the reply leaves it out.
 */
package com.solvalor.gaoshou.net.response;

/**
 * Reply to an answer profit: cash (in fen) and coins credited.
 */
public class AnswerProfitResponse extends BaseResponse {
    private int profit;
    private int coin_profit;

    public int getProfit() {
        return profit;
    }

    public int getCoin_profit() {
        return coin_profit;
    }
}
