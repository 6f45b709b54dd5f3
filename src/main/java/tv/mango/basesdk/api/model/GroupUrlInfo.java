/*
 * Serializable group that pairs a category's icon URL and name with its list of WhiteUrlInfo site
 * entries.
 */
package tv.mango.basesdk.api.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class GroupUrlInfo implements Serializable {

    public CategoryBean category;
    public List<WhiteUrlInfo> listSites;

    @Keep
    public static class CategoryBean implements Serializable {
        public String iconUrl;
        public String name;
    }
}
