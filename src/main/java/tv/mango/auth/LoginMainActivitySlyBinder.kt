/*
 * Binds LoginMainActivity to the Sly MessageDispatcher. It declares LoginSuccessEvent as the only
 * message type it takes, and forwards each such message's payload to the activity's
 * onLoginSuccess.
 */
package tv.mango.auth

import android.os.Message
import tv.athena.auth.api.event.LoginSuccessEvent
import tv.athena.core.sly.MessageDispatcher

open class `LoginMainActivity$$SlyBinder` internal constructor(private val target: LoginMainActivity, private val messageDispatcher: MessageDispatcher) : MessageDispatcher.SlyBinder {
    override fun messages(): ArrayList<MessageDispatcher.MessageEntry> {
        val list = arrayListOf<MessageDispatcher.MessageEntry>()
        list.add(MessageDispatcher.MessageEntry(LoginSuccessEvent::class.java, true, false, 0L))
        return list
    }

    override fun handlerMessage(msg: Message) {
        // Payloads of any other type are ignored.
        when (msg.obj) {
            is LoginSuccessEvent -> target.onLoginSuccess(msg.obj as LoginSuccessEvent)
        }
    }
}
