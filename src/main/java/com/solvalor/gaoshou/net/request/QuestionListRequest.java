/*
 * Asks for one page of questions; page stays 0 unless set.
 */
package com.solvalor.gaoshou.net.request;

public class QuestionListRequest extends BaseRequestData {
    private int page;

    public void setPage(int page) {
        this.page = page;
    }
}
