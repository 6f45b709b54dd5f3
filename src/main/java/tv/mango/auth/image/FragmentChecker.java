package tv.mango.auth.image;

import android.support.v4.app.Fragment;

/**
 * Whether a fragment can still start work on its views.
 */
public class FragmentChecker {

    public static boolean isAlive(Fragment fragment) {
        return fragment != null && fragment.isAdded() && !fragment.isDetached() && !fragment.isRemoving()
                && fragment.getActivity() != null && !fragment.getActivity().isFinishing();
    }
}
