/*
 * Turns a view's detach-from-window events into an Observable. Each subscription adds its own
 * attach-state listener that emits SIGNAL, and disposing the subscription removes that listener.
 */
package com.trello.rxlifecycle2.android;

import android.view.View;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.MainThreadDisposable;

final class ViewDetachSignalOnSubscribe implements ObservableOnSubscribe<Object> {

  /**
   * One shared object for every emission, so subscribers can only tell that a detach happened.
   */
  static final Object SIGNAL = new Object();

  /**
   * Must be set before subscribe, which dereferences it.
   */
  View view;

  @Override
  public void subscribe(ObservableEmitter<Object> subscriber) throws Exception {
    // Must subscribe on the main thread, since view listeners are added there.
    MainThreadDisposable.verifyMainThread();

    EmitterListener detachObserver = new EmitterListener(subscriber);
    // The disposable is set before the listener is added, so disposing always removes this
    // listener.
    subscriber.setDisposable(detachObserver);

    view.addOnAttachStateChangeListener(detachObserver);
  }

  class EmitterListener extends MainThreadDisposable implements View.OnAttachStateChangeListener {

    final ObservableEmitter<Object> emitter;

    public EmitterListener(ObservableEmitter<Object> emitter) {
      this.emitter = emitter;
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
      // Every detach emits the shared SIGNAL. Attach is ignored and the stream never completes.
      emitter.onNext(SIGNAL);
    }

    @Override
    protected void onDispose() {
      // Reads the outer view field when disposed, so view must stay the same while a subscription
      // is live. MainThreadDisposable calls this on the main thread.
      view.removeOnAttachStateChangeListener(this);
    }
  }
}
