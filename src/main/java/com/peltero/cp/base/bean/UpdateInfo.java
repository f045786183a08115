/*
 * Read-only version answer parsed from JSON; forceUpdate stays false unless the answer sets it.
 * PageConfigVersion has no fields of its own and only groups MeBean.
 */
package com.peltero.cp.base.bean;

/**
 * The newest app version as the server reports it.
 */
public class UpdateInfo {

    private String versionName;
    private String description;
    private String downloadUrl;
    private boolean forceUpdate;

    public String getVersionName() {
        return versionName;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    /**
     * Page config entries.
     */
    public static class PageConfigVersion {

        /**
         * A title-bar button a page asks for: an icon or a title, and where a tap goes.
         */
        public static class MeBean {

            private String icon;
            private String title;
            private String target;
            /**
             * The same WebAddress type that MainActivity serializes under H5_ADDRESS for web
             * pages.
             */
            private WebAddress address;

            public String getIcon() {
                return icon;
            }

            public String getTitle() {
                return title;
            }

            public String getTarget() {
                return target;
            }

            public WebAddress getAddress() {
                return address;
            }
        }
    }
}
