/*
 * FrameLayout with a black background whose onTouchEvent returns true, consuming every touch that
 * its children leave unhandled so none falls through to the views beneath.
 */
package tv.mango.browser.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Black container that holds a page's fullscreen video over the whole window; touches do not
 * reach the page below.
 */
public class FullscreenHolder extends FrameLayout {

    public FullscreenHolder(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
