/*
 * A final class with no members, so it cannot be subclassed.
 */
package tv.mango.videojs;

public final class VideoJsHelper {
}
