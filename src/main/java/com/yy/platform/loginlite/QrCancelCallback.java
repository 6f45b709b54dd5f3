/*
 * Reports a QR login cancel by reqId: success, or an error with category and code.
 */
package com.yy.platform.loginlite;

/**
 * Outcome of cancelling a QR login.
 */
public interface QrCancelCallback {
    void onSuccess(int reqId);

    void onError(int reqId, int category, int code, String msg);
}
