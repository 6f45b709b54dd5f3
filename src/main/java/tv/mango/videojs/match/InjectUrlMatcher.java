/*
 * Decides whether a URL belongs to one script entry. The URL's host must contain the entry's
 * domain as a substring, and its path must contain a match for the siteUrl regex. An empty URL,
 * null entry, empty host or empty path gives false.
 */
package tv.mango.videojs.match;

import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.athena.klog.api.KLog;
import tv.mango.videojs.bean.InjectJsInfo;

public class InjectUrlMatcher implements UrlMatcher {

    private String url;
    private InjectJsInfo info;

    public InjectUrlMatcher(String url, InjectJsInfo info) {
        this.url = url;
        this.info = info;
    }

    public boolean matches() {
        if (TextUtils.isEmpty(url)||info==null) {
            return false;
        }

        boolean matched = false;
        Uri uri = Uri.parse(url);
        if (null != uri) {
            String host = uri.getHost();//域名
            String path = uri.getPath();//路径
            if (!TextUtils.isEmpty(host)) {
                // This is a substring test: domain "example.com" matches the host "m.example.com".
                boolean hostMatch = host.contains(info.domain);
                if (hostMatch) {
                    if (!TextUtils.isEmpty(path)) {
                        // The pattern is compiled on every call. find accepts a match anywhere in
                        // the path, and the query and fragment are not part of the path, so they
                        // are never matched.
                        Pattern p = Pattern.compile(info.siteUrl);//url匹配正则表达式
                        Matcher m = p.matcher(path);
                        if (m.find()) {
                            KLog.debug("BrowserActivity", "matchinfo " + "rep= " + info.siteUrl + " path=" + path);
                            matched = true;
                        }
                    }
                }
            }
        }
        return matched;
    }
}
