/*
 * The single enum constant gives one instance per process, and its one VideoInjectModule is built
 * with it and shared by every caller of getVideoModule.
 */
package tv.mango.videojs.module;

/**
 * Holds the app's injection modules; the video one picks each page's video-finding script.
 */
public enum JSInjectManager {
    INSTANCE;

    private final VideoInjectModule videoModule = new VideoInjectModule();

    public VideoInjectModule getVideoModule() {
        return videoModule;
    }
}
