package com.solvalor.gaoshou.net.response;

/**
 * One question: type 1 text with audio, 2 image (desc is its URL), 4 audio.
 */
public class QuestionInfo {
    private String question_id;
    private int type;
    private String desc;
    private String answer;
    private String error_answer;
    private String play_url;

    public String getQuestion_id() {
        return question_id;
    }

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }

    public String getAnswer() {
        return answer;
    }

    public String getError_answer() {
        return error_answer;
    }

    public String getPlay_url() {
        return play_url;
    }
}
