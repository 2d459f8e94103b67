/*
 * Carries one analytics event as a type, a name and two free values on top of the common fields.
 */
package com.solvalor.gaoshou.net.request;

public class EventLogRequest extends BaseRequestData {
    private String type;
    private String event;
    private String value1;
    private String value2;

    public EventLogRequest(String type, String event, String value1, String value2) {
        this.type = type;
        this.event = event;
        this.value1 = value1;
        this.value2 = value2;
    }
}
