// Stand-in for YY's RPC client interface: the callback that an RPC call answers through.
package com.yy.platform.baseservice;

public interface RpcClient {

    /**
     * Exactly one of the two is called for each request id. errcode 1 means the server answered
     * with the failure status; any other errcode is a transport error.
     */
    interface RpcCallback<T> {
        void onFailure(int reqId, int errcode, int status, Exception ex);

        void onResponse(int reqId, T response);
    }
}
