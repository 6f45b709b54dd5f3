// Stand-in for the maker's service registry: what a generated <Interface>$$AxisBinder implements.
package tv.athena.core.axis;

public interface AxisBinder<T> {
    T buildAxisPoint(Class<T> clazz);
}
