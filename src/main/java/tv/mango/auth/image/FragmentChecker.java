/*
 * Gives Java code LifecycleUtils' fragment check and also accepts null, returning false for it.
 */
package tv.mango.auth.image;

import android.support.v4.app.Fragment;

import tv.mango.basesdk.util.LifecycleUtils;

/**
 * Whether a fragment can still start work on its views (LifecycleUtils' check).
 */
public class FragmentChecker {

    public static boolean isAlive(Fragment fragment) {
        // INSTANCE is how Java reaches a Kotlin object.
        return fragment != null && LifecycleUtils.INSTANCE.isAlive(fragment);
    }
}
