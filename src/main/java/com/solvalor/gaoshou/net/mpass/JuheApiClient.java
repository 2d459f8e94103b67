/*
 * Declares the RPC calls for device registration and profit claims. The registration reply is
 * typed, while the profit reply comes back as a raw string.
 */
package com.solvalor.gaoshou.net.mpass;

import com.solvalor.gaoshou.net.mpass.request.AnswerMpaasProfitPostReq;
import com.solvalor.gaoshou.net.mpass.request.EquipmentRegisterPostReq;
import com.solvalor.gaoshou.net.response.EquipmentResponse;

/**
 * The backend's RPC operations, called through MPRpc.getRpcProxy. Each request's _requestBody is
 * posted to the gateway under the method's name.
 */
public interface JuheApiClient {
    EquipmentResponse equipmentRegisterPost(EquipmentRegisterPostReq req);

    /**
     * Returns the raw reply text, which the caller has to parse.
     */
    String answerMpaasProfitPost(AnswerMpaasProfitPostReq req);
}
