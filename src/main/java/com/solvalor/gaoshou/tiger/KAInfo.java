package com.solvalor.gaoshou.tiger;

/**
 * The user's keep-alive info: channel, ids, registration and version.
 */
public class KAInfo {
    private String channel;
    private String oaid;
    private long regDate;
    private long regTime;
    private String sysName;
    private String userId;
    private int vc;
    private String vn;

    public static class Builder {
        private final KAInfo info = new KAInfo();

        public Builder setChannel(String channel) {
            info.channel = channel;
            return this;
        }

        public Builder setOaid(String oaid) {
            info.oaid = oaid;
            return this;
        }

        public Builder setRegDate(long regDate) {
            info.regDate = regDate;
            return this;
        }

        public Builder setRegTime(long regTime) {
            info.regTime = regTime;
            return this;
        }

        public Builder setSysName(String sysName) {
            info.sysName = sysName;
            return this;
        }

        public Builder setUserId(String userId) {
            info.userId = userId;
            return this;
        }

        public Builder setVc(int vc) {
            info.vc = vc;
            return this;
        }

        public Builder setVn(String vn) {
            info.vn = vn;
            return this;
        }

        public KAInfo build() {
            return info;
        }
    }
}
