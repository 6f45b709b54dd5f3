/*
 * Passes messages from the Sly dispatcher to a SmartDownloadSource. It declares that it handles
 * NetworkAvailableTask and passes each such payload on to onNetworkConnected.
 */
package tv.mango.basesdk.yyframework.http

import android.os.Message
import tv.athena.core.sly.MessageDispatcher
import tv.mango.basesdk.api.receiver.NetworkChangeReceiver

class `SmartDownloadSource$$SlyBinder`(private var target: SmartDownloadSource,
                                   private var messageDispatcher: MessageDispatcher) : MessageDispatcher.SlyBinder {
    /**
     * Lists NetworkAvailableTask as the only message type this binder takes.
     */
    override fun messages(): ArrayList<MessageDispatcher.MessageEntry> = ArrayList<MessageDispatcher.MessageEntry>().apply {
        add(MessageDispatcher.MessageEntry(NetworkChangeReceiver.NetworkAvailableTask::class.java, true,
        false, 0L))
    }

    override fun handlerMessage(message: Message) {
        val obj = message.obj
        // Payloads of any other type are ignored.
        if (obj is NetworkChangeReceiver.NetworkAvailableTask) {
            target.onNetworkConnected(obj)
        }
    }

}
