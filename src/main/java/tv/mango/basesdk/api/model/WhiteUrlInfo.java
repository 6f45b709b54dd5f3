/*
 * Serializable site entry with an icon URL, a label and a host URL; its type starts at 1.
 */
package tv.mango.basesdk.api.model;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class WhiteUrlInfo implements Serializable {

    public String iconUrl;
    public String label;
    public String hostUrl;

    public int type = 1;
}
