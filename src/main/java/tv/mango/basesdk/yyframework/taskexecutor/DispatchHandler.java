/*
 * A plain Handler on the supplied looper whose only change is toString, which gives e.g.
 * DispatchHandler(io) for the name io, so logs show which handler it is.
 */
package tv.mango.basesdk.yyframework.taskexecutor;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on the given looper, named for the logs.
 */
public class DispatchHandler extends Handler {
    private final String name;

    public DispatchHandler(String name, Looper looper) {
        super(looper);
        this.name = name;
    }

    @Override
    public String toString() {
        return "DispatchHandler(" + name + ")";
    }
}
