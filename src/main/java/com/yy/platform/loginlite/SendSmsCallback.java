/*
 * Reports whether an SMS code request succeeded, matched to its request by reqId.
 */
package com.yy.platform.loginlite;

/**
 * Outcome of a request for an SMS code; the error categories are those of CreditLoginCallback.
 */
public interface SendSmsCallback {
    void onSuccess(int reqId);

    void onError(int reqId, int category, int code, String msg);
}
