/*
 * Asks for the profit info of one task, named by its taskcode, on top of the common fields.
 */
package com.solvalor.gaoshou.net.request.video;

import com.solvalor.gaoshou.net.request.BaseRequestData;

public class VideoTaskProfitInfoRequest extends BaseRequestData {
    private String taskcode;

    public void setTaskcode(String taskcode) {
        this.taskcode = taskcode;
    }
}
