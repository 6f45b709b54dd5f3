package tv.mango.basesdk.kpi.basecomponent;

import android.support.v4.app.DialogFragment;

/**
 * Base of the app's dialogs. Subclasses subscribe to the bus themselves.
 */
public class BaseDialogFragment extends DialogFragment {
}
