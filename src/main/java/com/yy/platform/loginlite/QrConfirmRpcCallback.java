/*
 * Turns the result of a QR-auth confirm RPC into callback calls, logging each outcome but creating
 * no report entries. Transport failures are split on errcode 1 into server status (category 1) or
 * SDK error (category 0). A parsed response gives onSuccess for SUCCESS, onNextVersion with URL
 * and description for NEXT_VER, and category 4 with the numeric code otherwise.
 */
package com.yy.platform.loginlite;

import com.google.protobuf.InvalidProtocolBufferException;
import com.yy.platform.baseservice.ErrorTable;
import com.yy.platform.baseservice.RpcClient;
import com.yy.platform.baseservice.task.rpc.RpcResponse;
import com.yy.platform.loginlite.proto.Errcode;
import com.yy.platform.loginlite.proto.QrAuthConfirmResponse;

class QrConfirmRpcCallback implements RpcClient.RpcCallback<RpcResponse>{

    @Override
    public void onFailure(int reqId, int errcode, int status, Exception ex) {
        AuthCore.logger.log(AuthCore.logTag, "qr auth confirm for service fail," +
                        "uid=" + uid + "," +
                        "reqId=" + reqId + "," +
                        "svcSdkCode:" + errcode +
                        "," + "svcSrvCode: " + status + "," + "svcEx:" + ex.getMessage());
        // errcode 1 routes to the server error table with the status; every other errcode uses the
        // SDK table.
        if (errcode != 1) {
            callback.onError(reqId,0,errcode, ErrorTable.sdkErrors.describe(errcode));
        } else {
            callback.onError(reqId,1,status,ErrorTable.srvErrors.describe(status));
        }
    }

    @Override
    public void onResponse(int reqId, RpcResponse response) {
        try {
            QrAuthConfirmResponse confirmResponse = QrAuthConfirmResponse.newBuilder().mergeFrom(response.data).build();
            AuthCore.logger.log(AuthCore.logTag, "qr auth confirm success," +
                    "uid=" + uid + "," +
                    "reqId=" + reqId + "," +
                    "authSrvCode:" + confirmResponse.getCode() + ", authSrvDesc:" + confirmResponse.getDesc());
            if (confirmResponse.getCode() == Errcode.SUCCESS) {
                callback.onSuccess(reqId);
            } else if (confirmResponse.getCode() == Errcode.NEXT_VER) {
                NextVersionInfo nextVerInfo = new NextVersionInfo();
                nextVerInfo.url = confirmResponse.getNextVersionUrl();
                nextVerInfo.message = confirmResponse.getNextVersionDesc();
                callback.onNextVersion(reqId, nextVerInfo);
            } else {
                callback.onError(reqId,4,confirmResponse.getCode().getNumber(),confirmResponse.getDesc());
            }
        } catch (InvalidProtocolBufferException ex) {
            AuthCore.logger.log(AuthCore.logTag, "qr auth confirm fail," + "uid=" + uid + "," + "reqId=" + reqId + "," + "exceptionDesc:" + ex.getMessage());
            callback.onError(reqId,3,0,ex.getMessage());
        }
    }

    /**
     * Set before the RPC is sent; uid is used only to tag log lines.
     */
    long uid;
    QrConfirmCallback callback;
}
