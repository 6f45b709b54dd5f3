/*
 * Simple XML mapping of an apk element's url and hash attributes. strict=false tolerates extra
 * attributes, and @Keep protects the fields.
 */
package com.tv.mango.upgrade;

import android.support.annotation.Keep;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "apk", strict = false)
@Keep
public class UpdateApkInfo {

  /**
   * CDN下载地址
   */
  @Attribute(name = "url")
  String url;

  /**
   * CDN地址加密处理
   */
  @Attribute(name = "hash")
  String hash;

  @Override
  public String toString() {
    return "UpdateApkInfo{" +
        "hash='" + hash + '\'' +
        ", url='" + url + '\'' +
        '}';
  }
}
