/*
 * Receives the reply to a password change; onError carries a category, code and message instead.
 */
package com.yy.platform.loginlite;

/**
 * Outcome of a password change by SMS: every reply goes to onResult with the server's code.
 */
public interface ModifyPwdCallback {
    void onResult(int reqId, int code, String desc);

    void onError(int reqId, int category, int code, String msg);
}
