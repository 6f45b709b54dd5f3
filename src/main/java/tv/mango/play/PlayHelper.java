package tv.mango.play;

/**
 * Play helper.
 */
public final class PlayHelper {
}
