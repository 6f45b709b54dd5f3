// Stand-in for the TransVod player SDK: receives the player's messages.
package com.yy.transvod.yyplayer;

public interface OnMessageListenerWrapper {
    void handleMsg(MsgParamsEventArgs msg);
}
