/*
 * Plain data holders for a JSON-style reply: a status code and message, then a list of entries,
 * each pairing container-level format details with per-stream codec and frame-size details. The
 * @Keep markers stop the build's shrinker from removing or renaming these classes, so the public
 * field names have to stay equal to the payload's keys.
 */
package tv.mango.browser.entity;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class FreshVideoMetaModel {
    public int code;
    public String message;
    public List<DataBean> data;
    public static String VIDEO_TYPE = "video";

    @Keep
    public static class DataBean {
        public FormatBean format;
        public List<StreamsBean> streams;

        @Keep
        public static class FormatBean {
            public String filename;
            public int nb_streams;
            public int nb_programs;
            public String format_name;
            public String format_long_name;
            public String start_time;
            public String duration;
            /**
             * Duration, size and bit rate are held as strings, the same input form that the
             * MediaFormatUtils format methods take.
             */
            public String size;
            public String bit_rate;
            public int probe_score;
            public TagsBean tags;

            public static class TagsBean {
            }
        }

        @Keep
        public static class StreamsBean {
            public int index;
            public String codec_name;
            public String codec_long_name;
            public String profile;
            public String codec_type;
            public String codec_time_base;
            public String codec_tag_string;
            public String codec_tag;
            public int width;
            public int height;
            public int coded_width;
            public int coded_height;
        }
    }
}
