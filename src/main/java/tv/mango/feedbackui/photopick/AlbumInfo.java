/*
 * Plain holder that AlbumLoader fills once per bucket, setting image, folder and bucketId from its
 * first row and raising count for every image; AlbumLoader never sets thumb, and toString leaves
 * it out.
 */
package tv.mango.feedbackui.photopick;

/**
 * One album (a MediaStore bucket): its newest image, name, id and number of images. thumb is an
 * optional thumbnail; when it is empty the list shows image.
 */
public class AlbumInfo {
    public String thumb;
    public String image;
    public String folder;
    public String bucketId;
    public int count;

    @Override
    public String toString() {
        return "AlbumInfo{folder=" + folder + ", bucketId=" + bucketId + ", count=" + count + ", image=" + image + "}";
    }
}
