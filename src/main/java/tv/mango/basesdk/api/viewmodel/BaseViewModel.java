/*
 * Gives view models one CompositeDisposable. Subclasses add their subscriptions to it, and
 * onCleared disposes them all.
 */
package tv.mango.basesdk.api.viewmodel;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the app's view models: the subscriptions they add are disposed when the model is
 * cleared.
 */
public class BaseViewModel extends AndroidViewModel {
    protected final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Lets code outside the subclass add subscriptions that end with this model.
     */
    public CompositeDisposable getDisposables() {
        return compositeDisposable;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // clear disposes the added subscriptions but, unlike dispose, keeps the container usable.
        compositeDisposable.clear();
    }
}
