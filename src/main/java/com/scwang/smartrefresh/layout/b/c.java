package com.scwang.smartrefresh.layout.b;

import android.support.annotation.af;
import android.support.annotation.k;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.e;
import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Same wrapper as b, but for e. The Scale rule and the kernel method differ.
 */
public class c implements e {

    private View a;
    private SpinnerStyle b;

    public c(View wrapped) {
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
        // Cached after the first call, so later layout param changes are ignored.
        if (b != null) {
            return b;//计算好了，直接返回
        }
        ViewGroup.LayoutParams lp = a.getLayoutParams();
        if (lp instanceof SmartRefreshLayout.LayoutParams) {
            // An explicit style in SmartRefreshLayout.LayoutParams wins. A null one falls through
            // to the height check.
            b = ((SmartRefreshLayout.LayoutParams) lp).b;
            if (b != null) {
                return b;
            }
        }
        if (lp != null) {
            // Here MATCH_PARENT selects Scale, where b uses a height of 0. Anything else, or null
            // params, gives Translate.
            if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                return b = SpinnerStyle.Scale;
            }
        }
        return b = SpinnerStyle.Translate;
    }

    @Override
    public void a(@af g kernel, int height, int extendHeight) {
        ViewGroup.LayoutParams lp = a.getLayoutParams();
        if (lp instanceof SmartRefreshLayout.LayoutParams) {
            // Forwards field a to kernel.a, where b calls kernel.b.
            kernel.a(((SmartRefreshLayout.LayoutParams) lp).a);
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
    public void b(@af h layout, int height, int extendHeight) {

    }

    @Override
    public int a(@af h layout, boolean success) {
        return 0;
    }

    @Override
    public void c(float percent, int offset, int height, int extendHeight) {

    }

    @Override
    public void d(float percent, int offset, int height, int extendHeight) {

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
}
