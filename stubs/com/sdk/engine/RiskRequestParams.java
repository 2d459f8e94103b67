// Plain stand-in for the risk-control SDK's token request, written for this project.
package com.sdk.engine;

public class RiskRequestParams {
    private final String ip;
    private final int scene;

    private RiskRequestParams(Builder b) {
        ip = b.ip;
        scene = b.scene;
    }

    public String getIp() {
        return ip;
    }

    public int getScene() {
        return scene;
    }

    public static class Builder {
        private String ip;
        private int scene;
        private long timeout;

        public Builder setIp(String ip) {
            this.ip = ip;
            return this;
        }

        public Builder setScene(int scene) {
            this.scene = scene;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public RiskRequestParams build() {
            return new RiskRequestParams(this);
        }
    }
}
