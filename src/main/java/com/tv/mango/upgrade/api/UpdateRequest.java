package com.tv.mango.upgrade.api;

/**
 * These requests are passed to IUpdateCore.update together with a force flag.
 */
public enum UpdateRequest {
    //手动升级
    ManualCheck,
    //自动升级
    AutoCheck,
    //稍后升级
    RemindLater,
    //升级下载
    Download,
    //安装
    Install,
    SilentDownload,
    //取消下载
    CancelDownload,
    //静默安装
    SilentInstall;

}
