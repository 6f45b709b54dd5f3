// Stand-in for the maker's service registry: a registered service with its own set-up.
package tv.athena.core.axis;

public interface IAxisService {
    void init();
}
