/*
 * Reports a QR code scan by reqId; success carries the login result as a string, not as an object.
 */
package com.yy.platform.loginlite;

/**
 * Outcome of scanning a QR login code; success carries the server's login result.
 */
public interface QrScanCallback {
    void onSuccess(int reqId, String loginResult);

    void onNextVersion(int reqId, NextVersionInfo info);

    void onError(int reqId, int category, int code, String msg);
}
