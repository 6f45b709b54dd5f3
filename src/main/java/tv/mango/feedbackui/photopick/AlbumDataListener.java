/*
 * Callback pair for AlbumLoader: loadAlbums reports through onAlbumInfos, and loadPhotos reports
 * Photo entries through onAlbumFolders.
 */
package tv.mango.feedbackui.photopick;

import java.util.List;

/**
 * Receives what AlbumLoader reads, on the main thread: the albums, or the photos of one album.
 */
public interface AlbumDataListener {
    void onAlbumInfos(List<AlbumInfo> infos);

    void onAlbumFolders(List<Photo> infos);
}
