/*
 * Response model for UpdateService.checkForUpdate, with a nested Description. Every other field is
 * a String. @Keep guards the fields from being stripped, and toString prints every field for
 * logging.
 */
package com.tv.mango.upgrade;

import android.support.annotation.Keep;

@Keep
public class UpdateInfo {

  /**
   * 升级包信息
   */
  Description description;

  /**
   * 默认下载地址
   */
  String cdnl;

  /**
   * sfs路径
   */
  String rpath;

  /**
   * patches zip路径
   */
  String updateInfo;

  /**
   * new version
   */
  String n;

  /**
   * 下载包的大小
   */
  String s;

  /**
   * 标记是否是强制更新
   */
  String r;

  @Override
  public String toString() {
    return "UpdateInfo{" +
        "description=" + description +
        ", cdnl='" + cdnl + '\'' +
        ", rpath='" + rpath + '\'' +
        ", updateInfo='" + updateInfo + '\'' +
        ", n='" + n + '\'' +
        ", s='" + s + '\'' +
        ", r='" + r + '\'' +
        '}';
  }
}
