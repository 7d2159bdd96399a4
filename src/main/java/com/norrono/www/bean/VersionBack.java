/*
 * Reply whose data is a Version describing an app release: its version number, download URL,
 * update description and update type, all strings.
 */
package com.norrono.www.bean;

public class VersionBack extends Back {

    private Version data;

    /**
     * Static, so a Version can be created without an enclosing VersionBack.
     */
    public static class Version {
        private String versionNumber;
        private String downloadUrl;
        private String updateDesc;
        private String updateType;

        public String getVersionNumber() {
            return versionNumber;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getUpdateDesc() {
            return updateDesc;
        }

        public String getUpdateType() {
            return updateType;
        }
    }

    public Version getData() {
        return data;
    }
}
