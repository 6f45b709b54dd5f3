// Stand-in for SmartRefreshLayout 1.x's layout interface, handed to headers and footers.
package com.scwang.smartrefresh.layout.api;

/**
 * Empty here, while the library's interface declares the layout's refresh and load controls.
 */
public interface RefreshLayout {
}
