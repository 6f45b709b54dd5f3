/*
 * Declares a ViewModel with no state or behavior of its own; its constructor only passes the
 * Application to BaseViewModel.
 */
package tv.mango.browser.viewmodel;

import android.app.Application;
import android.support.annotation.NonNull;

import tv.mango.basesdk.api.viewmodel.BaseViewModel;

public class DownloadListDialogViewModel extends BaseViewModel {
    public DownloadListDialogViewModel(@NonNull Application application) {
        super(application);
    }
}
