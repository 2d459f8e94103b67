/*
 * Asks for quiz progress using only the common device and login fields.
 */
package com.solvalor.gaoshou.net.request;

public class AnswerProgressRequest extends BaseRequestData {
}
