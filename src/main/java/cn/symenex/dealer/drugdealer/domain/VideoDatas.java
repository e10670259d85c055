package cn.symenex.dealer.drugdealer.domain;

/**
 * Holds the tutorial video entry type.
 */
public class VideoDatas {

    /**
     * One tutorial video: its stream url and the title shown for it (videoType).
     */
    public static class VideoData {
        private String url;
        private String videoType;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getVideoType() {
            return videoType;
        }

        public void setVideoType(String videoType) {
            this.videoType = videoType;
        }
    }
}
