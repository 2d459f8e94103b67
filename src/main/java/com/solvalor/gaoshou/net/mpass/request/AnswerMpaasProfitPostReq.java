/*
 * Wraps a profit claim's JSON so the RPC sends it as the request body.
 */
package com.solvalor.gaoshou.net.mpass.request;

import com.alibaba.fastjson.JSONObject;

/**
 * RPC request of answerMpaasProfitPost: the body is an MPassProfitRequest.
 */
public class AnswerMpaasProfitPostReq {
    public JSONObject _requestBody;
}
