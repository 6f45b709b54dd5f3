/*
 * Plain holder for an upgrade package's note and download link, nested inside UpdateInfo; toString
 * prints both fields.
 */
package com.tv.mango.upgrade;

import android.support.annotation.Keep;

@Keep
public class Description {

  /**
   * 升级包信息
   */
  String note;

  /**
   * 下载地址
   */
  String link;

  @Override
  public String toString() {
    return "Description{" +
        "link='" + link + '\'' +
        ", note='" + note + '\'' +
        '}';
  }
}
