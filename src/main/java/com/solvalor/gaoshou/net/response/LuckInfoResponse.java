/*
 * Holds the withdraw box state; an instance can also be built locally without any reply.
 */
package com.solvalor.gaoshou.net.response;

/**
 * The withdraw boxes: answer_cash is the question box state (1 answers still needed, 2 ready,
 * 3 counting down), answer_num the answers still needed, the count downs in seconds.
 */
public class LuckInfoResponse extends BaseResponse {
    private int answer_cash;
    private int answer_num;
    private int a_count_down;
    private int d_count_down;

    /**
     * The no-argument constructor lets JSON parsing create the object.
     */
    public LuckInfoResponse() {
    }

    /**
     * Builds a question box state locally, with the countdowns and ret_code left at 0; for
     * example, (2, 0) describes a ready box with no countdown.
     */
    public LuckInfoResponse(int answer_cash, int answer_num) {
        this.answer_cash = answer_cash;
        this.answer_num = answer_num;
    }

    public int getAnswer_cash() {
        return answer_cash;
    }

    public int getAnswer_num() {
        return answer_num;
    }

    public int getA_count_down() {
        return a_count_down;
    }

    public int getD_count_down() {
        return d_count_down;
    }
}
