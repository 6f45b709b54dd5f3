/*
 * Handles the RPC outcome of an SMS-based registration. Transport failures are reported with
 * status 2 and sent to onError as an SDK error (category 0) or, for errcode 1, a server status
 * (category 1). A parsed CSUCCESS response yields a LoginResult2 holding only uid and server time,
 * with no token, and no session is saved. Any other registration code is reported with result type
 * 6 and sent with category 5. Every outcome except a parse failure is reported and cached.
 */
package com.yy.platform.loginlite;

import com.google.protobuf.InvalidProtocolBufferException;
import com.yy.platform.baseservice.ErrorTable;
import com.yy.platform.baseservice.RpcClient;
import com.yy.platform.baseservice.task.rpc.RpcResponse;
import com.yy.platform.loginlite.proto.ClientRegisterErr;
import com.yy.platform.loginlite.proto.SmsRegisterResponse;

class SmsRegisterRpcCallback implements RpcClient.RpcCallback<RpcResponse> {
    @Override
    public void onFailure(int reqId, int errcode, int status, Exception ex) {
        // costMs is wall-clock time since startTime; startTime left at 0 would make it the full
        // epoch time in milliseconds.
        long costMs = System.currentTimeMillis() - startTime;
        LoginReporter.ReportEntry reportEntry = new LoginReporter.ReportEntry();
        reportEntry.costMs = costMs;
        reportEntry.action = "smsRegister";
        reportEntry.status = 2;

        AuthCore.logger.log(AuthCore.logTag, "register by sms for service fail," + "acc=" + account + ",reqId=" + reqId + "," + "svcSdkCode:" + errcode
                + "," + "svcSrvCode: " + status + "," + "svcEx:" + ex.getMessage());

        // errcode 1 routes to the server error table with status; anything else uses the SDK error
        // table.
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
            reportEntry.action = "smsRegister";
            SmsRegisterResponse registerResponse = SmsRegisterResponse.newBuilder().mergeFrom(response.data).build();

            AuthCore.logger.log(AuthCore.logTag, "register by sms call success," + "acc=" + account + ",reqId=" + reqId + "," + "authSrvCode:" + registerResponse.getCode() + ", authSrvDesc:" + registerResponse.getDesc());

            // Success is judged against the registration error enum, not the login Errcode used by
            // the other callbacks.
            if (registerResponse.getCode() == ClientRegisterErr.CSUCCESS) {
                reportEntry.code = 0;
                reportEntry.resultType = 0;
                reportEntry.status = 0;

                // Only uid and serverTime are filled, so token, channel and extra stay at their
                // defaults; the session is not saved for a registration.
                LoginResult2 ret = new LoginResult2();
                ret.uid = registerResponse.getUserInfo().getUid();
                ret.serverTime = registerResponse.getServerTime();

                callback.onSuccess(reqId,ret);
            } else {
                // Registration failures use result type 6 and callback category 5, unlike login
                // failures, which use 5 and 4.
                reportEntry.resultType = 6;
                reportEntry.code = registerResponse.getCode().getNumber();
                reportEntry.status = 2;
                reportEntry.message = registerResponse.getDesc();
                callback.onError(reqId,5,registerResponse.getCode().getNumber(),registerResponse.getDesc());
            }

            LoginReporter.getInstance().report(reportEntry);
            LoginReporter.getInstance().cache(reportEntry);
        } catch (InvalidProtocolBufferException ex) {
            // A parse failure sends category 3 with code 0 and skips reporting and caching.
            AuthCore.logger.log(AuthCore.logTag, "login by sms call fail," + "acc=" + account + ",reqId=" + reqId + "," + "exceptionDesc:" + ex.getMessage());
            callback.onError(reqId,3,0,ex.getMessage());
        }
    }


    /**
     * These package-private fields must be assigned before the RPC completes; account is used only
     * in log text.
     */
    long startTime;
    RegisterCallback callback;
    String account;
}
