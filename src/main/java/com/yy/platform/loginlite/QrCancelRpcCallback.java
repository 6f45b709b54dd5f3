/*
 * Turns the result of a QR-auth cancel RPC into callback calls, with logging but no report
 * entries. A transport failure becomes category 0 with the SDK error or, when errcode is 1,
 * category 1 with the server status. A parsed response gives onSuccess on SUCCESS and category 4
 * with the numeric code otherwise. Unparseable bytes give category 3 and code 0.
 */
package com.yy.platform.loginlite;

import com.google.protobuf.InvalidProtocolBufferException;
import com.yy.platform.baseservice.ErrorTable;
import com.yy.platform.baseservice.RpcClient;
import com.yy.platform.baseservice.task.rpc.RpcResponse;
import com.yy.platform.loginlite.proto.Errcode;
import com.yy.platform.loginlite.proto.QrAuthCancelResponse;

class QrCancelRpcCallback implements RpcClient.RpcCallback<RpcResponse>{

    @Override
    public void onFailure(int reqId, int errcode, int status, Exception ex) {
        AuthCore.logger.log(AuthCore.logTag, "qr auth cancel for service fail," +
                "uid=" + uid + "," +
                "reqId=" + reqId + "," +
                "svcSdkCode:" + errcode +
                "," + "svcSrvCode: " + status + "," + "svcEx:" + ex.getMessage());
        // errcode 1 means the server status is meaningful; any other value is described from the
        // SDK error table.
        if (errcode != 1) {
            callback.onError(reqId,0,errcode, ErrorTable.sdkErrors.describe(errcode));
        } else {
            callback.onError(reqId,1,status, ErrorTable.srvErrors.describe(status));
        }
    }

    @Override
    public void onResponse(int reqId, RpcResponse response) {
        try {
            QrAuthCancelResponse cancelResponse = QrAuthCancelResponse.newBuilder().mergeFrom(response.data).build();
            AuthCore.logger.log(AuthCore.logTag, "qr auth cancel success," +
                    "uid=" + uid + "," +
                    "reqId=" + reqId + "," +
                    "authSrvCode:" + cancelResponse.getCode() + ", authSrvDesc:" + cancelResponse.getDesc());
            // There is no next-version branch, so NEXT_VER is treated like any other non-success
            // code and reaches onError with category 4.
            if (cancelResponse.getCode() == Errcode.SUCCESS) {
                callback.onSuccess(reqId);
            } else {
                callback.onError(reqId,4,cancelResponse.getCode().getNumber(),cancelResponse.getDesc());
            }
        } catch (InvalidProtocolBufferException ex) {
            AuthCore.logger.log(AuthCore.logTag, "qr auth cancel fail," + "uid=" + uid + "," + "reqId=" + reqId + "," + "exceptionDesc:" + ex.getMessage());
            callback.onError(reqId,3,0,ex.getMessage());
        }
    }

    /**
     * Both fields are read only inside the callbacks and must be set before the RPC completes; uid
     * appears only in log text.
     */
    long uid;
    QrCancelCallback callback;
}
