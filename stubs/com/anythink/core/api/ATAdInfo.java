// Plain stand-in for the TopOn ad network (com.anythink) used by the JH ad SDK, written for this project.
package com.anythink.core.api;

/** One loaded ad: its placement, eCPM, network and the custom data passed on with its reward. */
public class ATAdInfo {
    private final String placementId;
    private final double ecpm;
    private final int networkFirmId;
    private final String rewardUserCustomData;

    public ATAdInfo(String placementId, double ecpm, int networkFirmId, String rewardUserCustomData) {
        this.placementId = placementId;
        this.ecpm = ecpm;
        this.networkFirmId = networkFirmId;
        this.rewardUserCustomData = rewardUserCustomData;
    }

    public String getNetworkPlacementId() {
        return placementId;
    }

    public double getEcpm() {
        return ecpm;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }

    public String getRewardUserCustomData() {
        return rewardUserCustomData;
    }
}
