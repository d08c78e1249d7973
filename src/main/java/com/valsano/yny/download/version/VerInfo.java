/*
 * Carries the details of one app version as a mutable bean: the package download address, a
 * force-update number, an update description, the version string and a channel number. Each value
 * has a plain getter and setter that does no checking.
 */
package com.valsano.yny.download.version;

public class VerInfo {

    private String  downloadApkUrl;
    private int     forceUpdate    = 0;
    private String  updateDes;
    private String  version;  //软件版本
    /**
     * Defaults to 1, while forceUpdate defaults to 0, until a setter replaces them.
     */
    private int     versionChannel = 1;

    public String getDownloadApkUrl() {
        return downloadApkUrl;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public String getUpdateDes() {
        return updateDes;
    }

    public String getVersion() {
        return version;
    }

    public int getVersionChannel() {
        return versionChannel;
    }

    public void setDownloadApkUrl(String downloadApkUrl) {
        this.downloadApkUrl = downloadApkUrl;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setUpdateDes(String updateDes) {
        this.updateDes = updateDes;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionChannel(int versionChannel) {
        this.versionChannel = versionChannel;
    }
}
