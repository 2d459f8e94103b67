/*
 * Asks for the task list using only the common device and login fields.
 */
package com.solvalor.gaoshou.net.request;

public class TaskListRequest extends BaseRequestData {
}
