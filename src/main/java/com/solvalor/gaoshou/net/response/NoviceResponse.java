package com.solvalor.gaoshou.net.response;

/**
 * The novice reward details that token login and an answer both carry.
 */
public class NoviceResponse extends BaseResponse {
    private int is_novice;
    private String novice_resultid;
    private String novice_location_code;
    private String novice_amount;
    private String novice_coin_amount;
    private String pop_desc;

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
}
