// Stand-in for the Tuia Fox ad SDK (com.lechuan.midunovel): answers from placeholders, fetches nothing.
package com.lechuan.midunovel.view.video.bean;

public class FoxResponseBean {

    public static class DataBean {
        private String extTitle;
        private String extDesc;
        private String activityUrl;

        public String getExtTitle() {
            return extTitle;
        }

        public String getExtDesc() {
            return extDesc;
        }

        public String getActivityUrl() {
            return activityUrl;
        }
    }
}
