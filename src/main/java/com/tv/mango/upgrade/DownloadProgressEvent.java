/*
 * Immutable event carrying one whole download percentage, posted each time that percentage
 * changes.
 */
package com.tv.mango.upgrade;

/**
 * Posted on the bus while the APK downloads; progress runs from 0 to 100.
 */
public class DownloadProgressEvent {
    private final int progress;

    public DownloadProgressEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
