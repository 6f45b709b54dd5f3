/*
 * Plain mutable holder of a video's URL, id, extension, thumbnail, title and source URL. Setters
 * store whatever they are given, null included, so the uniqueness of mediaId and the form of
 * mediaType rest entirely on the callers.
 */
package tv.mango.download.entity;

/**
 * A video handed to the download service; mediaId must be unique, mediaType is the file's
 * extension (e.g. "mp4").
 */
public class VideoEntity {
    private String url;
    private String mediaId;
    private String mediaType;
    private String thumb;
    private String title;
    private String sourceUrl;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }
}
