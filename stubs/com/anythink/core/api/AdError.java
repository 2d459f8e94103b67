// Plain stand-in for the TopOn ad network (com.anythink) used by the JH ad SDK, written for this project.
package com.anythink.core.api;

public class AdError {
    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return code + ": " + desc;
    }
}
