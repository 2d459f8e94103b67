/*
 * Carries the device registration JSON as the single body field that the RPC proxy sends.
 */
package com.solvalor.gaoshou.net.mpass.request;

import com.alibaba.fastjson.JSONObject;

/**
 * RPC request of equipmentRegisterPost: the body is the device's EquipmentRequest.
 */
public class EquipmentRegisterPostReq {
    public JSONObject _requestBody;
}
