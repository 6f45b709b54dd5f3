/*
 * Shows one image by URL in a zoomable PhotoView and reports taps and long presses to an optional
 * DetailListener. newInstance stores the URL in the arguments, and onCreate reads it back.
 * onCreateView wires the listeners, then checks the URL's form and whether it names a gif to
 * choose a loader.
 */
package tv.mango.feedbackui.photopick;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.regex.Pattern;

import tv.athena.core.service.ServiceManager;
import tv.athena.widget.photoview.PhotoView;
import tv.mango.basesdk.kpi.IImageService;
import tv.mango.basesdk.kpi.basecomponent.MangoBaseFragment;
import tv.mango.feedbackui.ui.R;

public class GalleryImageDetailFragment extends MangoBaseFragment
{

    private String imageUrl;

    private PhotoView photoView;
    private DetailListener detailListener;
    /**
     * Passing the URL through the arguments keeps it across fragment recreation, since the
     * framework restores arguments.
     */
    public static GalleryImageDetailFragment newInstance(String imageUrl)
    {
        final GalleryImageDetailFragment fragment = new GalleryImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        fragment.setArguments(args);

        return fragment;
    }

    public GalleryImageDetailFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Null when the fragment was created without arguments, which isValidUrl then rejects.
        imageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        photoView = v.findViewById(R.id.photo_container);

        photoView.setOnPhotoTapListener(new PhotoView.OnPhotoTapListener()
        {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (detailListener != null)
                {
                    detailListener.onPhotoTap();
                }
            }
        });

        photoView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                if (detailListener != null)
                {
                    detailListener.onPhotoLongPress();
                }

                // Returning false leaves the long press unconsumed, so other handlers still
                // receive it.
                return false;
            }
        });


        // Invalid or empty URLs take the fallback path and skip the gif check.
        if (!isValidUrl(imageUrl)) {
            loadFallbackImage();
            return v;
        }

        if (!isGifUrl(imageUrl)){
            loadDefaultImage();
        }else{
            loadGifImage();
        }

        return v;
    }

    public void loadDefaultImage()
    {
        ServiceManager.getService(IImageService.class).loadUrl(imageUrl, photoView, R.drawable.icon_default_singo);
    }

    public void loadFallbackImage()
    {
        ServiceManager.getService(IImageService.class).loadUrl(imageUrl, photoView, R.drawable.icon_default_singo);
    }

    public void loadGifImage()
    {
        ServiceManager.getService(IImageService.class).loadUrl(imageUrl, photoView, R.drawable.icon_default_singo);
    }

    /**
     * May be set or cleared at any time; the handlers read it when an event arrives and do nothing
     * while it is null.
     */
    public void setDetailListener(DetailListener detailListener)
    {
        this.detailListener = detailListener;
    }

    private static boolean isGifUrl(String url){
        if(url == null || url.equals("")) {
            return false;
        }

        // Matches only a lowercase ".gif" at the end, or ".gif?imageview" anywhere: "a.gif" and
        // "a.gif?imageview2" count as gifs, while "a.GIF" and "a.gif?x=1" do not.
        return url.endsWith(".gif") || url.contains(".gif?imageview");
    }

    public static boolean isValidUrl(String url)
    {
        if (TextUtils.isEmpty(url))
        {
            return false;
        }

        return Pattern.matches("^\\(?(http://|https://|www[.])[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|.]$", url);
    }


    public interface DetailListener{
        void onPhotoTap();
        void onPhotoLongPress();
    }

}
