package com.tv.mango.upgrade.api;

/**
 * These results are passed to IUpdateCore.postResult and postAndReportResult, and Finish marks the
 * end of the upgrade process.
 */
public enum UpdateResult {
    //checking update
    Updating,
    //Newest version
    Newest,
    //Update exceptions
    Error,
    Recent,
    // Network Error
    NetworkError,
    //Need to download
    NeedDownload,
    //Downloading
    Downloading,
    //Download error
    DownloadError,
    //Download success
    DownloadSuccess,
    //ready install
    Ready,
    //Install error
    InstallError,
    //Need to install
    NeedInstall,
    CheckSuccess,
    //Upgrade process completed
    Finish
}
