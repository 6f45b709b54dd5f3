// Stand-in for the maker's service registry: a service that frees what it holds on release.
package tv.athena.core.service;

public interface Releasable {
    void release();
}
