/*
 * Asks for the withdraw box state using only the common fields.
 */
package com.solvalor.gaoshou.net.request;

public class LuckInfoRequest extends BaseRequestData {
}
