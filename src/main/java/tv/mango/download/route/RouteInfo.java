/*
 * Describes a route as a name and an array of classes.
 */
package tv.mango.download.route;

public interface RouteInfo {

    public String getName();

    public Class<?>[] getClasses();
}
