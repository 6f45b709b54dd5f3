/*
 * Each constant carries a fixed string code, "1" for TYPE_DownButton and "2" for
 * TYPE_FeedDownload, returned by getValue.
 */
package tv.mango.browser.utils;

/**
 * Where a download started: the browser's download button or the page's own download link.
 */
public enum EnumDownVideoType {

    TYPE_DownButton("1"), TYPE_FeedDownload("2");
    private final String value;

    EnumDownVideoType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
