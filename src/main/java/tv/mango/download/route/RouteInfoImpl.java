/*
 * Returns its two fields as stored; the class array is handed out without a copy.
 */
package tv.mango.download.route;

public class RouteInfoImpl implements RouteInfo {

    private String name;
    private Class<?>[] classes;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Class<?>[] getClasses() {
        return classes;
    }

}
