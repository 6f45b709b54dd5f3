/*
 * Serializable record of one script to inject. InjectUrlMatcher treats domain as a host substring
 * and siteUrl as a path regex. clone makes a shallow copy.
 */
package tv.mango.videojs.bean;

import java.io.Serializable;

public class InjectJsInfo implements Serializable, Cloneable {
    public int type;
    //site_url
    public String siteUrl;
    //域名
    public String domain;
    //注入地址
    public String jsUrl;
    //注入js的md5
    public String jsMd5;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
