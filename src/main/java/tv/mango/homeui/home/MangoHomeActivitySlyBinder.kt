/*
 * Connects MangoHomeActivity to the MessageDispatcher. messages() lists the event classes the
 * activity takes, and handlerMessage() forwards each incoming Message to the matching handler
 * method by the runtime type of its obj.
 */
package tv.mango.homeui.home

import android.os.Message
import com.tv.mango.networkmonitor.api.NetWorkEvent
import tv.athena.auth.api.event.LoginSuccessEvent
import tv.athena.auth.api.event.LogoutEvent
import tv.athena.core.sly.MessageDispatcher
import tv.mango.auth.AccountChangedEvent

/**
 * Routes dispatched messages to the event handlers of [MangoHomeActivity].
 */
class `MangoHomeActivity$$SlyBinder` constructor(
    private val target: MangoHomeActivity,
    private val messageDispatcher: MessageDispatcher) : MessageDispatcher.SlyBinder {

  /**
   * Declares one entry per event class the activity handles, four in all, each built with the same
   * remaining arguments.
   */
  override fun messages(): ArrayList<MessageDispatcher.MessageEntry> = arrayListOf<MessageDispatcher.MessageEntry>().apply {
      add(MessageDispatcher.MessageEntry(LoginSuccessEvent::class.java, true, false, 0L))
      add(MessageDispatcher.MessageEntry(LogoutEvent::class.java, true, false, 0L))
      add(MessageDispatcher.MessageEntry(AccountChangedEvent::class.java, true, false, 0L))
      add(MessageDispatcher.MessageEntry(NetWorkEvent::class.java, true, false, 0L))
  }

  /**
   * Routes by the runtime type of message.obj. The checks are independent ifs, and an obj of any
   * other type, or null, reaches no handler.
   */
  override fun handlerMessage(message: Message) {
        if (message.obj is LoginSuccessEvent) {
            target.onLoginSuccess(message.obj as LoginSuccessEvent)
        }
        if (message.obj is LogoutEvent) {
            target.onLogout(message.obj as LogoutEvent)
        }
        if (message.obj is AccountChangedEvent) {
            target.onAccountChanged(message.obj as AccountChangedEvent)
        }
        if (message.obj is NetWorkEvent) {
            target.onNetWorkChangeEvent(message.obj as NetWorkEvent)
        }
  }
}
