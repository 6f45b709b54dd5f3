/*
 * Ties bus subscription to the activity: it subscribes after super.onCreate and unsubscribes
 * before super.onDestroy.
 */
package tv.mango.basesdk.kpi.basecomponent;

import android.os.Bundle;

import tv.athena.core.sly.Sly;
import tv.athena.platform.components.AeFragmentActivity;

/**
 * Base of the app's activities: its bus handlers receive messages from onCreate to onDestroy.
 */
public class MangoBaseActivity extends AeFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Sly.subscribe(this);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing first stops messages from reaching an activity that is being torn down.
        Sly.unSubscribe(this);
        super.onDestroy();
    }
}
