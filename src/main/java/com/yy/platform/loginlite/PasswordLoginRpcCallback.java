/*
 * Handles the RPC outcome of a password login, mirroring the login callbacks in AuthCore.
 * Transport failures are split into SDK or server errors. SUCCESS saves the session and passes a
 * LoginResult2, NEXT_VER passes upgrade info including its extra, and any other code goes to
 * onError with category 4. Every outcome except a parse failure is reported and cached with the
 * elapsed time since startTime.
 */
package com.yy.platform.loginlite;

import com.google.protobuf.InvalidProtocolBufferException;
import com.yy.platform.baseservice.ErrorTable;
import com.yy.platform.baseservice.RpcClient;
import com.yy.platform.baseservice.task.rpc.RpcResponse;
import com.yy.platform.loginlite.proto.Errcode;
import com.yy.platform.loginlite.proto.PasswordLoginResponse;

class PasswordLoginRpcCallback implements RpcClient.RpcCallback<RpcResponse> {

    @Override
    public void onFailure(int reqId, int errcode, int status, Exception ex) {
        // Elapsed time depends on startTime being set before the RPC is sent; if it is left at 0,
        // costMs becomes the full epoch time in milliseconds.
        long costMs = System.currentTimeMillis() - startTime;
        LoginReporter.ReportEntry reportEntry = new LoginReporter.ReportEntry();
        reportEntry.costMs = costMs;
        reportEntry.action = "passwordLogin";
        reportEntry.status = 2;

        AuthCore.logger.log(AuthCore.logTag, "password login service fail," + "acc=" + account + ",reqId=" + reqId + "," + "svcSdkCode:" + errcode
                + "," + "svcSrvCode: " + status + "," + "svcEx:" + ex.getMessage());

        // errcode 1 selects the server status (category 1, result type 2); any other value selects
        // the SDK error (category 0, result type 1).
        if (errcode != 1) {
            reportEntry.resultType = 1;
            reportEntry.code = errcode;
            reportEntry.message = ErrorTable.sdkErrors.describe(errcode);
            callback.onError(reqId,0,errcode, ErrorTable.sdkErrors.describe(errcode));
        } else {
            reportEntry.resultType = 2;
            reportEntry.code = status;
            reportEntry.message = ErrorTable.srvErrors.describe(status);
            callback.onError(reqId,1,status, ErrorTable.srvErrors.describe(status));
        }

        LoginReporter.getInstance().report(reportEntry);
        LoginReporter.getInstance().cache(reportEntry);
    }

    @Override
    public void onResponse(int reqId, RpcResponse response) {
        try {
            long costMs = System.currentTimeMillis() - startTime;
            LoginReporter.ReportEntry reportEntry = new LoginReporter.ReportEntry();
            reportEntry.costMs = costMs;
            reportEntry.action = "passwordLogin";
            PasswordLoginResponse passwordLoginResponse = PasswordLoginResponse.newBuilder().mergeFrom(response.data).build();

            AuthCore.logger.log(AuthCore.logTag, "password login call success," + "acc=" + account + ",reqId=" + reqId + "," + "authSrvCode:" + passwordLoginResponse.getCode() + ", authSrvDesc:" + passwordLoginResponse.getDesc());

            if (passwordLoginResponse.getCode() == Errcode.SUCCESS) {
                reportEntry.code = 0;
                reportEntry.resultType = 0;
                reportEntry.status = 0;

                LoginResult2 ret = new LoginResult2();
                ret.uid = passwordLoginResponse.getUserInfo().getUid();
                ret.token = passwordLoginResponse.getUserInfo().getToken();
                ret.channel = passwordLoginResponse.getUserInfo().getChannel();
                ret.serverTime = passwordLoginResponse.getServerTime();
                ret.extra = passwordLoginResponse.getExtra();

                // The server time in seconds is stored as milliseconds, and this happens before
                // onSuccess runs.
                LoginSession.saveSession(ret.uid, ret.token, ret.serverTime * 1000L);
                callback.onSuccess(reqId, ret);
            } else if (passwordLoginResponse.getCode() == Errcode.NEXT_VER) {
                reportEntry.code = 0;
                reportEntry.resultType = 0;
                reportEntry.status = 0;
                NextVersionInfo nextVerInfo = new NextVersionInfo();
                nextVerInfo.url = passwordLoginResponse.getNextVersionUrl();
                nextVerInfo.message = passwordLoginResponse.getNextVersionDesc();
                // Unlike the other next-version handlers shown, this one also copies the extra
                // text into NextVersionInfo.
                nextVerInfo.extra = passwordLoginResponse.getNextVersionExtra();
                callback.onNextVersion(reqId, nextVerInfo);
            } else {
                reportEntry.resultType = 5;
                reportEntry.code = passwordLoginResponse.getCode().getNumber();
                reportEntry.status = 2;
                reportEntry.message = passwordLoginResponse.getDesc();
                callback.onError(reqId,4,passwordLoginResponse.getCode().getNumber(),passwordLoginResponse.getDesc());
            }

            LoginReporter.getInstance().report(reportEntry);
            LoginReporter.getInstance().cache(reportEntry);
        } catch (InvalidProtocolBufferException ex) {
            AuthCore.logger.log(AuthCore.logTag, "password login call fail," + "acc=" + account + ",reqId=" + reqId + "," + "exceptionDesc:" + ex.getMessage());
            callback.onError(reqId,3,0,ex.getMessage());
        }
    }


    /**
     * startTime, callback and account are package-private fields read by both methods, so they
     * must be assigned before the RPC can complete.
     */
    long startTime;
    PasswordLoginCallback callback;
    String account;
}
