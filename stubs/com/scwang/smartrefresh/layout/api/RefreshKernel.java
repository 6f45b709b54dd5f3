// Stand-in for SmartRefreshLayout 1.x's kernel, through which a header or footer asks the layout for things.
package com.scwang.smartrefresh.layout.api;

/**
 * The library's kernel has many more requests; only the two background ones are declared here.
 */
public interface RefreshKernel {
    void requestDrawBackgroundForHeader(int backgroundColor);

    void requestDrawBackgroundForFooter(int backgroundColor);
}
