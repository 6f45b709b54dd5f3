/*
 * Keeps download history in a database table whose columns are the annotated fields, and converts
 * between its rows and DownloadEntity objects. TABLE_CONTROLLER fills a row from an entity in
 * fromProto and reads a row key from the first key argument. The static helpers each take a
 * session from DbSessionProvider and pass it to the controller to create the table or to save,
 * delete or query rows. getDownloadList and getDownloadItem copy row fields back into new
 * DownloadEntity objects, and buildCache makes an object cache whose new entries carry only their
 * url.
 */
package tv.mango.download.download.db.tables;

import java.util.ArrayList;
import java.util.List;

import tv.mango.download.download.db.DbSession;
import tv.mango.download.download.db.DbSessionProvider;
import tv.mango.download.download.db.JDbTableController;
import tv.mango.download.entity.DownloadEntity;
import tv.mango.download.kvo.Kvo;
import tv.mango.download.kvo.KvoAnnotation;
import tv.mango.download.util.ObjectCache;

public class JDownloadHistoryItem extends Kvo.KvoSource {
    public static final JDbTableController<JDownloadHistoryItem> TABLE_CONTROLLER = new JDbTableController<JDownloadHistoryItem>(JDownloadHistoryItem.class, 1) {

        @Override
        public void fromProto(DbSession session, JDownloadHistoryItem obj, Object proto) {
            // Only a DownloadEntity proto is copied; for any other type, or null, obj keeps its
            // current values.
            if (proto instanceof DownloadEntity) {
                DownloadEntity entity = (DownloadEntity) proto;
                obj.setValue(Kvo_url, entity.getUrl());
                obj.setValue(Kvo_thumb, entity.getThumb());
                obj.setValue(Kvo_title, entity.getTitle());
                obj.setValue(Kvo_localPath, entity.getLocalPath());
                obj.setValue(Kvo_mediaType, entity.getMediaType());
                obj.setValue(Kvo_mediaId, entity.getMediaId());
                obj.setValue(Kvo_sourceUrl, entity.getSourceUrl());
                obj.setValue(Kvo_status, entity.getStatus());
                obj.setValue(Kvo_totalBytes, entity.getTotalBytes());
                // The entity's createTime is stored as ts, the column getDownloadList sorts by.
                obj.setValue(Kvo_ts, entity.getCreateTime());
            }
        }

        @Override
        public Object key(Object... args) {
            // The row key is the first argument alone, and any further arguments are ignored. With
            // no arguments this throws ArrayIndexOutOfBoundsException.
            return args[0];
        }

    };
    public static final String Kvo_url ="url";
    /**
     * url is the only field with a flag set, and the cache's newObject fills only this field from
     * its key.
     */
    @KvoAnnotation(flag = 2, order = 0, name = Kvo_url)
    public String url;

    public static final String Kvo_mediaId ="mediaId";
    @KvoAnnotation(order = 1, name = Kvo_mediaId)
    public String mediaId;

    public static final String Kvo_mediaType ="mediaType";
    @KvoAnnotation(order = 2, name = Kvo_mediaType)
    public String mediaType;

    public static final String Kvo_thumb ="thumb";
    @KvoAnnotation(order = 3, name = Kvo_thumb)
    public String thumb;

    public static final String Kvo_title ="title";
    @KvoAnnotation(order = 4, name = Kvo_title)
    public String title;

    public static final String Kvo_localPath ="localPath";
    @KvoAnnotation(order = 5, name = Kvo_localPath)
    public String localPath;

    public static final String Kvo_sourceUrl ="sourceUrl";
    @KvoAnnotation(order = 6, name = Kvo_sourceUrl)
    public String sourceUrl;

    public static final String Kvo_status ="status";
    /**
     * Primitive columns such as status, totalBytes and ts hold 0 until fromProto or the caller
     * sets them.
     */
    @KvoAnnotation(order = 7, name = Kvo_status)
    public int status;

    public static final String Kvo_totalBytes ="totalBytes";
    @KvoAnnotation(order = 8, name = Kvo_totalBytes)
    public long totalBytes;

    public static final String Kvo_ts ="ts";
    @KvoAnnotation(order = 9, name = Kvo_ts)
    public long ts;


    public static ObjectCache buildCache() {
        // The cache is named after the fully qualified class name. A new entry gets its url from
        // the key, which must be a String or the cast fails with ClassCastException.
        return ObjectCache.create(JDownloadHistoryItem.class.getName(), new ObjectCache.ObjectCacheCallback() {
            @Override
            public Object newObject(Object key) {
                JDownloadHistoryItem obj = new JDownloadHistoryItem();
                obj.url = (String) key;
                return obj;
            }

            @Override
            public void refreshValues(Object o1, Object o2) {
            }

            @Override
            public void cacheKWB() {
            }
        });

    }
    public static void create(DbSession session) {
        TABLE_CONTROLLER.create(session);
    }

    /**
     * Each helper fetches the session anew through DbSessionProvider instead of keeping one.
     */
    public static void save(JDownloadHistoryItem info) {
        DbSession session = DbSessionProvider.getSession();
        TABLE_CONTROLLER.save(session, info);
    }

    public static void delete(String url) {
        // The row is looked up by url first and then deleted through the object overload, so
        // deleting by url costs a query plus a delete.
        JDownloadHistoryItem info = JDownloadHistoryItem.info(url);
        JDownloadHistoryItem.delete(info);
    }

    public static void delete(JDownloadHistoryItem info) {
        DbSession session = DbSessionProvider.getSession();
        TABLE_CONTROLLER.delete(session, info);
    }

    public static JDownloadHistoryItem info(String url) {
        DbSession session = DbSessionProvider.getSession();
        return TABLE_CONTROLLER.queryRow(session, url);
    }

    public static JDownloadHistoryItem info(DownloadEntity item) {
        DbSession session = DbSessionProvider.getSession();
        // The entity is passed along with its url, which serves as the key.
        return TABLE_CONTROLLER.queryTarget(session, item, item.getUrl());
    }

    public static List<DownloadEntity> getDownloadList() {
        // Rows come back in descending ts order, so the entry with the latest createTime is first.
        JDbTableController.QueryRowsParams params = JDbTableController.QueryRowsParams.create(-1, JDbTableController.QueryRowsParams.QueryOrder.Desc, JDownloadHistoryItem.Kvo_ts);

        List<JDownloadHistoryItem> items = JDownloadHistoryItem.TABLE_CONTROLLER.queryRows(DbSessionProvider.getSession(), params);
        List<DownloadEntity> list = new ArrayList<>();
        // A null result from queryRows is treated like no rows, so the caller always gets a list
        // and may get an empty one.
        if (items != null) {
            for (JDownloadHistoryItem info : items) {
                // Each row becomes a new entity carrying all ten stored fields, including ts as
                // createTime.
                DownloadEntity entity = new DownloadEntity();
                entity.setThumb(info.thumb);
                entity.setTitle(info.title);
                entity.setUrl(info.url);
                entity.setMediaType(info.mediaType);
                entity.setMediaId(info.mediaId);
                entity.setLocalPath(info.localPath);
                entity.setSourceUrl(info.sourceUrl);
                entity.setStatus(info.status);
                entity.setTotalBytes(info.totalBytes);
                entity.setCreateTime(info.ts);
                list.add(entity);
            }
        }
        return list;
    }

    public static DownloadEntity getDownloadItem(String url) {
        JDownloadHistoryItem info = info(url);
        DownloadEntity entity = new DownloadEntity();
        // When no row matches the url, the method still returns a new, empty DownloadEntity rather
        // than null. Callers must check its fields, such as url, to tell a missing row from a
        // stored one.
        if (info != null) {
            entity.setThumb(info.thumb);
            entity.setTitle(info.title);
            entity.setUrl(info.url);
            entity.setMediaType(info.mediaType);
            entity.setMediaId(info.mediaId);
            entity.setLocalPath(info.localPath);
            entity.setSourceUrl(info.sourceUrl);
            entity.setStatus(info.status);
            entity.setTotalBytes(info.totalBytes);
            entity.setCreateTime(info.ts);
        }
        return entity;
    }

}
