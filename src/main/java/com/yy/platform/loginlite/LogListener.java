/*
 * Callback that takes each log line as a tag and a message.
 */
package com.yy.platform.loginlite;

/**
 * Receives the package's log lines in place of logcat.
 */
public interface LogListener {
    void onLog(String tag, String msg);
}
