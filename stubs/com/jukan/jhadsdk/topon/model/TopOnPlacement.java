// Plain stand-in for the JH ad aggregation SDK (com.jukan.jhadsdk), written for this project.
package com.jukan.jhadsdk.topon.model;

/** One ad code's placement: its id, source type ("rewardvideo", "interstitial" or "native"), eCPM and network. */
public class TopOnPlacement {
    private final String placementId;
    private final String sourceType;
    private final double ecpm;
    private final int networkFirmId;

    public TopOnPlacement(String placementId, String sourceType, double ecpm, int networkFirmId) {
        this.placementId = placementId;
        this.sourceType = sourceType;
        this.ecpm = ecpm;
        this.networkFirmId = networkFirmId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public double getEcpm() {
        return ecpm;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }
}
