package com.solvalor.gaoshou.net.request.video;

import com.solvalor.gaoshou.net.request.MPassProfitRequest;

/**
 * A task profit claim (the coin task's video or a task's reward).
 */
public class VideoBoxProfitRequest extends MPassProfitRequest {
}
