package com.dalvevex.login.bean;

/**
 * Reply of showNewAndroidVersion: the newest published build.
 */
public class UpAppBean {
    private NewVersionInfoBean newVersionInfo;

    public NewVersionInfoBean getNewVersionInfo() {
        return newVersionInfo;
    }

    /**
     * versionCode is kept as text; the splash compares it with the installed version code.
     */
    public static class NewVersionInfoBean {
        private String versionName;
        private String versionCode;
        private String changeLog;
        private String apkUrl;
        private boolean forceUpdate;

        public String getVersionName() {
            return versionName;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public String getChangeLog() {
            return changeLog;
        }

        public String getApkUrl() {
            return apkUrl;
        }

        public boolean isForceUpdate() {
            return forceUpdate;
        }
    }
}
