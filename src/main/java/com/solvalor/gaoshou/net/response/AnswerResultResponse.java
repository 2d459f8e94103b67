/*
 * The reply to one answer. It is read only through getters, since JSON parsing fills it.
 */
package com.solvalor.gaoshou.net.response;

/**
 * Reply to an answer: the novice and reward details and the question box state.
 */
public class AnswerResultResponse extends NoviceResponse {
    /**
     * Has the same name as the resultid field a profit claim carries.
     */
    private String resultid;
    private int direct_get;
    private int next_direct_get;
    private String forecast_desc;
    private int answer_cash;
    /**
     * Like the other ints here, it is 0 when absent from the reply.
     */
    private int re_a_num;

    public String getResultid() {
        return resultid;
    }

    public int getDirect_get() {
        return direct_get;
    }

    public int getNext_direct_get() {
        return next_direct_get;
    }

    public String getForecast_desc() {
        return forecast_desc;
    }

    public int getAnswer_cash() {
        return answer_cash;
    }

    public int getRe_a_num() {
        return re_a_num;
    }
}
