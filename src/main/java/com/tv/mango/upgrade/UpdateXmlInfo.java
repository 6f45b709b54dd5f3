/*
 * Simple XML mapping of an update element with a required version attribute and a required apk
 * child. The files and patches children are optional and stay null when absent. strict=false
 * ignores unknown content.
 */
package com.tv.mango.upgrade;

import android.support.annotation.Keep;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "update", strict = false)
@Keep
public class UpdateXmlInfo {

  /**
   * tag 版本
   */
  @Attribute(name = "version")
  String version;

  /**
   * apk信息
   */
  @Element(name = "apk")
  UpdateApkInfo mApkInfo;

  /**
   * files信息
   */
  @Element(name = "files", required = false)
  String files;

  /**
   * patches信息
   */
  @Element(name = "patches", required = false)
  String patches;

  @Override
  public String toString() {
    return "UpdateXmlInfo{" +
        "version='" + version + '\'' +
        ", mApkInfo=" + mApkInfo +
        '}';
  }
}
