package tv.mango.basesdk.api.util;

import android.view.View;
import android.view.ViewGroup;

import tv.athena.klog.api.KLog;

public class ViewSizeUtils {

    public static void setViewSize(View view, float width, float height) {
        KLog.c("ViewSizeUtils", "view %s, width = %s, height = %s", view, width, height);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) width;
        params.height = (int) height;
        view.setLayoutParams(params);
    }

    public static <T> void setTopMargin(View view, float margin) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null && params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin = (int) margin;
            view.setLayoutParams(params);
        }
    }
}
