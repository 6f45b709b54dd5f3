/*
 * An immutable value whose three public final fields are set once in the constructor; nothing
 * checks the range of progress, and toString prints all three.
 */
package tv.mango.videojs.download;

import java.io.File;

/**
 * One step of a download: the percent done; the file only once it is complete.
 */
public class DownloadProgress {
    public final File file;
    public final int progress;
    public final boolean done;

    public DownloadProgress(File file, int progress, boolean done) {
        this.file = file;
        this.progress = progress;
        this.done = done;
    }

    @Override
    public String toString() {
        return "DownloadProgress{file=" + file + ", progress=" + progress + ", done=" + done + '}';
    }
}
