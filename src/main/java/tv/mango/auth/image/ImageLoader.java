/*
 * Loads a URL into an ImageView with Glide, but only while FragmentChecker reports the owning
 * Fragment alive. loadImage passes fixed settings down a chain of helpers: no centerCrop,
 * animation on, disk caching on, no placeholder, transformation or listener, and RGB_565 decoding.
 * applyRequest turns those settings into RequestOptions and starts a request tied to the
 * fragment's lifecycle.
 */
package tv.mango.auth.image;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

public class ImageLoader {

    private static boolean canLoad(Fragment fragment) {
        return FragmentChecker.isAlive(fragment);
    }

    public static void loadImage(Fragment fragment, String url, ImageView img) {
        if (!canLoad(fragment)) {
            return;
        }

        // Glide.with(fragment) ties the request to the fragment, so Glide pauses or clears it with
        // the fragment's lifecycle.
        loadImageWithCache(Glide.with(fragment), url, img, false);
    }

    private static void loadImageWithCache(RequestManager glide, String url, ImageView img, boolean circle) {
        loadImageWithOptions(glide, url, img, false, circle);
    }

    private static void loadImageWithOptions(RequestManager glide, String url, ImageView img, boolean isNoAnimate, boolean circle) {
        // Passes 0 for no placeholder, and null for no transformation or listener. PREFER_RGB_565
        // uses 2 bytes per pixel instead of the 4 of ARGB_8888 where the image allows it.
        applyRequest(glide, url, img, isNoAnimate, circle, 0, true, null, DecodeFormat.PREFER_RGB_565, null);
    }

    private static Target applyRequest(RequestManager glide, String url, ImageView img, boolean isNoAnimate
            , boolean circle, @DrawableRes int defaultImg, boolean isDiskCacheStrategy
            , BitmapTransformation bitmapTransformation, DecodeFormat format, RequestListener listener) {
        if (glide == null || img == null) {
            return null;
        }
        // A null or empty URL starts no request. defaultImg is set only when it is nonzero; from
        // loadImage it is 0, so the ImageView keeps whatever it showed.
        if (TextUtils.isEmpty(url)) {
            if (defaultImg != 0) {
                img.setImageResource(defaultImg);
            }
            return null;
        }

        RequestOptions options = new RequestOptions();
        if (format != null) {
            options.format(format);
        }
        // circle only adds centerCrop; any rounding has to come through bitmapTransformation.
        if (circle) {
            options.centerCrop();
        }
        // ALL caches both the source and the transformed result. Otherwise both the memory and
        // disk caches are skipped, so every load fetches again.
        if (isDiskCacheStrategy) {
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
        } else {
            options.skipMemoryCache(true);
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        if (isNoAnimate) {
            options.dontAnimate();
        }

        if (defaultImg != 0) {
            options.placeholder(defaultImg);
        }

        if (bitmapTransformation != null) {
            options.transform(bitmapTransformation);
        }

        RequestBuilder<Drawable> builder = glide.asDrawable().apply(options).load(url);
        if (listener != null) {
            builder.listener(listener);
        }

        // Returns the Target that into() produces; loadImage discards it.
        return builder.into(img);
    }
}
