// Stand-in for YY's RPC error texts: describes the transport's and the server's failure codes.
package com.yy.platform.baseservice;

import java.util.HashMap;
import java.util.Map;

public class ErrorTable {
    public static final Table sdkErrors = new Table("transport error");
    public static final Table srvErrors = new Table("server status");

    static {
        srvErrors.texts.put(400, "bad request");
        srvErrors.texts.put(404, "no such method");
        srvErrors.texts.put(500, "server error");
    }

    public static class Table {
        private final String kind;
        private final Map<Integer, String> texts = new HashMap<Integer, String>();

        Table(String kind) {
            this.kind = kind;
        }

        public String describe(int code) {
            String text = texts.get(code);
            return text != null ? text : kind + " " + code;
        }
    }
}
