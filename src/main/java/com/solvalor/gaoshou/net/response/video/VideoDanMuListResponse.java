package com.solvalor.gaoshou.net.response.video;

import com.solvalor.gaoshou.net.response.BaseResponse;

import java.util.List;

/**
 * The quiz page's scrolling rows (danmu) and its cash hints.
 */
public class VideoDanMuListResponse extends BaseResponse {
    private List<DanMuInfo> danmu_list;
    private List<CashHint> hints;

    public List<DanMuInfo> getDanmu_list() {
        return danmu_list;
    }

    public List<CashHint> getHints() {
        return hints;
    }

    public static class DanMuInfo {
        private String icon;
        private String content;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    public static class CashHint {
        private String content;
        private String amount;

        public String getContent() {
            return content;
        }

        public String getAmount() {
            return amount;
        }
    }
}
