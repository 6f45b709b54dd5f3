/*
 * Serializable result of a URL lookup: a type code and the script URL, with a readable toString.
 */
package tv.mango.videojs.bean;

import java.io.Serializable;

public class UrlMatchInfo implements Serializable {
    public int type;
    //注入地址
    public String jsUrl;

    @Override public String toString() {
        return "UrlMatchInfo{" +
                "type=" + type +
                ", jsUrl='" + jsUrl + '\'' +
                '}';
    }
}
