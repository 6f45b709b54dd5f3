// Stand-in for SmartRefreshLayout 1.x's refresh states.
package com.scwang.smartrefresh.layout.constant;

/**
 * Only None here; the library also lists pulling, refreshing and loading states.
 */
public enum RefreshState {
    None
}
