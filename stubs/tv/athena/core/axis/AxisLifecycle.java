// Stand-in for the maker's service registry: a service that is told when it is released.
package tv.athena.core.axis;

public interface AxisLifecycle {
    void onRelease();
}
