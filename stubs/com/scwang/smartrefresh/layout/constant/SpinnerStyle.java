// Stand-in for SmartRefreshLayout 1.x's header/footer movement styles.
package com.scwang.smartrefresh.layout.constant;

/**
 * The library's 1.x enum also has FixedBehind, FixedFront and MatchLayout.
 */
public enum SpinnerStyle {
    Translate, Scale
}
