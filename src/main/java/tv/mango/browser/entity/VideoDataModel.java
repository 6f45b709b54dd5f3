/*
 * Serializable holder for one page's video information: page URL, id, title, script version,
 * default image, a web type code and a list of VideoFileInfo entries, plus a refresh flag. Callers
 * fill it through setters and read it back through getters.
 */
package tv.mango.browser.entity;

import java.io.Serializable;
import java.util.List;

public class VideoDataModel implements Serializable {
    private String pageUrl;//页面url
    private String webId;
    private String title;
    private String jsVersion;//js版本号
    private String defaultImage;
    /**
     * Stored as a string code; EnumWebType.findTypeByValues turns such codes into enum values and
     * falls back to TYPE_INPUTADDRESS.
     */
    private String webType;
    /**
     * Java serialization writes this list along with the object, so its elements must be
     * serializable too.
     */
    private List<VideoFileInfo> fileInfoList;
    /**
     * A boolean kept as the text "true" or "false"; it starts as "false", so a new instance reads
     * as not needing a refresh.
     */
    private String needFresh = "false";//是否需要刷新

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getWebId() {
        return webId;
    }

    public void setWebId(String webId) {
        this.webId = webId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJsVersion() {
        return jsVersion;
    }

    public void setJsVersion(String jsVersion) {
        this.jsVersion = jsVersion;
    }

    public String getDefaultImage() {
        return defaultImage;
    }

    public void setDefaultImage(String defaultImage) {
        this.defaultImage = defaultImage;
    }

    public String getWebType() {
        return webType;
    }

    public void setWebType(String webType) {
        this.webType = webType;
    }

    public List<VideoFileInfo> getFileInfoList() {
        return fileInfoList;
    }

    public void setFileInfoList(List<VideoFileInfo> fileInfoList) {
        this.fileInfoList = fileInfoList;
    }

    public String getNeedFresh() {
        return needFresh;
    }

    public void setNeedFresh(String needFresh) {
        this.needFresh = needFresh;
    }

    @Override
    public String toString() {
        // pageUrl and needFresh are left out of this text.
        return "VideoDataModel{" +
                "webId='" + webId + '\'' +
                ", title='" + title + '\'' +
                ", jsVersion='" + jsVersion + '\'' +
                ", defaultImage='" + defaultImage + '\'' +
                ", webType='" + webType + '\'' +
                ", fileInfoList=" + fileInfoList +
                '}';
    }
}
