// Stand-in for the TransVod output manager: holds the video renderer.
package com.yy.transvod.opengles;

public class OutputManager {
    private final OpenGLRender mVideoRender = new OpenGLRender();

    public OpenGLRender getVideoRender() {
        return mVideoRender;
    }
}
