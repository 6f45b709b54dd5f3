/*
 * Declares the force-update operations: checking the forced version, reading and setting the force
 * flag and the main-class state, requesting an update of the current version with a Context, and
 * recording the first start time.
 */
package com.tv.mango.upgrade.api;

import android.content.Context;

public interface IForceUpdate {
    void checkForceUpdateVersion();
    boolean isForceUpdate();
    boolean getForceState();
    void setForceUpdate(boolean forceUpdate);
    boolean getMainClassState();
    void setMainClssState(boolean finish);
    void reqUpdateCurrentVersion(Context context);
    void recordFirstStartTime();

}
