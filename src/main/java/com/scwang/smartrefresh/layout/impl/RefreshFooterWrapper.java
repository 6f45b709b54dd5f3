/*
 * Adapts any View to the footer role of SmartRefreshLayout. The spinner style is derived from the
 * view's layout params on first request and cached. onInitialized asks the kernel to draw the
 * footer background from the same params. Drag, release, pull and state callbacks are empty,
 * horizontal drag is reported unsupported, and onFinish always returns 0.
 */
package com.scwang.smartrefresh.layout.impl;

import android.support.annotation.NonNull;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Wraps an arbitrary View so it can serve as a RefreshFooter. All other callbacks do nothing; only
 * getSpinnerStyle and the kernel call read the view's layout params.
 */
public class RefreshFooterWrapper implements RefreshFooter {

    /**
     * The wrapped view. getView returns it, and both getSpinnerStyle and onInitialized read its
     * layout params.
     */
    private View a;
    /**
     * Cached spinner style, null until getSpinnerStyle first settles on one.
     */
    private SpinnerStyle b;


    public RefreshFooterWrapper(View wrapped) {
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
        // The style is worked out once and cached, so later changes to the layout params are not
        // picked up.
        if (b != null) {
            return b;//计算好了，直接返回
        }
        // Order matters: if this runs before the view has layout params, lp is null and Translate
        // is cached for good. Example: SmartRefreshLayout.LayoutParams with spinnerStyle null and
        // height 0 give Scale, and a plain ViewGroup.LayoutParams with height 0 also gives Scale.
        ViewGroup.LayoutParams lp = a.getLayoutParams();
        if (lp instanceof SmartRefreshLayout.LayoutParams) {
            // An explicit style in SmartRefreshLayout.LayoutParams wins. If it is null, the height
            // check below decides.
            b = ((SmartRefreshLayout.LayoutParams) lp).spinnerStyle;
            if (b != null) {
                return b;
            }
        }
        if (lp != null) {
            // A height of exactly 0 selects Scale. Any other height, or no layout params at all,
            // gives Translate.
            if (lp.height == 0) {
                // The assignment caches the style and returns it in one step.
                return b = SpinnerStyle.Scale;
            }
        }
        return b = SpinnerStyle.Translate;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        // Unlike the style, the params are read afresh on every call.
        ViewGroup.LayoutParams lp = a.getLayoutParams();
        if (lp instanceof SmartRefreshLayout.LayoutParams) {
            // Only views laid out with SmartRefreshLayout.LayoutParams pass backgroundColor to
            // requestDrawBackgroundForFooter;
            // other views skip the call.
            kernel.requestDrawBackgroundForFooter(((SmartRefreshLayout.LayoutParams) lp).backgroundColor);
        }
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {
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

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        return false;
    }

}
