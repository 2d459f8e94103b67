package com.solvalor.gaoshou.net.response;

public class TokenLoginResponse extends NoviceResponse {
    private String token;
    private String usercode;
    private String userid;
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
