// Plain stand-in for the device-security SDK's token, written for this project.
package net.security.device.api;

public class SecurityToken {
    public int code;
    public String token;
}
