/*
 * Reports a third-party login by reqId: success carries ThirdLoginResult, failure carries
 * category, code and message.
 */
package com.yy.platform.loginlite;

/**
 * Outcome of a third-party login; the error categories are those of CreditLoginCallback.
 */
public interface ThirdLoginCallback {
    void onSuccess(int reqId, ThirdLoginResult result);

    void onError(int reqId, int category, int code, String msg);
}
