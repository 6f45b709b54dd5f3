/*
 * Adds the download's local file path, status, byte total and creation time to the VideoEntity
 * fields. Setters store values without checks, and fields never set stay null or 0, so a 0 in
 * totalBytes or createTime does not tell an unset value from a stored one.
 */
package tv.mango.download.entity;

/**
 * One row of the download history: the video, where its file is, status 0 while unfinished and 1
 * once complete, and its creation time in epoch milliseconds.
 */
public class DownloadEntity extends VideoEntity {
    private String localPath;
    private int status;
    private long totalBytes;
    private long createTime;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
