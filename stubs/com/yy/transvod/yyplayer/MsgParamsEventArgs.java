// Stand-in for the TransVod player SDK: one player message (type and its parameters).
package com.yy.transvod.yyplayer;

public class MsgParamsEventArgs {
    public int type;
    public long param1;
    public long param2;
    public String param3;
    public Object paramObj;
}
