package com.solvalor.gaoshou.net.response;

public class TokenLoginResponse extends BaseResponse {
    private String token;
    private String usercode;
    private String userid;
    private int is_novice;
    private String novice_resultid;
    private String novice_location_code;
    private String novice_amount;
    private String novice_coin_amount;
    private String pop_desc;
    private int isAudit;
    private String iav;
    private int abtest_alive;
    private int abtest_reward_video_hint;
    private int abtest_reward_video_toast;

    public String getToken() {
        return token;
    }

    public String getUsercode() {
        return usercode;
    }

    public String getUserid() {
        return userid;
    }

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

    public int getIsAudit() {
        return isAudit;
    }

    public String getIav() {
        return iav;
    }

    public int getAbtest_alive() {
        return abtest_alive;
    }

    public int getAbtest_reward_video_hint() {
        return abtest_reward_video_hint;
    }

    public int getAbtest_reward_video_toast() {
        return abtest_reward_video_toast;
    }
}
