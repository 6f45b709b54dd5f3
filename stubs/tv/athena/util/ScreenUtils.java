// Stand-in for the maker's screen utilities.
package tv.athena.util;

import android.content.Context;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static float dip2px(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density + 0.5f;
    }
}
