/*
 * An empty UrlMatcher implementation with no behavior of its own.
 */
package tv.mango.videojs.match;

public class DefaultUrlMatcher implements UrlMatcher {

}
