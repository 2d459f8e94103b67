// Plain stand-in for the device-security SDK's session, written for this project.
package net.security.device.api;

public class SecuritySession {
    public int code;
    public String session;
}
