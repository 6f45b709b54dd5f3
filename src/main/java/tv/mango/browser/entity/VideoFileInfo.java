/*
 * Serializable holder of one video file's details, all kept as strings plus the show flag. url,
 * type, format and videoQuality have getters only, so within this class they are set only by
 * deserialization or reflection; title, size, duration and show can also be changed afterwards.
 * toString leaves out show.
 */
package tv.mango.browser.entity;

import java.io.Serializable;

/**
 * One file of a page's video, as the page script lists it in onVideoInfoLoaded.
 */
public class VideoFileInfo implements Serializable {
    private String url;
    private String title;
    private String type;
    /**
     * Size and duration are kept as text, so no unit or number format is enforced here.
     */
    private String size;
    private String duration;
    private String format;
    private String videoQuality;
    private boolean show;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFormat() {
        return format;
    }

    public String getVideoQuality() {
        return videoQuality;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    @Override
    public String toString() {
        return "VideoFileInfo{" +
                "url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", size='" + size + '\'' +
                ", duration='" + duration + '\'' +
                ", format='" + format + '\'' +
                ", videoQuality='" + videoQuality + '\'' +
                '}';
    }
}
