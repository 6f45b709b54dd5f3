/*
 * Callback for a credit login request, reporting success, a next-version notice or an error, each
 * with the request id the login call returned.
 */
package com.yy.platform.loginlite;

/**
 * Outcome of a credit (saved credential) login. The error category is 0 for an SDK error, 1 for a server
 * status, 3 for a bad reply or a missing credential and 4 for the auth server's own code.
 */
public interface CreditLoginCallback {
    void onSuccess(int reqId, LoginResult2 result);

    void onNextVersion(int reqId, NextVersionInfo info);

    void onError(int reqId, int category, int code, String msg);
}
