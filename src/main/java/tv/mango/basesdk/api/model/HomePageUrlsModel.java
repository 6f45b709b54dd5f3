/*
 * Envelope holding a code, a message and a list of GroupUrlInfo groups.
 */
package tv.mango.basesdk.api.model;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class HomePageUrlsModel {
    public int code;
    public String message;
    public List<GroupUrlInfo> data;
}
