/*
 * Adds bus subscription over the fragment's lifetime to RxFragment's lifecycle streams, plus a
 * view getter that throws instead of returning null.
 */
package tv.mango.basesdk.kpi.basecomponent;

import android.os.Bundle;
import android.view.View;

import com.trello.rxlifecycle2.components.support.RxFragment;

import tv.athena.core.sly.Sly;

/**
 * Base of the app's fragments: streams bound with bindToLifecycle end with the fragment, and its
 * bus handlers receive messages from onCreate to onDestroy.
 */
public class MangoBaseFragment extends RxFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Sly.subscribe(this);
    }

    @Override
    public void onDestroy() {
        // Unsubscribed before super.onDestroy, so no message reaches a fragment that is being
        // destroyed.
        Sly.unSubscribe(this);
        super.onDestroy();
    }

    /**
     * The fragment's view; throws when it has none yet or any more.
     */
    public final View requireView() {
        View view = getView();
        // A null view, before onCreateView or after onDestroyView, becomes an
        // IllegalStateException here instead of a null dereference later.
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }
}
