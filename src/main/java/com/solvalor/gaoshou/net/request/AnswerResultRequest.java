/*
 * Reports one answered question: its id, the chosen answer and the number of right answers in a
 * row, on top of the common fields.
 */
package com.solvalor.gaoshou.net.request;

public class AnswerResultRequest extends BaseRequestData {
    private String question_id;
    private String answer;
    /**
     * Stays 0 unless it is set.
     */
    private int serial_right;

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setSerial_right(int serial_right) {
        this.serial_right = serial_right;
    }
}
