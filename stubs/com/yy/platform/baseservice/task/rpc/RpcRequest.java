// Stand-in for YY's RPC request: a service, a method and the request's protobuf bytes.
package com.yy.platform.baseservice.task.rpc;

public class RpcRequest {
    public final String service;
    public final String function;
    public final byte[] data;

    public RpcRequest(String service, String function, byte[] data) {
        this.service = service;
        this.function = function;
        this.data = data;
    }
}
