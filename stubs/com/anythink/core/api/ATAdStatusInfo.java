// Plain stand-in for the TopOn ad network (com.anythink) used by the JH ad SDK, written for this project.
package com.anythink.core.api;

public class ATAdStatusInfo {
    private final ATAdInfo topAdInfo;

    public ATAdStatusInfo(ATAdInfo topAdInfo) {
        this.topAdInfo = topAdInfo;
    }

    /** The cached ad, or null when the placement has none. */
    public ATAdInfo getATTopAdInfo() {
        return topAdInfo;
    }
}
