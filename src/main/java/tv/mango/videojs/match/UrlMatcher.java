/*
 * A marker interface with no methods.
 */
package tv.mango.videojs.match;

public interface UrlMatcher {


}
