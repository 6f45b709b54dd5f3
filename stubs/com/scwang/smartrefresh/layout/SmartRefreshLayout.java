// Stand-in for SmartRefreshLayout 1.x: only its LayoutParams, which the header and footer wrappers read.
package com.scwang.smartrefresh.layout;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class SmartRefreshLayout {
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int backgroundColor = 0;
        public SpinnerStyle spinnerStyle = null;

        /**
         * Unlike the library's LayoutParams, there is no constructor here that reads the XML
         * attributes.
         */
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
