/*
 * One page of questions; questions is null when the reply has none.
 */
package com.solvalor.gaoshou.net.response;

import java.util.List;

public class AnswerListResponse extends BaseResponse {
    private List<QuestionInfo> questions;

    public List<QuestionInfo> getQuestions() {
        return questions;
    }
}
