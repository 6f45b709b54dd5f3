// Stand-in for YY's native library loader: loads nothing, the JVM build has no native libraries.
package com.yy.platform.baseservice.nativelibs;

import android.content.Context;

public class Loader {
    public static void load(Context context, String libName) {
    }
}
