package tv.mango.auth

import android.os.Message
import tv.athena.auth.api.event.LoginSuccessEvent
import tv.athena.core.sly.SlyMessageDispatcher

/**
 * Subscribes to LoginSuccessEvent and routes matching messages to
 * LoginMainActivity.onLoginSuccess.
 */
open class `LoginMainActivity$$SlyBinder` internal constructor(private val target: LoginMainActivity, private val messageDispatcher: SlyMessageDispatcher) : SlyMessageDispatcher.SlyBinder {
    override fun messages(): ArrayList<SlyMessageDispatcher.MessageEntry> {
        val list = arrayListOf<SlyMessageDispatcher.MessageEntry>()
        list.add(SlyMessageDispatcher.MessageEntry(LoginSuccessEvent::class.java, true, false, 0L))
        return list
    }

    override fun handlerMessage(msg: Message) {
        // Messages whose obj is not a LoginSuccessEvent are ignored.
        when (msg.obj) {
            is LoginSuccessEvent -> target.onLoginSuccess(msg.obj as LoginSuccessEvent)
        }
    }
}
