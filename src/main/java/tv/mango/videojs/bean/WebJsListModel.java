/*
 * Response body for the script list: status code, message and entries.
 */
package tv.mango.videojs.bean;

import java.io.Serializable;
import java.util.List;

public class WebJsListModel implements Serializable {
    public int code;
    public String message;
    public List<InjectJsInfo> data;
}
