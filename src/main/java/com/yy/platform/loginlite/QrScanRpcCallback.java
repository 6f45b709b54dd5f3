/*
 * Turns the result of a QR-scan RPC into callback calls, logging each step and creating no report
 * entries. On SUCCESS the login result carried in the response goes straight to onSuccess.
 * NEXT_VER produces upgrade info, and any other code gives onError with category 4. Transport
 * failures use category 0 (SDK error) or, for errcode 1, category 1 (server status), and parse
 * failures use category 3 with code 0.
 */
package com.yy.platform.loginlite;

import com.google.protobuf.InvalidProtocolBufferException;
import com.yy.platform.baseservice.ErrorTable;
import com.yy.platform.baseservice.RpcClient;
import com.yy.platform.baseservice.task.rpc.RpcResponse;
import com.yy.platform.loginlite.proto.Errcode;
import com.yy.platform.loginlite.proto.QrScanResponse;

class QrScanRpcCallback implements RpcClient.RpcCallback<RpcResponse>{

    @Override
    public void onFailure(int reqId, int errcode, int status, Exception ex) {
        AuthCore.logger.log(AuthCore.logTag, "qr scan for service fail," +
                "uid=" + uid + "," +
                "reqId=" + reqId + "," +
                "svcSdkCode:" + errcode +
                "," + "svcSrvCode: " + status + "," + "svcEx:" + ex.getMessage());
        // Only errcode 1 uses the server status; any other errcode is an SDK-side failure.
        if (errcode != 1) {
            callback.onError(reqId,0,errcode, ErrorTable.sdkErrors.describe(errcode));
        } else {
            callback.onError(reqId,1,status,ErrorTable.srvErrors.describe(status));
        }
    }

    @Override
    public void onResponse(int reqId, RpcResponse response) {
        try {
            QrScanResponse qrScanResponse = QrScanResponse.newBuilder().mergeFrom(response.data).build();
            AuthCore.logger.log(AuthCore.logTag, "qr scan success," +
                    "uid=" + uid + "," +
                    "reqId=" + reqId + "," +
                    "authSrvCode:" + qrScanResponse.getCode() + ", authSrvDesc:" + qrScanResponse.getDesc());
            if (qrScanResponse.getCode() == Errcode.SUCCESS) {
                // The login result object from the response is handed to the caller as it is,
                // without being converted or saved to the session.
                callback.onSuccess(reqId,qrScanResponse.getLoginResult());
            } else if (qrScanResponse.getCode() == Errcode.NEXT_VER) {
                NextVersionInfo nextVerInfo = new NextVersionInfo();
                nextVerInfo.url = qrScanResponse.getNextVersionUrl();
                nextVerInfo.message = qrScanResponse.getNextVersionDesc();
                callback.onNextVersion(reqId, nextVerInfo);
            } else {
                callback.onError(reqId,4,qrScanResponse.getCode().getNumber(),qrScanResponse.getDesc());
            }
        } catch (InvalidProtocolBufferException ex) {
            AuthCore.logger.log(AuthCore.logTag, "qr scan fail," + "uid=" + uid + "," + "reqId=" + reqId + "," + "exceptionDesc:" + ex.getMessage());
            callback.onError(reqId,3,0,ex.getMessage());
        }
    }

    /**
     * Both fields must be assigned before the RPC finishes; uid appears only in log messages.
     */
    long uid;
    QrScanCallback callback;
}
