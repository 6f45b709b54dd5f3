/*
 * Changes a view's layout params in place and sets them back on the view so it takes the new size
 * or top margin.
 */
package tv.mango.basesdk.api.util;

import android.view.View;
import android.view.ViewGroup;

import tv.athena.klog.api.KLog;

public class ViewSizeUtils {

    public static void setViewSize(View view, int width, int height) {
        KLog.info("ViewSizeUtils", "view %s, width = %s, height = %s", view, width, height);
        // Unlike setTopMargin, this method has no null check, so the view must already have layout
        // params.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setTopMargin(View view, int margin) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = margin;
            view.setLayoutParams(params);
        }
    }
}
