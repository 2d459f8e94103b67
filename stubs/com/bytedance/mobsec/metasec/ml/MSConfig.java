// Plain stand-in for the ByteDance mobile-security SDK's config, written for this project.
package com.bytedance.mobsec.metasec.ml;

public class MSConfig {
    final String appId;
    final String license;
    final String bdDeviceId;
    final String installId;
    final String channel;
    final String sessionId;
    final int clientType;

    private MSConfig(Builder b) {
        appId = b.appId;
        license = b.license;
        bdDeviceId = b.bdDeviceId;
        installId = b.installId;
        channel = b.channel;
        sessionId = b.sessionId;
        clientType = b.clientType;
    }

    public static class Builder {
        private final String appId;
        private final String license;
        private String bdDeviceId;
        private String installId;
        private String channel;
        private String sessionId;
        private int clientType;

        public Builder(String appId, String license) {
            this.appId = appId;
            this.license = license;
        }

        public Builder setBDDeviceID(String id) {
            bdDeviceId = id;
            return this;
        }

        public Builder setInstallID(String id) {
            installId = id;
            return this;
        }

        public Builder setClientType(int type) {
            clientType = type;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setSecssionID(String id) {
            sessionId = id;
            return this;
        }

        public MSConfig build() {
            return new MSConfig(this);
        }
    }
}
