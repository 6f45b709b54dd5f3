// Stand-in for the TransVod video renderer: only the SurfaceTexture that hardware decoding draws into.
package com.yy.transvod.opengles;

import android.graphics.SurfaceTexture;

public class OpenGLRender {
    private final SurfaceTexture mSurfaceTexture = new SurfaceTexture(0);

    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTexture;
    }
}
