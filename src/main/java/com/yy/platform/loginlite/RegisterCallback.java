/*
 * Reports an SMS registration by reqId: success with LoginResult2, or an error with category and
 * code.
 */
package com.yy.platform.loginlite;

/**
 * Outcome of an SMS registration; success carries only uid and server time.
 */
public interface RegisterCallback {
    void onSuccess(int reqId, LoginResult2 result);

    void onError(int reqId, int category, int code, String msg);
}
