package com.solvalor.gaoshou.net.response;

/**
 * Reply to an answer: the novice and reward details and the question box state.
 */
public class AnswerResultResponse extends BaseResponse {
    private int is_novice;
    private String novice_resultid;
    private String novice_location_code;
    private String novice_amount;
    private String novice_coin_amount;
    private String pop_desc;
    private String resultid;
    private int direct_get;
    private int next_direct_get;
    private String forecast_desc;
    private int answer_cash;
    private int re_a_num;

    public int getIs_novice() {
        return is_novice;
    }

    public String getNovice_resultid() {
        return novice_resultid;
    }

    public String getNovice_location_code() {
        return novice_location_code;
    }

    public String getNovice_amount() {
        return novice_amount;
    }

    public String getNovice_coin_amount() {
        return novice_coin_amount;
    }

    public String getPop_desc() {
        return pop_desc;
    }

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
