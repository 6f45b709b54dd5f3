package tv.mango.feedbackui.photopick;

/**
 * One image of an album: the path of its file.
 */
public class Photo {
    public final String path;

    public Photo(String path) {
        this.path = path;
    }
}
