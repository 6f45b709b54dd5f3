/*
 * Static helpers that hand an ImageView to Glide, loading either a URL string or a resource id.
 * Each helper first returns silently when the view, its context or its host activity is gone, so
 * callers need no checks of their own.
 */
package tv.mango.basesdk.api.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide加载网络图片或加载资源图片的工具类
 */
public class GlideImageLoader {

    public static void loadImage(ImageView imageView, String imgUrl) {
        if (imageView == null || imageView.getContext() == null || isActivityDestroyed(imageView)) {
            return;
        }
        Glide.with(imageView.getContext()).load(imgUrl).into(imageView);
    }

    public static void loadImageWithPlaceholder(ImageView imageView, String imgUrl, int placeHolderDrawable) {
        if (imageView == null || imageView.getContext() == null || isActivityDestroyed(imageView)) {
            return;
        }
        // The same drawable serves as the placeholder while loading and as the fallback on error,
        // so a failed load leaves the placeholder showing.
        RequestOptions options = new RequestOptions().placeholder(placeHolderDrawable).error(placeHolderDrawable);
        Glide.with(imageView.getContext()).load(imgUrl).apply(options).into(imageView);
    }

    public static void loadImageBitmap(ImageView imageView, String imgUrl) {
        if (imageView == null || imageView.getContext() == null || isActivityDestroyed(imageView)) {
            return;
        }
        // asBitmap forces a single bitmap decode, so an animated source shows one still frame
        // instead of playing.
        Glide.with(imageView.getContext()).asBitmap().load(imgUrl).into(imageView);
    }

    public static void loadImageResource(ImageView imageView, int resourceId) {
        if (imageView == null || imageView.getContext() == null || isActivityDestroyed(imageView)) {
            return;
        }
        Glide.with(imageView.getContext()).load(resourceId).into(imageView);
    }

    /**
     * 判断View所在的Activity是否已销毁
     */
    public static boolean isActivityDestroyed(View view) {
        // Only an Activity context can report that it was destroyed; any other context counts as
        // alive.
        if (view != null && view.getContext() != null  && view.getContext() instanceof Activity) {
            // isDestroyed exists only from API 17, so on older devices this check always answers
            // false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return ((Activity) view.getContext()).isDestroyed();
            }
        }
        return false;
    }
}
