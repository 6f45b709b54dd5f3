/*
 * Reports a QR login confirm by reqId: success, a required newer version, or an error.
 */
package com.yy.platform.loginlite;

/**
 * Outcome of confirming a QR login.
 */
public interface QrConfirmCallback {
    void onSuccess(int reqId);

    void onNextVersion(int reqId, NextVersionInfo info);

    void onError(int reqId, int category, int code, String msg);
}
