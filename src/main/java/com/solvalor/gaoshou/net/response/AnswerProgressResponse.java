/*
 * Holds the progress that MainActivity passes to the quiz page when ret_code is 1; a missing
 * number reads as 0.
 */
package com.solvalor.gaoshou.net.response;

/**
 * The quiz progress: the number of the question the device is on and its right answers.
 */
public class AnswerProgressResponse extends BaseResponse {
    private int question_number;
    private int true_answer_times;

    public int getQuestion_number() {
        return question_number;
    }

    public int getTrue_answer_times() {
        return true_answer_times;
    }
}
