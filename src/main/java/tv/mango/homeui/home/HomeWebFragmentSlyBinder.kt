/*
 * Connects a MessageDispatcher to one HomeWebFragment. messages() declares the three event classes
 * it wants, each with the same flag values, and handlerMessage checks the message object's type
 * and calls the fragment handler for that event.
 */
package tv.mango.homeui.home

import android.os.Message
import tv.athena.auth.api.event.LoginSuccessEvent
import tv.athena.auth.api.event.LogoutEvent
import tv.athena.core.sly.MessageDispatcher
import tv.mango.auth.AccountChangedEvent

class `HomeWebFragment$$SlyBinder`(private val target: HomeWebFragment,
                                   private val messageDispatcher: MessageDispatcher) : MessageDispatcher.SlyBinder {

    override fun messages(): ArrayList<MessageDispatcher.MessageEntry> {
        val list = ArrayList<MessageDispatcher.MessageEntry>()
        list.add(MessageDispatcher.MessageEntry(LoginSuccessEvent::class.java, true, false, 0))
        list.add(MessageDispatcher.MessageEntry(LogoutEvent::class.java, true, false, 0))
        list.add(MessageDispatcher.MessageEntry(AccountChangedEvent::class.java, true, false, 0))
        return list
    }

    /**
     * Each type check is separate; an object that matches none of the three event classes is
     * ignored.
     */
    override fun handlerMessage(msg: Message) {
        if (msg.obj is LoginSuccessEvent) {
            target.onLoginSuccess(msg.obj as LoginSuccessEvent)
        }
        if (msg.obj is LogoutEvent) {
            target.onLogout(msg.obj as LogoutEvent)
        }
        if (msg.obj is AccountChangedEvent) {
            target.onAccountChanged(msg.obj as AccountChangedEvent)
        }
    }
}
