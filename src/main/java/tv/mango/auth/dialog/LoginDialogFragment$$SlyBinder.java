/*
 * Routes Sly messages to a LoginDialogFragment. messages() registers interest in
 * LoginSuccessEvent. handlerMessage casts each matching message object and passes it to the
 * fragment's onLoginSuccess.
 */
package tv.mango.auth.dialog;

import android.os.Message;

import java.util.ArrayList;

import tv.athena.auth.api.event.LoginSuccessEvent;
import tv.athena.core.sly.MessageDispatcher;

public class LoginDialogFragment$$SlyBinder implements MessageDispatcher.SlyBinder {
  private LoginDialogFragment target;

  private MessageDispatcher messageDispatcher;

  /**
   * Package-private, so only code in tv.mango.auth.dialog can construct it.
   */
  LoginDialogFragment$$SlyBinder(LoginDialogFragment target, MessageDispatcher messageDispatcher) {
    this.target = target;
    this.messageDispatcher = messageDispatcher;
  }

  @Override
  public ArrayList<MessageDispatcher.MessageEntry> messages() {
    ArrayList<MessageDispatcher.MessageEntry> __messages = new ArrayList<>();
    __messages.add(new MessageDispatcher.MessageEntry(LoginSuccessEvent.class, true, false, 0L));
    return __messages;
  }

  @Override
  public void handlerMessage(Message msg) {
    // onLoginSuccess
    if(msg.obj instanceof LoginSuccessEvent) {
      // The instanceof test skips null and any other object type, so only a LoginSuccessEvent
      // reaches the fragment.
      target.onLoginSuccess((LoginSuccessEvent) msg.obj);
    }
  }
}
