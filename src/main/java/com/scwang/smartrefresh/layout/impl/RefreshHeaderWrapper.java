/*
 * Adapts any View to the header role of SmartRefreshLayout, mirroring the footer wrapper. The
 * spinner style comes from the view's layout params once and is cached. onInitialized requests the
 * header background color from SmartRefreshLayout.LayoutParams. All pull, release, drag and state
 * callbacks do nothing, and onFinish always returns 0.
 */
package com.scwang.smartrefresh.layout.impl;

import android.support.annotation.NonNull;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Same wrapper as RefreshFooterWrapper, but for RefreshHeader. The Scale rule and the kernel
 * method differ.
 */
public class RefreshHeaderWrapper implements RefreshHeader {

    /**
     * The wrapped view, returned by getView; its layout params drive the style and the background.
     */
    private View a;
    /**
     * Style cache; stays null until the first getSpinnerStyle call.
     */
    private SpinnerStyle b;

    public RefreshHeaderWrapper(View wrapped) {
        this.a = wrapped;
    }

    @Override
    @NonNull
    public View getView() {
        return a;
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        // Cached after the first call, so later layout param changes are ignored.
        if (b != null) {
            return b;//计算好了，直接返回
        }
        // If the layout params are missing at this point, Translate becomes permanent, so the view
        // should be in its parent before the style is asked for.
        ViewGroup.LayoutParams lp = a.getLayoutParams();
        if (lp instanceof SmartRefreshLayout.LayoutParams) {
            // An explicit style in SmartRefreshLayout.LayoutParams wins. A null one falls through
            // to the height check.
            b = ((SmartRefreshLayout.LayoutParams) lp).spinnerStyle;
            if (b != null) {
                return b;
            }
        }
        if (lp != null) {
            // Here MATCH_PARENT selects Scale; footers need a height of 0. Anything else, or null
            // params, gives Translate.
            if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                // Example: height MATCH_PARENT gives Scale, while a height of 0, which makes a
                // footer Scale, gives Translate for a header.
                return b = SpinnerStyle.Scale;
            }
        }
        return b = SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        // Read on each call; a view with plain ViewGroup params requests no header background.
        ViewGroup.LayoutParams lp = a.getLayoutParams();
        if (lp instanceof SmartRefreshLayout.LayoutParams) {
            kernel.requestDrawBackgroundForHeader(((SmartRefreshLayout.LayoutParams) lp).backgroundColor);
        }
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // No horizontal drag support is reported, whatever the wrapped view does.
        return false;
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int extendHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        return 0;
    }

    @Override
    public void onPulling(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onReleasing(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendHeight) {

    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    @Deprecated
    public void setPrimaryColors(@ColorInt int... colors) {

    }
}
