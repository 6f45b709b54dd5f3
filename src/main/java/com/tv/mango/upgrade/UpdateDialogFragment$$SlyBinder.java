/*
 * Connects UpdateDialogFragment to the Sly dispatcher. messages() declares one subscription entry,
 * for DownloadProgressEvent. handlerMessage passes any message whose object is such an event to
 * the target's updateProgress.
 */
package com.tv.mango.upgrade;

import android.os.Message;

import java.util.ArrayList;

import tv.athena.core.sly.MessageDispatcher;

public class UpdateDialogFragment$$SlyBinder implements MessageDispatcher.SlyBinder {
    private MessageDispatcher messageDispatcher;

    private UpdateDialogFragment target;

    UpdateDialogFragment$$SlyBinder(UpdateDialogFragment target, MessageDispatcher dispatcher) {
        this.target = target;
        this.messageDispatcher = dispatcher;
    }

    @Override
    public ArrayList<MessageDispatcher.MessageEntry> messages() {
        ArrayList<MessageDispatcher.MessageEntry> messages = new ArrayList<>();

        MessageDispatcher.MessageEntry message;
        // The only entry registered, so this binder receives no other message type from the
        // dispatcher.
        message = new MessageDispatcher.MessageEntry(DownloadProgressEvent.class, true, false, 0L);
        messages.add(message);
        return messages;
    }

    @Override
    public void handlerMessage(Message msg) {
        // Objects of any other type are ignored without error.
        if (msg.obj instanceof DownloadProgressEvent) {
            target.updateProgress((DownloadProgressEvent) msg.obj);
        }
    }
}
