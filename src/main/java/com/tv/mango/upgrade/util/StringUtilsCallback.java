package com.tv.mango.upgrade.util;

import tv.athena.util.i_2;

/**
 * Holds no state and adds nothing beyond its empty constructor.
 */
final class StringUtilsCallback implements i_2.f {
    StringUtilsCallback() {
    }
}
