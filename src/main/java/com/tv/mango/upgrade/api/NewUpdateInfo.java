package com.tv.mango.upgrade.api;

import android.text.TextUtils;

import java.io.File;
import java.util.List;

public class NewUpdateInfo {
    private String name;
    private List<String> cdnList;
    private int ruleId;
    private String md5;
    //判断升级包是否是正确的包
    private boolean validApk;
    private String version;
    private String updateInfo;
    private String link;
    private String note;
    private String apkUrl;
    private boolean popup;
    private boolean silentDownload;

    public boolean isSilentDownload() {
        return silentDownload;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCdnList(List<String> cdnList) {
        this.cdnList = cdnList;
    }

    public int getRuleId() {
        return this.ruleId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public String getMd5() {
        return this.md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUpdateInfo() {
        return this.updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getNote() {
        return this.note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isPopup() {
        return this.popup;
    }

    /**
     * Only the first entry is ever used as the host; a null or empty list yields null, which makes
     * both URL getters return null.
     */
    public String getFirstCdnHost() {
        return this.cdnList != null && this.cdnList.size() > 0 ? this.cdnList.get(0) : null;
    }

    public String getUpdateUrl() {
        String host = this.getFirstCdnHost();
        // The path is appended directly after the host with no separator added, so updateInfo
        // needs its own leading slash to form a valid path.
        return this.getUpdateInfo() != null && host != null ? "https://" + host + this.getUpdateInfo() : null;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getApkDownloadUrl() {
        String host = this.getFirstCdnHost();
        // Returns null unless updateInfo, a CDN host and apkUrl are set; updateInfo decides whether
        // there is a result but is not part of the URL.
        return this.getUpdateInfo() != null && host != null && this.apkUrl != null ? "https://" + host + this.apkUrl : null;
    }

    public String getApkFileName() {
        // Defaults to the empty string when apkUrl is null, empty or has no separator; for example
        // "/pkg/app.apk" gives "app.apk", while a path ending in a separator also gives "".
        String fileName = "";
        if (!TextUtils.isEmpty(this.apkUrl)) {
            int index = this.apkUrl.lastIndexOf(File.separatorChar);
            if (index != -1) {
                fileName = this.apkUrl.substring(index + 1);
            }
        }

        return fileName;
    }
    public boolean isValidApk() {
        return this.validApk;
    }

    public void setValidApk(boolean validApk) {
        this.validApk = validApk;
    }
    /**
     * Public and written directly by callers, with no accessor; toString calls name() on it, so it
     * must not be set to null.
     */
    public NewUpdateInfo.SilentDownloadState silentDownloadState;

    public String toString() {
        // Includes every field, with the download state printed by enum name.
        return "NewUpdateInfo{n='" + this.name + '\'' + ", cdnList=" + this.cdnList + ", ruleId=" + this.ruleId + ", md5='" + this.md5 + '\'' + ", isValidApk='" + this.validApk + '\'' + ", ver='" + this.version + '\'' + ", updateInfo='" + this.updateInfo + '\'' + ", link='" + this.link + '\'' + ", note='" + this.note + '\'' + ", apkUrl='" + this.apkUrl + '\'' + ", isPopup='" + this.popup + '\'' + ", isSilentDownload='" + this.silentDownload + '\'' + ", downloadState='" + this.silentDownloadState.name() + '\'' + '}';
    }

    public NewUpdateInfo() {
        // Starting at NONE keeps toString from failing on a freshly built object.
        this.silentDownloadState = NewUpdateInfo.SilentDownloadState.NONE;
    }

    /**
     * Marks the stages of a silent download; this class enforces no order between the states.
     */
    public enum SilentDownloadState {
        NONE,
        START,
        DOWNLOADING,
        DONE,
        DOWNLOAD_ERROR,
        NETWORK_ERROR;
    }
}
