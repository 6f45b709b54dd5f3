package com.trello.rxlifecycle2.android;

import android.view.View;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.MainThreadDisposable;

final class c implements ObservableOnSubscribe<Object> {

  static final Object a = new Object();

  /**
   * Must be set before subscribe, which dereferences it.
   */
  View b;

  @Override
  public void subscribe(ObservableEmitter<Object> subscriber) throws Exception {
    // Must subscribe on the main thread, since view listeners are added there.
    MainThreadDisposable.verifyMainThread();

    a detachObserver = new a(subscriber);
    // The disposable is set before the listener is added, so disposing always removes this
    // listener.
    subscriber.setDisposable(detachObserver);

    b.addOnAttachStateChangeListener(detachObserver);
  }

  class a extends MainThreadDisposable implements View.OnAttachStateChangeListener {

    final ObservableEmitter<Object> a;

    public a(ObservableEmitter<Object> emitter) {
      this.a = emitter;
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
      // Every detach emits the shared marker a. Attach is ignored and the stream never completes.
      a.onNext(c.a);
    }

    @Override
    protected void onDispose() {
      b.removeOnAttachStateChangeListener(this);
    }
  }
}
