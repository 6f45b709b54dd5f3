package com.scwang.smartrefresh.layout.b;

import android.support.annotation.af;
import android.support.annotation.k;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.d;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Wraps an arbitrary View so it can serve as a d. All other callbacks do nothing; only
 * getSpinnerStyle and the kernel call read the view's layout params.
 */
public class b implements d {

    private View a;
    private SpinnerStyle b;


    public b(View wrapped) {
        this.a = wrapped;
    }

    @Override
    @af
    public View getView() {
        return a;
    }


    @Override
    @af
    public SpinnerStyle getSpinnerStyle() {
        // The style is worked out once and cached, so later changes to the layout params are not
        // picked up.
        if (b != null) {
            return b;//计算好了，直接返回
        }
        ViewGroup.LayoutParams lp = a.getLayoutParams();
        if (lp instanceof SmartRefreshLayout.LayoutParams) {
            // An explicit style in SmartRefreshLayout.LayoutParams wins. If it is null, the height
            // check below decides.
            b = ((SmartRefreshLayout.LayoutParams) lp).b;
            if (b != null) {
                return b;
            }
        }
        if (lp != null) {
            // A height of exactly 0 selects Scale. Any other height, or no layout params at all,
            // gives Translate.
            if (lp.height == 0) {
                return b = SpinnerStyle.Scale;
            }
        }
        return b = SpinnerStyle.Translate;
    }

    @Override
    public void a(@af g kernel, int height, int extendHeight) {
        ViewGroup.LayoutParams lp = a.getLayoutParams();
        if (lp instanceof SmartRefreshLayout.LayoutParams) {
            // Only views laid out with SmartRefreshLayout.LayoutParams pass field a to kernel.b;
            // other views skip the call.
            kernel.b(((SmartRefreshLayout.LayoutParams) lp).a);
        }
    }

    @Override
    public void a(float percent, int offset, int height) {
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public void a(h refreshLayout, int height, int extendHeight) {
    }

    @Override
    public int a(@af h layout, boolean success) {
        return 0;
    }

    @Override
    public void a(float percent, int offset, int height, int extendHeight) {
    }

    @Override
    public void b(float percent, int offset, int height, int extendHeight) {
    }

    @Override
    public void c(@af h layout, int height, int extendHeight) {
    }

    @Override
    public void a(h layout, RefreshState oldState, RefreshState newState) {
    }

    @Override
    @Deprecated
    public void setPrimaryColors(@k int... colors) {
    }

    @Override
    public boolean a(boolean success) {
        return false;
    }

}
