/*
 * Forwards SDK messages to one registered listener through a singleton enum. Each message is
 * prefixed with the identity that DataCacheMgr returns for the app context, and it is dropped when
 * no listener is set.
 */
package com.yy.gslbsdk;

import com.yy.gslbsdk.cache.DataCacheMgr;
import com.yy.gslbsdk.util.GlobalConfig;

/**
 * gslb事件回调
 */
public enum  GslbEvent {
    INSTANCE;

    public interface MessageListener {
        void onMessage(String msg);
    }

    /**
     * Only one listener is held; a later setListener replaces it, and null turns forwarding off.
     */
    private MessageListener listener;

    public void setListener(MessageListener l) {
        listener = l;
    }

    public void onMessage(String msg) {
        // The field is read once, so the null check and the call use the same reference even if
        // setListener runs in between.
        MessageListener current = listener;
        if (current != null) {
            String gslbMsg = "gslb id:" + DataCacheMgr.INSTANCE.getIdentity(GlobalConfig.appContext) + " msg:" + msg;
            current.onMessage(gslbMsg);
        }
    }
}
