// Stand-in for YY's RPC response: the reply's protobuf bytes.
package com.yy.platform.baseservice.task.rpc;

public class RpcResponse {
    public final byte[] data;

    public RpcResponse(byte[] data) {
        this.data = data;
    }
}
