/*
 * Handles the RPC outcome of changing a password with an SMS code. A transport failure is reported
 * as status 2 and sent to onError as an SDK (category 0) or server (category 1) error. A parsed
 * response, whatever its code, is recorded with result type 0 and status 0 plus the raw server
 * code and description. That code and description are handed to onResult for the caller to
 * interpret.
 */
package com.yy.platform.loginlite;

import com.google.protobuf.InvalidProtocolBufferException;
import com.yy.platform.baseservice.ErrorTable;
import com.yy.platform.baseservice.RpcClient;
import com.yy.platform.baseservice.task.rpc.RpcResponse;
import com.yy.platform.loginlite.proto.SmsModifyPwdResponse;

class SmsModifyPwdRpcCallback implements RpcClient.RpcCallback<RpcResponse> {

    @Override
    public void onFailure(int reqId, int errcode, int status, Exception ex) {
        // costMs is measured from startTime, which must be set before the RPC is sent.
        long costMs = System.currentTimeMillis() - startTime;
        LoginReporter.ReportEntry reportEntry = new LoginReporter.ReportEntry();
        reportEntry.costMs = costMs;
        reportEntry.action = "smsModifyPwd";
        reportEntry.status = 2;

        AuthCore.logger.log(AuthCore.logTag, "sms modify password for service fail," + "phoNo=" + phoneNo + ",reqId=" + reqId + "," + "svcSdkCode:" + errcode
                + "," + "svcSrvCode: " + status + "," + "svcEx:" + ex.getMessage());

        // errcode 1 selects the server status path with result type 2; other values take the SDK
        // path with result type 1.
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
            reportEntry.action = "smsModifyPwd";
            // Result type and status are set to 0 before parsing, so every parsed response is
            // recorded as a completed call even when the server code signals a failure.
            reportEntry.resultType = 0;
            reportEntry.status = 0;
            SmsModifyPwdResponse modifyPwdResponse = SmsModifyPwdResponse.newBuilder().mergeFrom(response.data).build();
            // The numeric code is stored as it is; the log line below prints its text form from
            // getCodeText.
            reportEntry.code = modifyPwdResponse.getCode();
            reportEntry.message = modifyPwdResponse.getDesc();

            AuthCore.logger.log(AuthCore.logTag, "sms modify password call success," + "phoNo=" + phoneNo + ",reqId=" + reqId + "," + "authSrvCode:" + modifyPwdResponse.getCodeText() + ", authSrvDesc:" + modifyPwdResponse.getDesc());

            // onResult runs before the entry is reported, so the caller sees the result first; the
            // callback has no separate success or error branch for server codes.
            callback.onResult(reqId,modifyPwdResponse.getCode(),modifyPwdResponse.getDesc());

            LoginReporter.getInstance().report(reportEntry);
            LoginReporter.getInstance().cache(reportEntry);
        } catch (InvalidProtocolBufferException ex) {
            AuthCore.logger.log(AuthCore.logTag, "sms modify password call fail," + "phoNo=" + phoneNo + ",reqId=" + reqId + "," + "exceptionDesc:" + ex.getMessage());
            callback.onError(reqId,3,0,ex.getMessage());
        }
    }


    /**
     * startTime, callback and phoneNo are read by both methods; phoneNo is used only in log text.
     */
    long startTime;
    ModifyPwdCallback callback;
    String phoneNo;
}
