/*
 * An answer profit claim; it adds nothing to the common profit fields.
 */
package com.solvalor.gaoshou.net.request;

public class AnswerProfitRequest extends MPassProfitRequest {
}
