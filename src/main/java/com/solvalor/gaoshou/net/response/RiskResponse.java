package com.solvalor.gaoshou.net.response;

/**
 * Any reply read only for its risk fields (has_max, ret_action, safs...).
 */
public class RiskResponse extends BaseResponse {
}
